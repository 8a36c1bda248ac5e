// Stand-in for Minecraft: the level as world generation writes it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends ServerLevelAccessor {
	/** Whether generation may write this cell now. */
	boolean ensureCanWrite(BlockPos pos);

	boolean setBlock(BlockPos pos, BlockState state, int flags);

	RandomSource getRandom();
}
