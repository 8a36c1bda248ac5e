/*
 * Runs an invisible, waterloggable block that keeps a stringer item stack in its StringerEntity
 * and lets players edit that stack in place. Holding an item and using the block adds one catch
 * through StringerData.attach. Using it with an empty main hand removes the last catch into the
 * inventory, and sneaking instead lifts the whole block back as an item. Every edit works on a
 * copy of the entity's stack and writes it back through setStack, which marks the entity dirty and
 * syncs it to clients. Placement records the face it hangs from in SUPPORT, and canSurvive checks
 * that face whenever neighbours change.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class StringerBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    public static final MapCodec<StringerBlock> CODEC = simpleCodec(StringerBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Direction> SUPPORT = EnumProperty.create("support", Direction.class);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public StringerBlock(BlockBehaviour.Properties properties) {  
        super(properties);
        // Default state faces north, hangs from the block below and starts dry; placement
        // overrides all three values.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(SUPPORT, Direction.DOWN).setValue(WATERLOGGED, false));
    }

    @Override
    protected MapCodec<StringerBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(
            StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING, SUPPORT, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext c) {
        // A side face is used as FACING directly; a top or bottom face falls back to the opposite
        // of the player's look direction. For example, clicking the top of a block while looking
        // east gives FACING west and SUPPORT DOWN.
        BlockState state = defaultBlockState()
                .setValue(FACING,
                        c.getClickedFace().getAxis().isHorizontal() ? c.getClickedFace()
                                : c.getHorizontalDirection().getOpposite())
                .setValue(SUPPORT, c.getClickedFace().getOpposite())
                .setValue(WATERLOGGED, c.getLevel().getFluidState(c.getClickedPos()).is(Fluids.WATER));
        // Returning null cancels placement when the chosen support cannot hold the block.
        return state.canSurvive(c.getLevel(), c.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A waterlogged stringer skips the support check entirely, so it stays in place in open
        // water.
        if (state.getValue(WATERLOGGED)) {
            return true;
        }
        BlockPos support = pos.relative(state.getValue(SUPPORT));
        // The support must have a non-empty collision shape. With SUPPORT = WEST, the block to the
        // west of pos is tested.
        return !level.getBlockState(support).getCollisionShape(level, support).isEmpty();
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level,
            ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbor, BlockState neighborState,
            RandomSource random) {
        if (state.getValue(WATERLOGGED)) {
            // Scheduling a water tick on each neighbour change lets the held water keep flowing as
            // usual.
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // Losing support turns the block into air. Because waterlogged states always survive, only
        // dry stringers are removed here.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means no block model is drawn through the standard block rendering path.
        return RenderShape.INVISIBLE;  
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.getValue(WATERLOGGED)) {
            // Waterlogged shape: a 6-pixel-wide strip in the top 5 pixels, running the full block
            // length across the facing axis. For FACING east (X axis) it spans x 5–11, y 11–16, z
            // 0–16.
            return state.getValue(FACING).getAxis() == Direction.Axis.X
                    ? box(5, 11, 0, 11, 16, 16)
                    : box(0, 11, 5, 16, 16, 11);
        }
        // Dry shape: full height, 6 pixels thick along the facing axis and 10 pixels wide across
        // it.
        return state.getValue(FACING).getAxis() == Direction.Axis.X
                ? box(5, 0, 3, 11, 16, 13)
                : box(3, 0, 5, 13, 16, 11);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // SUPPORT rotates with FACING, so the block still points at its support after a structure
        // is rotated.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)))
                .setValue(SUPPORT, rotation.rotate(state.getValue(SUPPORT)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)))
                .setValue(SUPPORT, mirror.mirror(state.getValue(SUPPORT)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StringerEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
            LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Copies the placed item into the entity, so a stringer that already holds catches (and
        // its name) keeps them as a block; setStack trims it to a count of 1.
        if (level.getBlockEntity(pos) instanceof StringerEntity stringer) {
            stringer.setStack(stack);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty()) {
            // An empty hand falls through to useWithoutItem.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!player.mayBuild()) {
            return InteractionResult.PASS;
        }
        // Only the server changes contents; the client still returns SUCCESS below so the hand
        // swings.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof StringerEntity stringer) {
            // attach edits the copy and shrinks the held stack by one only when it succeeds; the
            // copy is written back only in that case.
            ItemStack packed = stringer.stack().copy();
            if (StringerData.attach(packed, stack)) {
                stringer.setStack(packed);
                player.containerMenu.broadcastChanges();
            } else {
                // A refusal of a legitimate catch is reported as the stringer being full; any
                // other item gets the usage hint.
                player.sendOverlayMessage(Component.translatable(CatchData.legitimate(stack)
                        ? "message.lanvatra.stringer_full"
                        : "message.lanvatra.stringer_use"));
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Shared by useWithoutItem when the player sneaks; it replaces the block with water or air and
     * gives the stored stack to the player.
     */
    @SuppressWarnings("null")
    public static InteractionResult pickup(Level level, BlockPos pos, Player player) {
        if (!player.mayBuild()
                || !(level.getBlockEntity(pos) instanceof StringerEntity stringer)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // With no empty inventory slot, the block stays and only a message is shown, so the
            // stack is never dropped on the ground.
            if (player.getInventory().getFreeSlot() < 0) {
                player.sendOverlayMessage(Component.translatable("message.lanvatra.stringer_pickup_full"));
                return InteractionResult.SUCCESS;
            }

            ItemStack packed = stringer.stack().copy();
            // A waterlogged stringer leaves a water source behind rather than an air gap.
            BlockState replacement = stringer.getBlockState().getValue(WATERLOGGED)
                    ? Blocks.WATER.defaultBlockState()
                    : Blocks.AIR.defaultBlockState();
            // Block.UPDATE_ALL notifies neighbours and sends the change to clients. If the block
            // could not be removed, no item is given, which avoids duplication.
            if (!level.setBlock(pos, replacement, Block.UPDATE_ALL)) {
                return InteractionResult.FAIL;
            }
            // The item is added only after setBlock succeeded, matching the comment above.
            player.getInventory().add(packed);
            player.containerMenu.broadcastChanges();
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (player.isShiftKeyDown()) {
            // Sneaking picks up the block instead of removing a single catch.
            return pickup(level, pos, player);
        }
        // Any item in the main hand passes, because handing an item to the block belongs to
        // useItemOn.
        if (!player.getMainHandItem().isEmpty() || !player.mayBuild()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof StringerEntity stringer) {
            ItemStack packed = stringer.stack().copy();
            // removeLast fails both when nothing is stored and when the inventory has no room; the
            // count tells the two cases apart for the message.
            if (StringerData.removeLast(packed, player)) {
                stringer.setStack(packed);
                player.containerMenu.broadcastChanges();
            } else {
                player.sendOverlayMessage(Component.translatable(StringerData.count(packed) == 0
                        ? "message.lanvatra.stringer_empty"
                        : "message.lanvatra.stringer_inventory_full"));
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // When the player's mode prevents block drops, a stringer that still holds catches pops a
        // copy of its stack. An empty stringer gives nothing.
        if (!level.isClientSide()
                && player.preventsBlockDrops()
                && level.getBlockEntity(pos) instanceof StringerEntity stringer
                && StringerData.count(stringer.stack()) > 0) {
            popResource(level, pos, stringer.stack().copy());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
