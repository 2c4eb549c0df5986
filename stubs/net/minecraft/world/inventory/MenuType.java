// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (host API), written for portable_blueprints: registry element type only (the mod registers none).
package net.minecraft.world.inventory;

public class MenuType<T> {
}
