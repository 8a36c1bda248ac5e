/*
 * Invisible, shapeless block that reports a water source fluid and holds an IceHoleEntity. On the
 * server its ticker turns it into a real water block on the first tick, so it only ever stands in
 * as water briefly.
 */
package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class IceHoleBlock extends BaseEntityBlock {
    public static final MapCodec<IceHoleBlock> CODEC = simpleCodec(IceHoleBlock::new);

    public IceHoleBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Override
    protected MapCodec<IceHoleBlock> codec() {
        return CODEC;
    }

    @Override
    protected FluidState getFluidState(BlockState s) {
        // Fluid queries see a still water source while the block exists.
        return Fluids.WATER.getSource(false);
    }

    @Override
    protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        // An empty shape gives no collision or outline.
        return Shapes.empty();
    }

    @Override
    protected RenderShape getRenderShape(BlockState s) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos p, BlockState s) {
        return new IceHoleEntity(p, s);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level l, BlockState s, BlockEntityType<T> t) {
        // Server only; createTickerHelper returns null unless the block entity type matches
        // LanvaTra.ICE_HOLE_ENTITY.
        return l.isClientSide() ? null : createTickerHelper(t, LanvaTra.ICE_HOLE_ENTITY,
                (level, pos, state, entity) -> IceHoleEntity.tick(level, pos, state, entity));
    }
}
