// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (host API), written for portable_blueprints:
// the vanilla blocks the mod names plus a few everyday ones, self-registered under minecraft: ids with their vanilla properties.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static net.minecraft.world.level.material.PushReaction.*;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
	public static final Block f_50016_ = reg("air", new Block(false, NORMAL));
	public static final Block f_50069_ = reg("stone", new Block(true, NORMAL));
	public static final Block f_50705_ = reg("oak_planks", new Block(true, NORMAL));
	/**
	 * Every colliding block in this stub gets a full cube (see Block.shape); in Minecraft stairs,
	 * doors, beds, chests and cauldrons have partial shapes.
	 */
	public static final Block f_50086_ = reg("oak_stairs", set(new Block(true, NORMAL, f_61374_, f_61402_, f_61398_, f_61362_), f_61402_, Half.BOTTOM));
	public static final Block f_50154_ = reg("oak_door", set(new Block(true, DESTROY, f_61374_, f_61446_, f_61394_, f_61448_, f_61401_), f_61401_, DoubleBlockHalf.LOWER));
	public static final Block f_50068_ = reg("red_bed", set(new Block(true, DESTROY, f_61374_, f_61391_, f_61445_), f_61391_, BedPart.FOOT));
	public static final Block f_50081_ = reg("torch", new Block(false, DESTROY));
	public static final Block f_50082_ = reg("wall_torch", new Block(false, DESTROY, f_61374_));
	public static final Block f_50087_ = reg("chest", new ChestBlock());
	public static final Block f_49990_ = reg("water", new LiquidBlock());
	public static final Block f_49991_ = reg("lava", new LiquidBlock());
	public static final Block f_50628_ = reg("bubble_column", set(new Block(false, DESTROY, f_61430_), f_61430_, true));
	public static final Block f_50256_ = reg("cauldron", new Block(true, NORMAL));
	public static final Block f_152476_ = reg("water_cauldron", new Block(true, NORMAL, f_61418_));
	public static final Block f_152477_ = reg("lava_cauldron", new Block(true, NORMAL));
	public static final Block f_152478_ = reg("powder_snow_cauldron", new Block(true, NORMAL, f_61418_));
	public static final Block f_50752_ = reg("bedrock", new Block(true, BLOCK));
	public static final Block f_50257_ = reg("end_portal", new Block(false, BLOCK));
	public static final Block f_50258_ = reg("end_portal_frame", new Block(true, BLOCK, f_61374_, f_61433_));
	public static final Block f_50142_ = reg("nether_portal", new Block(false, BLOCK, f_61364_));
	public static final Block f_50272_ = reg("command_block", command());
	public static final Block f_50447_ = reg("repeating_command_block", command());
	public static final Block f_50448_ = reg("chain_command_block", command());
	public static final Block f_50375_ = reg("barrier", new Block(true, BLOCK));
	public static final Block f_50677_ = reg("structure_block", set(new Block(true, BLOCK, f_61399_), f_61399_, StructureMode.LOAD));
	public static final Block f_50454_ = reg("structure_void", new Block(false, DESTROY));
	public static final Block f_50678_ = reg("jigsaw", set(new Block(true, BLOCK, f_61375_), f_61375_, FrontAndTop.NORTH_UP));
	public static final Block f_152480_ = reg("light", set(new Block(false, DESTROY, f_61422_, f_61362_), f_61422_, 15));
	public static final Block f_50110_ = reg("moving_piston", set(new Block(false, BLOCK, f_61372_, f_61396_), f_61372_, Direction.NORTH));
	public static final Block f_50449_ = reg("frosted_ice", new Block(true, NORMAL, f_61407_));

	private static Block command() { return set(new Block(true, BLOCK, f_61372_, f_61428_), f_61372_, Direction.NORTH); }
	private static <T extends Comparable<T>> Block set(Block b, Property<T> p, T v) { b.defaultState = b.defaultState.m_61124_(p, v); return b; }
	private static Block reg(String id, Block b) { ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), b); return b; }
}
