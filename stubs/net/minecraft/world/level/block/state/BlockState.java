// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (host API), written for portable_blueprints:
// a block with one value per property; each combination is a single canonical instance.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block block;
	private final List<Property<?>> props;
	private final List<Comparable<?>> values;
	private final Map<List<Comparable<?>>, BlockState> family;

	private BlockState(Block block, List<Property<?>> props, List<Comparable<?>> values, Map<List<Comparable<?>>, BlockState> family) {
		this.block = block; this.props = props; this.values = values; this.family = family;
	}
	/** Harness: the first state of a new block (first allowed value of each property). */
	public static BlockState create(Block block, Property<?>... props) {
		List<Comparable<?>> v = new ArrayList<>();
		for (Property<?> p : props) v.add(p.m_6908_().iterator().next());
		Map<List<Comparable<?>>, BlockState> family = new ConcurrentHashMap<>();
		BlockState s = new BlockState(block, List.of(props), List.copyOf(v), family);
		family.put(s.values, s);
		return s;
	}
	public Block m_60734_() { return block; }
	public boolean m_60713_(Block b) { return block == b; }
	public PushReaction m_60811_() { return block.pushReaction(); }
	/**
	 * The shape depends only on the block in this stub, not on the state or position; in Minecraft
	 * a state's facing, half or other properties change its shape.
	 */
	public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.shape(); }
	public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return block.shape(); }
	public FluidState m_60819_() {
		return block instanceof LiquidBlock || block == Blocks.f_50628_ || m_61138_(BlockStateProperties.f_61362_) && m_61143_(BlockStateProperties.f_61362_) ? FluidState.PRESENT : FluidState.EMPTY;
	}
	public boolean m_61138_(Property<?> p) { return props.contains(p); }
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> p) {
		int i = props.indexOf(p);
		if (i < 0) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
		return (T) values.get(i);
	}
	public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
		int i = props.indexOf(p);
		if (i < 0) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
		if (!p.m_6908_().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + block + ", it is not an allowed value");
		if (values.get(i).equals(v)) return this;
		List<Comparable<?>> nv = new ArrayList<>(values);
		nv.set(i, v);
		return family.computeIfAbsent(List.copyOf(nv), l -> new BlockState(block, props, l, family));
	}
	public Collection<Property<?>> m_61147_() { return props; }
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override public String toString() {
		StringJoiner j = new StringJoiner(",", "[", "]");
		for (int i = 0; i < props.size(); i++) j.add(props.get(i).m_61708_() + "=" + ((Property) props.get(i)).m_6940_((Comparable) values.get(i)));
		return block + (props.isEmpty() ? "" : j.toString());
	}
}
