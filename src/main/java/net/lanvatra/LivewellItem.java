/*
 * Stores caught fish in a block item and, when the player sneaks and uses it on water, turns each
 * stored catch back into a live fish entity. use ray-traces to source water, checks with
 * deepSource that the block and the one below it are both water sources, checks build permissions,
 * and on the server hands the stack to release. release spawns every catch it can, then rewrites
 * the item's container with only the catches it could not spawn, so a failed catch stays in the
 * livewell. useOn sends sneaking clicks on blocks to use so the block isn't placed, and the bar
 * and tooltip show the stored count against five.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class LivewellItem extends BlockItem {
	public LivewellItem(final Block block, final Item.Properties settings) {
		super(block, settings);
	}

	@Override
	public boolean canFitInsideContainerItems() {
		return false;
	}

	public static boolean deepSource(final Level world, final BlockPos position) {
		// True only when both the given block and the one directly below hold water source fluid,
		// so a single layer of water or flowing water fails.
		return world.getFluidState(position).is(FluidTags.WATER) && world.getFluidState(position).isSource()
				&& world.getFluidState(position.below()).is(FluidTags.WATER)
				&& world.getFluidState(position.below()).isSource();
	}

	@Override
	public InteractionResult use(final Level world, final Player user, final InteractionHand hand) {
		// Without sneaking, PASS lets the click fall through instead of releasing.
		if (!user.isShiftKeyDown()) return InteractionResult.PASS;
		// SOURCE_ONLY makes the ray stop on source water rather than pass through it.
		final var hit = getPlayerPOVHitResult(world, user, net.minecraft.world.level.ClipContext.Fluid.SOURCE_ONLY);
		if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK
				&& deepSource(world, hit.getBlockPos())) {
			if (!world.mayInteract(user, hit.getBlockPos())
					|| !user.mayUseItemAt(hit.getBlockPos(), hit.getDirection(), user.getItemInHand(hand)))
				return InteractionResult.FAIL;
			// Spawning happens only on the server; the client returns SUCCESS without spawning
			// anything.
			if (world instanceof final ServerLevel server) {
				final int released = release(server, hit.getBlockPos(), user.getItemInHand(hand));
				user.sendOverlayMessage(Component.literal(
						released > 0 ? "Released " + released + " tagged fish." : "No fish released. The water needs room for the fish."));
			}
			return InteractionResult.SUCCESS;
		}
		if (!world.isClientSide()) user.sendOverlayMessage(Component.literal("Release into water at least two source blocks deep."));
		return InteractionResult.FAIL;
	}

	@Override
	public InteractionResult useOn(final UseOnContext context) {
		// Sneaking clicks on blocks are redirected to use so the livewell releases fish instead of
		// being placed; with no player the block is placed as usual.
		if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown())
			return use(context.getLevel(), context.getPlayer(), context.getHand());
		return super.useOn(context);
	}

	public static int release(final ServerLevel world, final BlockPos position, final ItemStack livewell) {
		// Item type and depth are checked again here, so callers other than use get the same
		// guard; on failure the stack is left untouched and 0 is returned.
		if (!livewell.is(LanvaTra.LIVEWELL_ITEM) || !deepSource(world, position)) return 0;
		var count = 0;
		final java.util.ArrayList<ItemStack> retained = new java.util.ArrayList<>();
		// Each catch ends either spawned and counted or appended to retained.
		for (final var catchItem : StringerData.fish(livewell)) {
			if (!CatchData.legitimate(catchItem)) { retained.add(catchItem); continue; } // malformed or forged catches never spawn
			final var species = LanvaTra.trophySpecies(catchItem);
			// Custom species use their registered entity type; any other species becomes cod when
			// it is COD and salmon otherwise.
			final net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.animal.fish.AbstractFish> type = species.custom()
					? LanvaTra.FISH_TYPES.get(species) : species == FishSpecies.COD ? net.minecraft.world.entity.EntityTypes.COD : net.minecraft.world.entity.EntityTypes.SALMON;
			final var fish = type.create(world, net.minecraft.world.entity.EntitySpawnReason.BUCKET);
			if (fish == null) { retained.add(catchItem); continue; }
			final var catchTag = catchItem.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY).copyTag();
			final java.util.UUID uuid;
			// The catch's stored UUID becomes the spawned fish's UUID; a tag that doesn't parse as
			// a UUID throws IllegalArgumentException and the catch is kept.
			try { uuid = java.util.UUID.fromString(catchTag.getStringOr("lanvatra_fish", "")); } catch (IllegalArgumentException exception) { retained.add(catchItem); continue; }
			boolean live = false;
			for (final ServerLevel level : world.getServer().getAllLevels())
				if (level.getEntity(uuid) != null) live = true;
			if (live) { retained.add(catchItem); continue; } // the fish is already alive in some level
			fish.setUUID(uuid);
			FishBehavior.of(fish).setSize(CatchData.size(catchItem));
			FishBehavior.of(fish).catchTag(catchItem);
			if (catchTag.contains("lanvatra_fish_name")) fish.setCustomName(Component.literal(catchTag.getStringOr("lanvatra_fish_name", "")));
			// Example: a hit block at y 62 puts the fish at 61.5, centred in the lower of the two
			// source blocks deepSource required.
			fish.setPos(position.getX() + 0.5, position.getY() - 0.5, position.getZ() + 0.5);
			fish.setPersistenceRequired();
			// A fish whose box would collide at that spot is kept in the livewell.
			if (!world.noCollision(fish)) { retained.add(catchItem); continue; }
			if (world.addFreshEntity(fish)) {
				FishBehavior.of(fish).releaseCatch();
				// Each released UUID is recorded in the FishingRecords data in the overworld's
				// storage, whichever level the release happens in.
				world.getServer().overworld().getDataStorage().computeIfAbsent(FishingRecords.TYPE).released(uuid);
				count++;
			} else retained.add(catchItem);
		}
		// The container is replaced even when nothing was released, leaving exactly the retained
		// catches in their original order.
		livewell.set(net.minecraft.core.component.DataComponents.CONTAINER,
				net.minecraft.world.item.component.ItemContainerContents.fromItems(retained));
		return count;
	}

	@Override
	public boolean isBarVisible(final ItemStack stack) {
		return StringerData.count(stack) > 0;
	}

	@Override
	public int getBarWidth(final ItemStack stack) {
		// The bar reaches its full 13 pixels at five fish: three fish give round(13 × 3 / 5) =
		// round(7.8) = 8, and counts above five are capped at 13.
		return Math.min(13, Math.round(13 * StringerData.count(stack) / 5F));
	}

	@Override
	public int getBarColor(final ItemStack stack) {
		return 0x57B5CA;
	}

	@Override
	public void appendHoverText(final ItemStack stack, final Item.TooltipContext context,
			final TooltipDisplay display,
			final java.util.function.Consumer<Component> consumer, final TooltipFlag type) {
		super.appendHoverText(stack, context, display, consumer, type);
		consumer.accept(Component.literal("Live fish: " + StringerData.count(stack) + "/5 • Place within 8 blocks to store catches"));
		consumer.accept(Component.literal("Sneak + use on deep source water: release all tagged fish"));
	}
}
