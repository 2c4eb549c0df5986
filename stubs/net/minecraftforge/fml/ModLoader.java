// Stand-in for Forge's net.minecraftforge.fml.ModLoader (host API), written for portable_blueprints: finds @Mod / @Mod.EventBusSubscriber classes on the class path and loads them.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Finds mod classes by walking the class path's folders and peeking into class files; Forge
 * instead discovers mods from mod files described by mods.toml.
 */
public class ModLoader {
    private static boolean loaded;
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    /** Harness, once per JVM: subscribers are registered, @Mod classes constructed, then the RegisterEvents posted. */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> found = new ArrayList<>();
        // The class path's folders, as the loader that runs the game sees them (java -cp, Surefire, exec:java).
        List<Path> roots = new ArrayList<>();
        try {
            // Only roots with file URLs are kept, so classes inside jars are never scanned.
            for (URL url : Collections.list(loader.getResources(""))) if (url.getProtocol().equals("file")) roots.add(Paths.get(url.toURI()));
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // Cheap pre-check on the class file, so only annotated candidates get loaded (without init).
                    if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                    try {
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
                    } catch (LinkageError | ClassNotFoundException e) {
                        // not loadable here: not a mod class
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        found.sort(Comparator.comparing(Class::getName));
        List<Class<?>> mods = found.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        // A subscriber without modid belongs to the (first) mod found.
        String defaultId = mods.isEmpty() ? "" : mods.get(0).getAnnotation(Mod.class).value();
        for (Class<?> c : found) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
            try {
                Class<?> init = Class.forName(c.getName(), true, loader);
                (s.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : modBus(s.modid().isEmpty() ? defaultId : s.modid())).register(init);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Class<?> c : mods) {
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus(c.getAnnotation(Mod.class).value())));
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getName(), e);
            }
        }
        // RegisterEvent goes out only for these four registries, on every mod bus; Forge posts one
        // for every registry.
        List<ResourceKey<? extends Registry<?>>> keys = List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(), ForgeRegistries.MENU_TYPES.getRegistryKey(), Registries.f_279569_);
        for (ResourceKey<? extends Registry<?>> key : keys) for (IEventBus bus : List.copyOf(MOD_BUSES.values())) bus.post(new RegisterEvent(key));
    }

    /** Harness: the mod event bus of a mod id (created on first use). */
    public static synchronized IEventBus modBus(String modId) {
        return MOD_BUSES.computeIfAbsent(modId, id -> new EventBus());
    }
}
