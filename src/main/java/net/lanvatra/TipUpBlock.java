package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An ice-fishing tip-up standing over a hole. Its block entity keeps the bait and drops it when the
 * block is removed.
 */
public final class TipUpBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from its properties alone; the block has no other state to store.
     */
    public static final MapCodec<TipUpBlock> CODEC = simpleCodec(TipUpBlock::new);

    public TipUpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TipUpBlock> codec() {
        return CODEC;
    }

    /**
     * Unless a collision shape is given separately, this shape is also what entities bump into, so
     * only the post blocks movement.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A thin flag post, 4 pixels wide and 12 tall, centred on the block.
        return box(6, 0, 6, 10, 12, 10);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every tip-up gets its own entity, which keeps the bait and drops it on removal.
        return new TipUpEntity(pos, state);
    }
}
