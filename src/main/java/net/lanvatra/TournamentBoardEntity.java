/*
 * Block entity created for every tournament board, of the type LanvaTra.TOURNAMENT_BOARD_ENTITY,
 * with no fields or logic of its own.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class TournamentBoardEntity extends BlockEntity {
    public TournamentBoardEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.TOURNAMENT_BOARD_ENTITY, pos, state);
    }
}
