// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (host API), written for portable_blueprints: a handle filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation id;
	private volatile T value;

	RegistryObject(ResourceLocation id) { this.id = id; }
	@SuppressWarnings("unchecked") void set(Object v) { value = (T) v; }
	public ResourceLocation getId() { return id; }
	@Override public T get() {
		T v = value;
		if (v == null) throw new NullPointerException("Registry Object not present: " + id);
		return v;
	}
}
