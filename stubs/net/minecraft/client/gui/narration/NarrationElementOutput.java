// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput (host API), written for portable_blueprints: narration sink (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
