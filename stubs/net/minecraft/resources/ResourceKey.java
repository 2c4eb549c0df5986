// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (host API), written for portable_blueprints: typed key naming a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
	private static final ResourceLocation ROOT = new ResourceLocation("root");
	private final ResourceLocation registry, location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }
	public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) { return new ResourceKey<>(ROOT, location); }
	public ResourceLocation m_135782_() { return location; }
	@Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
	@Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
	@Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
