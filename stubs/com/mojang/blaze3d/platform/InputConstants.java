// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (host API), written for portable_blueprints: key state comes from the harness's held keys.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class InputConstants {
    /**
     * Ignores the window, unlike the real call, which asks GLFW for it.
     */
    public static boolean m_84830_(long window, int key) {
        return Minecraft.m_91087_().isKeyDown(key);
    }
}
