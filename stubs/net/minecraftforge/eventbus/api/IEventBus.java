// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (host API), written for portable_blueprints: register/addListener/post.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Stand-in overload: the event type is given explicitly. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Delivers to every listener whose event type accepts the event; returns isCanceled(). */
    boolean post(Event event);
}
