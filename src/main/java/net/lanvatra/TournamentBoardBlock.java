/*
 * Defines a tournament board block that faces one of four horizontal directions and has a thin
 * panel-on-two-legs outline. When placed, it turns its front toward the placing player. Each board
 * gets a TournamentBoardEntity through newBlockEntity. Using it with an empty hand asks
 * TournamentNetworking to open the board screen for that position. This happens only for
 * server-side players.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TournamentBoardBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built by simpleCodec from the Properties constructor and returned by codec().
     */
    public static final MapCodec<TournamentBoardBlock> CODEC = simpleCodec(TournamentBoardBlock::new);
    /**
     * Outline for north/south facing: a 16-wide, 4-thick panel from y 5 to 16, resting on two
     * 2-by-2 legs near its ends.
     */
    private static final VoxelShape NS = Shapes.or(Block.box(0, 5, 6, 16, 16, 10), Block.box(2, 0, 7, 4, 5, 9), Block.box(12, 0, 7, 14, 5, 9));
    /**
     * The same outline turned a quarter turn, so the panel runs along z.
     */
    private static final VoxelShape EW = Shapes.or(Block.box(6, 5, 0, 10, 16, 16), Block.box(7, 0, 2, 9, 5, 4), Block.box(7, 0, 12, 9, 5, 14));

    public TournamentBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Boards default to facing north until placement sets the facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<TournamentBoardBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the placer's horizontal look direction, so a player looking north places
        // a board that faces south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // North and south lie on the Z axis and use NS; east and west use EW.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? NS : EW;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TournamentBoardEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client the player is not a ServerPlayer, so nothing is sent from that side, yet
        // SUCCESS is returned on both sides.
        if (player instanceof ServerPlayer serverPlayer) TournamentNetworking.open(serverPlayer, pos);
        return InteractionResult.SUCCESS;
    }
}
