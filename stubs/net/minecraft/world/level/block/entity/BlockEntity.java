// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (host API), written for portable_blueprints: data attached to a placed block.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
