/*
 * Places a block whose LivewellEntity keeps the livewell item stack it was placed from.
 * setPlacedBy hands the placing stack to the entity. playerWillDestroy pops a copy of that stack
 * when the player prevents normal drops, so the stored fish are not lost.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class LivewellBlock extends BaseEntityBlock {
    public static final MapCodec<LivewellBlock> CODEC = simpleCodec(LivewellBlock::new);

    public LivewellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<LivewellBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LivewellEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The entity keeps a single-count copy of the placed stack, including any stored fish.
        if (level.getBlockEntity(pos) instanceof LivewellEntity livewell) livewell.setStack(stack);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The manual drop happens only server-side and only when the player's block drops are
        // suppressed; otherwise normal destruction applies.
        if (level.isClientSide() || !player.preventsBlockDrops()) {
            return super.playerWillDestroy(level, pos, state, player);
        }
        if (level.getBlockEntity(pos) instanceof LivewellEntity livewell) popResource(level, pos, livewell.stack().copy());
        return super.playerWillDestroy(level, pos, state, player);
    }
}
