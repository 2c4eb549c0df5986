// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry (host API), written for portable_blueprints: the channel builder chain.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private ChannelBuilder() {}

        /**
         * The name is ignored here, while Forge registers the channel under it.
         */
        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(); }

        // Both sides run the same build here, so versions are always accepted.
        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) { return this; }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) { return this; }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { return this; }

        public SimpleChannel simpleChannel() { return new SimpleChannel(); }
    }
}
