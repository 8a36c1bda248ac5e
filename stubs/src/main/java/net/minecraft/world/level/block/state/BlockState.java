// Stand-in for Minecraft: one state of a block (the block plus its property values).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
	}

	public boolean isAir() {
		return owner.properties().isAir;
	}
	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		return property.getValueClass().cast(value);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
		Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return owner.getStateDefinition().state(changed);
	}

	public FluidState getFluidState() {
		return owner.getFluidState(this);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return getShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return owner.getShape(this, level, pos, context);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return getCollisionShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return owner.getCollisionShape(this, level, pos, context);
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return owner.canSurvive(this, level, pos);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbor, BlockState neighborState, RandomSource random) {
		return owner.updateShape(this, level, ticks, pos, direction, neighbor, neighborState, random);
	}

	public BlockState rotate(Rotation rotation) {
		return owner.rotate(this, rotation);
	}

	public BlockState mirror(Mirror mirror) {
		return owner.mirror(this, mirror);
	}

	/** Host path for a click with an item on this block (the loader's UseBlockCallback runs before it). */
	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	public void onPlace(Level level, BlockPos pos, BlockState old, boolean movedByPiston) {
		owner.onPlace(this, level, pos, old, movedByPiston);
	}

	public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.tick(this, level, pos, random);
	}

	/** The collision shape covers the whole face on that side. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		// Only one box that spans the whole face by itself counts here; Minecraft joins all the
		// boxes, so a face covered by several boxes together is sturdy there but not in this stub.
		for (AABB box : getCollisionShape(level, pos).toAabbs()) {
			boolean touches = switch (face) {
				case DOWN -> box.minY <= 0;
				case UP -> box.maxY >= 1;
				case NORTH -> box.minZ <= 0;
				case SOUTH -> box.maxZ >= 1;
				case WEST -> box.minX <= 0;
				case EAST -> box.maxX >= 1;
			};
			boolean coversX = box.minX <= 0 && box.maxX >= 1, coversY = box.minY <= 0 && box.maxY >= 1, coversZ = box.minZ <= 0 && box.maxZ >= 1;
			boolean covers = switch (face.getAxis()) {
				case X -> coversY && coversZ;
				case Y -> coversX && coversZ;
				case Z -> coversX && coversY;
			};
			if (touches && covers) return true;
		}
		return false;
	}

	public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
		return owner.getSignal(this, level, pos, direction);
	}

	public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
		return owner.getDirectSignal(this, level, pos, direction);
	}

	public RenderShape getRenderShape() {
		return owner.getRenderShape(this);
	}

	/** A full, occluding cube. */
	public boolean isSolidRender() {
		// The shape counts as full only when it is the very Shapes.block() instance, compared by
		// identity; Minecraft compares the occlusion shape's geometry.
		return owner.properties().canOcclude && !isAir() && owner.getShape(this, null, BlockPos.ZERO, CollisionContext.empty()) == Shapes.block();
	}

	public boolean blocksMotion() {
		return !isAir() && owner.properties().hasCollision;
	}

	public boolean canBeReplaced() {
		return owner.properties().replaceable || isAir();
	}

	@Override
	public String toString() {
		return owner + (values.isEmpty() ? "" : values.toString());
	}
}
