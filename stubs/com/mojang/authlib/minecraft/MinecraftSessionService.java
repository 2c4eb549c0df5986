// Stand-in for authlib's com.mojang.authlib.minecraft.MinecraftSessionService (host API), written for portable_blueprints: profile look-ups; the game supplies the implementation.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;

public interface MinecraftSessionService {
    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
    Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> getTextures(GameProfile profile, boolean requireSecure);
}
