/*
 * Block entity whose server tick replaces its ice hole block with a water block.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class IceHoleEntity extends BlockEntity {
    public IceHoleEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.ICE_HOLE_ENTITY, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, IceHoleEntity hole) {
        // The identity check means only the entity still at this position acts.
        if (!level.isClientSide() && level.getBlockEntity(pos) == hole) {
            level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        }
    }
}
