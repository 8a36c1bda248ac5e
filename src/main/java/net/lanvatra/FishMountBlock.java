/*
 * Adds a trophy mount block that stands on a floor or hangs on a wall; its look comes from state
 * values FACING and WALL. Its FishMountEntity block entity holds the mount item stack. Placement
 * picks floor or wall from the clicked face, refuses ceilings and requires a support block with
 * collision. updateShape turns the block into air once that support is gone. An empty-hand use on
 * the server shows the mounted fish's species, weight, length and angler name. A break by a player
 * whose breaks give no drops still drops a copy of the mount item.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FishMountBlock extends BaseEntityBlock {
    public static final MapCodec<FishMountBlock> CODEC = simpleCodec(FishMountBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * WALL true means hung on a wall. FACING is then the side the mount faces, away from its
     * support.
     */
    public static final BooleanProperty WALL = BooleanProperty.create("wall");

    public FishMountBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WALL, false));
    }

    @Override
    protected MapCodec<FishMountBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WALL);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null refuses placement. Ceilings are never allowed, and neither is a spot
        // without support.
        if (context.getClickedFace() == Direction.DOWN) return null;
        // On a floor the mount faces the placing player. On a wall it faces out of the clicked
        // face: clicking a block's east side gives FACING EAST, WALL true, with support to the
        // west.
        BlockState state = defaultBlockState()
                .setValue(WALL, context.getClickedFace() != Direction.UP)
                .setValue(FACING, context.getClickedFace() == Direction.UP ? context.getHorizontalDirection().getOpposite() : context.getClickedFace());
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A wall mount leans on the block behind it, opposite FACING, while a floor mount leans on
        // the block below. Any block with a non-empty collision shape counts.
        BlockPos support = pos.relative(state.getValue(WALL) ? state.getValue(FACING).getOpposite() : Direction.DOWN);
        return !level.getBlockState(support).getCollisionShape(level, support).isEmpty();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbor, BlockState neighborState, RandomSource random) {
        // This runs on a change at any neighbour, not only the support, and rechecks support each
        // time.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The floor shape is 12 high and 10 deep along Z for every FACING; it does not turn with
        // rotation.
        if (!state.getValue(WALL)) return box(0, 0, 3, 16, 12, 13);
        return switch (state.getValue(FACING)) {
            // Wall shapes fill the half next to the support: NORTH-facing sits in the south half
            // (z 8–16), against the support block south of it.
            case NORTH -> box(0, 1, 8, 16, 15, 16);
            case SOUTH -> box(0, 1, 0, 16, 15, 8);
            case EAST -> box(0, 1, 0, 8, 15, 16);
            default -> box(8, 1, 0, 16, 15, 16);
        };
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation that flips the current facing, so FACING always
        // stays horizontal.
        return rotate(state, mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FishMountEntity(pos, state); }

    @Override
    public void setPlacedBy(Level level, BlockPos position, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, position, state, placer, stack);
        // The placed item stack is handed to the block entity so the mount keeps the fish and slab
        // data.
        if (level.getBlockEntity(position) instanceof FishMountEntity mount) mount.setMount(stack);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos position, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(position) instanceof FishMountEntity mount) {
            ItemStack fish = FishMountData.fish(mount.mount());
            // If the fish carries no angler name, the line ends with an empty field after the last
            // separator.
            if (!fish.isEmpty()) player.sendOverlayMessage(LanvaTra.trophySpecies(fish).displayName()
                    .append(" • " + CatchData.size(fish).weightText() + " • " + CatchData.size(fish).lengthText()
                            + " • " + fish.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("lanvatra_angler_name", "")));
        }
        // SUCCESS is returned on both sides, even with an empty mount, so the click is always used
        // up.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos position, BlockState state, Player player) {
        // Only for players whose breaks give no drops, such as creative mode; the mount is dropped
        // as a copy so the stored fish is not lost.
        if (!level.isClientSide() && player.preventsBlockDrops() && level.getBlockEntity(position) instanceof FishMountEntity mount && !mount.mount().isEmpty())
            popResource(level, position, mount.mount().copy());
        return super.playerWillDestroy(level, position, state, player);
    }
}
