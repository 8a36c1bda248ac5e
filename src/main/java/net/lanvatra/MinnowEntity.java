/*
 * Gives minnows a server-side schooling step every 30 ticks on top of normal fish AI. Each step
 * averages the positions of other living minnows nearby; a player within 3 blocks makes it flee,
 * otherwise a nearby bass of a predator species that can take bait does, and when no player is
 * near the target gets a slow circular offset. It only navigates when the chosen point is in
 * water, and bucketing yields a minnow item.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Neutral baitfish that cluster, scatter from predators and can be netted or bucketed. */
public final class MinnowEntity extends net.minecraft.world.entity.animal.fish.AbstractFish {
	public MinnowEntity(final net.minecraft.world.entity.EntityType<? extends MinnowEntity> type, final Level world) {
		super(type, world);
	}

	@Override
	public ItemStack getBucketItemStack() { return new ItemStack(LanvaTra.MINNOW); }

	@Override
	protected net.minecraft.sounds.SoundEvent getFlopSound() { return net.minecraft.sounds.SoundEvents.COD_FLOP; }

	@Override
	protected InteractionResult mobInteract(final Player player, final InteractionHand interactionHand) {
		return super.mobInteract(player, interactionHand);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (level().isClientSide() || !isInWater() || isNoAi() || tickCount % 30 != 0) return;
		// The search box grows 4 blocks horizontally and 2 vertically; a minnow with no
		// schoolmates in it stops here, so it neither flees nor wanders this step.
		final List<MinnowEntity> school = level().getEntitiesOfClass(MinnowEntity.class,
				getBoundingBox().inflate(4.0, 2.0, 4.0), candidate -> candidate != this && candidate.isAlive());
		if (school.isEmpty()) return;
		var cluster = Vec3.ZERO;
		for (final var fellow : school) cluster = cluster.add(fellow.position());
		cluster = cluster.scale(1.0 / school.size());
		final var threat = level().getNearestPlayer(this, 3.0);
		// Fleeing replaces the school centre with a point 2 blocks straight away from the player,
		// reached at speed 1.5 instead of 0.7.
		if (threat != null) cluster = position().add(position().subtract(threat.position()).normalize().scale(2.0));
		else {
			final List<BassEntity> predators = level().getEntitiesOfClass(BassEntity.class,
					getBoundingBox().inflate(4.0), candidate -> FishTuning.predator(candidate.species()) && candidate.canTakeBait());
			// Only the first predator in the list is fled from, to a point 3 blocks away.
			if (!predators.isEmpty()) cluster = position().add(position().subtract(predators.getFirst().position()).normalize().scale(3.0));
		}
		// The entity id shifts the phase so schoolmates don't trace the same 0.8-block circle;
		// this offset also applies to a predator flee point.
		if (threat == null) cluster = cluster.add(Math.sin(tickCount * 0.05 + getId()) * 0.8, 0.0,
				Math.cos(tickCount * 0.05 + getId()) * 0.8);
		if (level().getFluidState(net.minecraft.core.BlockPos.containing(cluster)).is(FluidTags.WATER))
			getNavigation().moveTo(cluster.x, cluster.y, cluster.z, threat == null ? 0.7 : 1.5);
	}
}
