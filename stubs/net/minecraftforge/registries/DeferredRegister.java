// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister (host API), written for portable_blueprints:
// collects suppliers and registers them when the matching RegisterEvent reaches the mod bus.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final String modid;
	private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) { this.key = key; this.modid = modid; }
	public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }
	public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }
	/**
	 * Unlike Forge, this throws neither for a repeated name nor after the register event; a
	 * repeated name fails only later, in ForgeRegistry.register.
	 */
	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
		RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
		entries.put(ro, supplier);
		return ro;
	}
	public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::onRegister); }
	@SuppressWarnings("unchecked")
	private void onRegister(RegisterEvent event) {
		if (!event.getRegistryKey().equals(key)) return;
		IForgeRegistry<T> registry = (IForgeRegistry<T>) ForgeRegistries.BY_KEY.get(key);
		entries.forEach((ro, supplier) -> {
			T value = supplier.get();
			registry.register(ro.getId(), value);
			ro.set(value);
		});
	}
}
