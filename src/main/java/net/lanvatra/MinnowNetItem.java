/*
 * Lets a player scoop minnows out of water they are looking at and receive them as minnow items.
 * use works only on the server, ray-traces to water the player may interact with, and calls scoop,
 * which discards 2 to 4 nearby live in-water minnows, fewer if fewer are present, and gives that
 * many items. Durability loss and a 15-tick cooldown apply only when at least one minnow was
 * caught.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.tags.FluidTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Nets nearby minnows for baitfish, losing a little durability each scoop. */
public final class MinnowNetItem extends Item {
	public MinnowNetItem(final Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(final Level world, final Player player, final InteractionHand hand) {
		// The client returns SUCCESS at once; all catching happens on the server.
		if (world.isClientSide()) return InteractionResult.SUCCESS;
		// Fluid.ANY lets the ray stop on flowing water as well as sources.
		final var target = getPlayerPOVHitResult(world, player, net.minecraft.world.level.ClipContext.Fluid.ANY);
		if (target.getType() != net.minecraft.world.phys.HitResult.Type.BLOCK
				|| !world.getFluidState(target.getBlockPos()).is(FluidTags.WATER)
				|| !world.mayInteract(player, target.getBlockPos())) return InteractionResult.PASS;
		final var captured = scoop(world, player, target.getLocation());
		if (captured > 0) {
			player.getItemInHand(hand).hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
					? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
			player.getCooldowns().addCooldown(player.getItemInHand(hand), 15);
		}
		return InteractionResult.SUCCESS;
	}

	public static int scoop(final Level world, final Player player, final Vec3 position) {
		// The box spans 2 blocks each way horizontally and 1 vertically around the hit point.
		final List<MinnowEntity> nearby = world.getEntitiesOfClass(MinnowEntity.class,
				new net.minecraft.world.phys.AABB(position, position).inflate(2.0, 1.0, 2.0),
				candidate -> candidate.isAlive() && candidate.isInWater());
		// nextInt(3) yields 0 to 2, so 2 to 4 are attempted; with 3 minnows nearby and a roll of
		// 4, 3 are caught, taken in list order.
		final var captured = Math.min(nearby.size(), 2 + world.getRandom().nextInt(3));
		if (captured == 0) return 0;
		for (var index = 0; index < captured; index++) nearby.get(index).discard();
		final var bait = new ItemStack(LanvaTra.MINNOW, captured);
		// When the inventory can't take the stack, it is dropped at the player.
		if (!player.getInventory().add(bait)) player.drop(bait, false, Prediction.SERVER_ONLY);
		return captured;
	}
}
