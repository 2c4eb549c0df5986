// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (host API), written for portable_blueprints: physical sides.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
