/*
 * Gives northern pike and muskie an occasional charge at nearby panfish or bass. canUse
 * rate-limits attempts, rolls a 40% chance, needs at least two eligible prey in range and a clear
 * line of sight to one picked at random, and stores that prey's position. start sets a 35-tick
 * deadline and swims there at speed 1.8; tick scatters the eligible fish around the predator the
 * first time it comes within 4 blocks. The charge ends when the predator stops being idle, the
 * deadline passes or navigation finishes.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Lets pike and muskie charge at nearby panfish and bass, scattering them. */
public final class PredatorChargeGoal extends Goal {
	private final BassEntity fish;
	private Vec3 target;
	private int until;
	private int next;
	private boolean scattered;

	public PredatorChargeGoal(final BassEntity fish) {
		this.fish = fish;
		// MOVE and LOOK keep other goals using those controls from running alongside the charge.
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if ((fish.species() != FishSpecies.NORTHERN_PIKE && fish.species() != FishSpecies.MUSKIE)
				|| !idle() || fish.tickCount < next) return false;
		// next is set before the chance roll, so a failed roll or prey search still waits 300 to
		// 699 ticks; at tick 1000 with a roll of 200 the next attempt comes at 1500.
		next = fish.tickCount + 300 + fish.getRandom().nextInt(400);
		if (fish.getRandom().nextFloat() > 0.4F) return false;
		final java.util.List<net.minecraft.world.entity.animal.fish.AbstractFish> prey = fish.level().getEntitiesOfClass(
				net.minecraft.world.entity.animal.fish.AbstractFish.class, fish.getBoundingBox().inflate(9.0, 3.0, 9.0),
				candidate -> candidate != fish && FishSpecies.of(candidate) != null
						&& (FishTuning.panfish(FishSpecies.of(candidate)) || FishTuning.bass(FishSpecies.of(candidate)))
						&& !candidate.hasCustomName() && !candidate.isPersistenceRequired()
						&& FishBehavior.of(candidate).canTakeBait() && FishBehavior.of(candidate).interestedHook() == null);
		// At least two prey must qualify before a charge starts.
		if (prey.size() < 2) return false;
		final var chosen = prey.get(fish.getRandom().nextInt(prey.size()));
		// The sight line between eye positions ignores fluid, so only solid blocks can stop the
		// charge.
		if (fish.level().clip(new ClipContext(fish.getEyePosition(), chosen.getEyePosition(),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, fish)).getType() != HitResult.Type.MISS)
			return false;
		// The position is captured once; the charge heads where the prey was, not where it moves
		// to.
		target = chosen.position();
		return true;
	}

	private boolean idle() {
		// Named, persistent or hook-interested predators never charge, and a running charge ends
		// once any of these becomes true.
		return fish.canTakeBait() && fish.interestedHook() == null && !fish.hasCustomName()
				&& !fish.isPersistenceRequired();
	}

	@Override
	public void start() {
		until = fish.tickCount + 35;
		scattered = false;
		fish.getNavigation().moveTo(target.x, target.y, target.z, 1.8);
		fish.snapMouth();
	}

	@Override
	public boolean canContinueToUse() {
		return idle() && fish.tickCount < until && !fish.getNavigation().isDone();
	}

	@Override
	public void tick() {
		// A squared distance below 16 means within 4 blocks; scattered limits the scatter to once
		// per charge.
		if (scattered || fish.position().distanceToSqr(target) >= 16.0) return;
		scattered = true;
		// Any fish with a species qualifies here, not only panfish and bass, within 5 blocks
		// horizontally and 2 vertically.
		for (final var prey : fish.level().getEntitiesOfClass(
				net.minecraft.world.entity.animal.fish.AbstractFish.class, fish.getBoundingBox().inflate(5.0, 2.0, 5.0),
				candidate -> candidate != fish && FishSpecies.of(candidate) != null
						&& FishBehavior.of(candidate).canTakeBait() && FishBehavior.of(candidate).interestedHook() == null
						&& !candidate.hasCustomName() && !candidate.isPersistenceRequired())) {
			if (prey instanceof final BassEntity bass) bass.scatter(fish.position());
			else FishBehavior.of(prey).spook(fish.position());
		}
	}

	@Override
	public void stop() { fish.getNavigation().stop(); }
}
