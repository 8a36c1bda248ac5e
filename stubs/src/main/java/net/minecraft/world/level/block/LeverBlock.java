// Stand-in for Minecraft: a lever on a wall, facing away from it; while on, it sends a signal to the cells around it and powers its wall.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Wall-only here: Minecraft's lever also has a face state for floor and ceiling.
 */
public class LeverBlock extends HorizontalDirectionalBlock {
	public static final MapCodec<LeverBlock> CODEC = simpleCodec(LeverBlock::new);
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

	public LeverBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
	}

	@Override
	protected MapCodec<LeverBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, POWERED);
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.getValue(POWERED) ? 15 : 0;
	}

	/** Only the wall behind it, which asks from the side the lever faces away from. */
	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.getValue(POWERED) && direction == state.getValue(FACING) ? 15 : 0;
	}
}
