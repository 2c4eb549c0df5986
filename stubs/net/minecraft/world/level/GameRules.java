// Stand-in for Minecraft's net.minecraft.world.level.GameRules (host API), written for portable_blueprints: rule keys that carry their default, with live per-world values.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private final Map<Key<?>, Value<?>> values = new ConcurrentHashMap<>();

    /**
     * The name and category are dropped, and keys match only by identity; in Minecraft a key keeps
     * its name, and two keys with the same name are equal.
     */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) { return new Key<>(type); }

    // a rule's value is created from its default the first time this world asks for it
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> key.type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public enum Category { PLAYER }

    public static final class Key<T extends Value<T>> {
        private final Type<T> type;

        Key(Type<T> type) { this.type = type; }
    }

    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class IntegerValue extends Value<IntegerValue> {
        private volatile int value;

        IntegerValue(int value) { this.value = value; }
        public static Type<IntegerValue> m_46312_(int def) { return new Type<>(() -> new IntegerValue(def)); }
        public int m_46288_() { return value; }
        /**
         * The server is ignored and no change callback runs; Minecraft calls the rule's change
         * handler after setting the value.
         */
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private volatile boolean value;

        BooleanValue(boolean value) { this.value = value; }
        public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean m_46223_() { return value; }
        /**
         * The server is ignored and no change callback runs, unlike Minecraft.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
