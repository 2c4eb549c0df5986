// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (host API), written for portable_blueprints: the physical side is always the client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed here; Forge sets it from the launch side.
     */
    public static final Dist dist = Dist.CLIENT;
}
