// Stand-in for authlib's com.mojang.authlib.minecraft.MinecraftProfileTexture (host API), written for portable_blueprints: a skin/cape URL.
package com.mojang.authlib.minecraft;

public class MinecraftProfileTexture {
    public enum Type { SKIN, CAPE, ELYTRA }

    private final String url;

    public MinecraftProfileTexture(String url) { this.url = url; }
    public String getUrl() { return url; }
}
