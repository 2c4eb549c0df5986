// Stand-in for Mojang's com.mojang.blaze3d.platform.Window (host API), written for portable_blueprints: a window with a dummy handle.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Always 1; the real window returns its GLFW handle.
     */
    public long m_85439_() { return 1L; }
}
