/*
 * Defines a trophy block that keeps the item it was placed from and shows that item's engraved
 * tournament result. Placing the block turns it away from the player and hands the placing stack
 * to the block entity. Right-clicking on the server reads tournament data from that stored stack
 * and, if any parses, sends it to the player to display. Breaking it while drops are prevented
 * puts a copy of the stored stack into the world.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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

public final class TournamentTrophyBlock extends HorizontalDirectionalBlock implements EntityBlock
{
    /**
     * The codec simply rebuilds the block from its properties, so the facing state is not part of
     * it.
     */
    public static final MapCodec<TournamentTrophyBlock> CODEC = simpleCodec(TournamentTrophyBlock::new);

    public TournamentTrophyBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        // Every state begins facing north until placement picks a direction.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<TournamentTrophyBlock> codec()
    {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // The block faces back toward the placer; a player looking north places it facing south.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context)
    {
        // In sixteenths of a block: a 12-wide base 5 high, topped by a 10-wide column up to full
        // height. The shape ignores FACING, so all four directions give the same outline.
        return Shapes.or(
                Block.box(2, 0, 2, 14, 5, 14),
                Block.box(3, 5, 3, 13, 16, 13));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos position, BlockState state)
    {
        return new TournamentTrophyEntity(position, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos position, BlockState state, LivingEntity placer, ItemStack stack)
    {
        super.setPlacedBy(level, position, state, placer, stack);
        // The placing stack goes to the block entity only if the entity at this position is a
        // trophy entity; otherwise the block holds nothing to read later.
        if (level.getBlockEntity(position) instanceof TournamentTrophyEntity trophy)
            trophy.setMount(stack);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos position, Player player, BlockHitResult hit)
    {
        // Runs only for a server player. Nothing is sent when the stored stack has no tournament
        // tag or its data fails to parse.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(position) instanceof TournamentTrophyEntity trophy)
            TournamentTrophyData.from(trophy.mount()).ifPresent(data -> TournamentTrophyNetworking.open(serverPlayer, data));
        // Reports success on both sides, whether or not a record was sent.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos position, BlockState state, Player player)
    {
        // Only on the server, only when the player prevents block drops, and only for a non-empty
        // stored stack. In that case a copy of the stack is dropped before the normal break
        // handling runs.
        if (!level.isClientSide() && player.preventsBlockDrops() && level.getBlockEntity(position) instanceof TournamentTrophyEntity trophy && !trophy.mount().isEmpty())
            popResource(level, position, trophy.mount().copy());
        return super.playerWillDestroy(level, position, state, player);
    }
}
