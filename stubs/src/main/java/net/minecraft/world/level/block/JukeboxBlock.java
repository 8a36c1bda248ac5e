// Stand-in for Minecraft: the jukebox, with whether it holds a record.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Has no block entity, unlike Minecraft's jukebox, which keeps its record in one.
 */
public class JukeboxBlock extends Block {
	public static final BooleanProperty HAS_RECORD = BlockStateProperties.HAS_RECORD;

	public JukeboxBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(HAS_RECORD, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(HAS_RECORD);
	}
}
