// Stand-in for Minecraft: net.minecraft.world.item.BlockItem, an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return place(new BlockPlaceContext(context));
	}

	/** Sets the block's placement state, hands it the item's components, calls setPlacedBy and uses up one item. */
	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockState state = getPlacementState(context);
		if (state == null) return InteractionResult.FAIL;
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		if (!level.setBlock(pos, state, Block.UPDATE_ALL)) return InteractionResult.FAIL;
		ItemStack stack = context.getItemInHand();
		Player player = context.getPlayer();
		BlockState placed = level.getBlockState(pos);
		if (placed.is(state.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity != null) {
				blockEntity.applyComponentsFromItemStack(stack);
				blockEntity.setChanged();
			}
			placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
		}
		// Unlike Minecraft, no placement sound is played and no game event is sent here.
		if (player == null || !player.isCreative()) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}

	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = block.getStateForPlacement(context);
		// Only canSurvive is checked here; Minecraft also refuses a state whose collision shape is
		// obstructed by entities.
		return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
	}
}
