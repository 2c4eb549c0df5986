// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (host API), written for portable_blueprints:
// the vanilla properties the mod and the stand-in blocks use, with vanilla names and values.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;

public class BlockStateProperties {
	/**
	 * Created through public constructors here; vanilla builds these with the static create
	 * factories of each property class, whose constructors are protected.
	 */
	public static final BooleanProperty f_61428_ = new BooleanProperty("conditional"), f_61430_ = new BooleanProperty("drag"), f_61433_ = new BooleanProperty("eye"),
			f_61445_ = new BooleanProperty("occupied"), f_61446_ = new BooleanProperty("open"), f_61448_ = new BooleanProperty("powered"), f_61362_ = new BooleanProperty("waterlogged"),
			f_61368_ = new BooleanProperty("north"), f_61369_ = new BooleanProperty("east"), f_61370_ = new BooleanProperty("south"), f_61371_ = new BooleanProperty("west");
	public static final EnumProperty<Direction.Axis> f_61364_ = new EnumProperty<>("axis", Direction.Axis.X, Direction.Axis.Z), f_61365_ = new EnumProperty<>("axis", Direction.Axis.class);
	public static final DirectionProperty f_61372_ = new DirectionProperty("facing", Direction.values()),
			f_61374_ = new DirectionProperty("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
	public static final EnumProperty<FrontAndTop> f_61375_ = new EnumProperty<>("orientation", FrontAndTop.class);
	public static final EnumProperty<AttachFace> f_61376_ = new EnumProperty<>("face", AttachFace.class);
	public static final EnumProperty<BedPart> f_61391_ = new EnumProperty<>("part", BedPart.class);
	public static final EnumProperty<ChestType> f_61392_ = new EnumProperty<>("type", ChestType.class);
	public static final EnumProperty<DoorHingeSide> f_61394_ = new EnumProperty<>("hinge", DoorHingeSide.class);
	public static final EnumProperty<PistonType> f_61396_ = new EnumProperty<>("type", PistonType.class);
	public static final EnumProperty<SlabType> f_61397_ = new EnumProperty<>("type", SlabType.class);
	public static final EnumProperty<StairsShape> f_61398_ = new EnumProperty<>("shape", StairsShape.class);
	public static final EnumProperty<StructureMode> f_61399_ = new EnumProperty<>("mode", StructureMode.class);
	public static final EnumProperty<DoubleBlockHalf> f_61401_ = new EnumProperty<>("half", DoubleBlockHalf.class);
	public static final EnumProperty<Half> f_61402_ = new EnumProperty<>("half", Half.class);
	/**
	 * The IntegerProperty constructor used here does not check its bounds, while vanilla rejects a
	 * minimum below 0 and a maximum not above the minimum.
	 */
	public static final IntegerProperty f_61390_ = new IntegerProperty("rotation", 0, 15), f_61405_ = new IntegerProperty("age", 0, 1), f_61406_ = new IntegerProperty("age", 0, 2),
			f_61407_ = new IntegerProperty("age", 0, 3), f_222999_ = new IntegerProperty("age", 0, 4), f_61408_ = new IntegerProperty("age", 0, 5), f_61409_ = new IntegerProperty("age", 0, 7),
			f_61410_ = new IntegerProperty("age", 0, 15), f_61411_ = new IntegerProperty("age", 0, 25), f_61418_ = new IntegerProperty("level", 1, 3), f_61419_ = new IntegerProperty("level", 0, 8),
			f_61420_ = new IntegerProperty("level", 1, 8), f_61421_ = new IntegerProperty("honey_level", 0, 5), f_61422_ = new IntegerProperty("level", 0, 15);
}
