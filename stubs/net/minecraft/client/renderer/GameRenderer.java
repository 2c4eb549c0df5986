// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (host API), written for portable_blueprints: holds the camera; shaders are empty stand-ins.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    public Camera m_109153_() { return camera; }
    /**
     * Each call gives a new empty shader, not the game's loaded one.
     */
    public static ShaderInstance m_172811_() { return new ShaderInstance(); }
    public static ShaderInstance m_172814_() { return new ShaderInstance(); }
    public static ShaderInstance m_172835_() { return new ShaderInstance(); }
    public static ShaderInstance m_172649_() { return new ShaderInstance(); }
}
