// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (host API), written for portable_blueprints:
// in-memory registry; vanilla content is loaded on first use through the bootstrap supplier.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final ResourceKey<Registry<V>> key;
	private Supplier<?> bootstrap;
	private final Map<ResourceLocation, V> byId = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Map<V, ResourceLocation> ids = Collections.synchronizedMap(new HashMap<>());

	ForgeRegistry(ResourceKey<Registry<V>> key, Supplier<?> bootstrap) { this.key = key; this.bootstrap = bootstrap; }
	private void boot() { Supplier<?> b = bootstrap; if (b != null) { bootstrap = null; b.get(); } }
	@Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
	@Override public void register(ResourceLocation id, V value) {
		boot();
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
		byId.put(id, value);
		ids.put(value, id);
	}
	/**
	 * An unknown id gives null here, and getKey gives null for an unknown value, while Forge's
	 * block and item registries fall back to their default entry, air.
	 */
	@Override public V getValue(ResourceLocation id) { boot(); return byId.get(id); }
	@Override public ResourceLocation getKey(V value) { boot(); return ids.get(value); }
}
