// Stand-in for Minecraft: how a server player uses and breaks blocks and uses items.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameType;
	}

	/** Switches the mode and the abilities that come with it. */
	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameType) return false;
		gameType = type;
		// Flying is left as it was; Minecraft turns it on for spectators and off for survival and
		// adventure.
		player.getAbilities().instabuild = type == GameType.CREATIVE;
		player.getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		player.getAbilities().invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		player.getAbilities().mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
		return true;
	}

	/**
	 * Right-click on a block: the loader's UseBlockCallback first, then the block with the item,
	 * then (main hand, empty-hand fallback) the block without it, then the item on the block.
	 */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		InteractionResult callback = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
		if (callback != InteractionResult.PASS) return callback;
		BlockState state = level.getBlockState(hit.getBlockPos());
		boolean bypass = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
		if (!bypass) {
			InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
			if (result.consumesAction()) return result;
			if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
				result = state.useWithoutItem(level, player, hit);
				if (result.consumesAction()) return result;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		return stack.useOn(new UseOnContext(player, hand, hit));
	}

	/** Right-click with an item in the air: the loader's UseItemCallback first, then the item. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		InteractionResult callback = UseItemCallback.EVENT.invoker().interact(player, level, hand);
		if (callback != InteractionResult.PASS) return callback;
		if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		return stack.use(level, player, hand);
	}

	/** The player breaks the block: playerWillDestroy, removal, drops (unless prevented), then the loader's AFTER event. */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) return false;
		BlockEntity blockEntity = level.getBlockEntity(pos);
		// Fabric's PlayerBlockBreakEvents.BEFORE never fires here, so no listener can cancel the
		// break.
		BlockState removed = state.getBlock().playerWillDestroy(level, pos, state, player);
		boolean changed = level.removeBlock(pos, false);
		if (changed && !player.preventsBlockDrops()) {
			ItemStack tool = player.getMainHandItem().copy();
			removed.getBlock().playerDestroy(level, player, pos, removed, blockEntity, tool);
		}
		if (changed) PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
		return changed;
	}
}
