/*
 * Decides whether a predator fish may eat a nearby fish and carries out the meal. tryFeed runs
 * only on the server for a bass that is ready to feed and of a predator species, and only passes a
 * one-in-five random roll. It then gathers fish near the bass that pass canEat and eats the
 * closest one. canEat requires both fish to be wild and idle, within 1.5 blocks of each other,
 * with prey small enough for the predator (minnows excepted), and a clear line of sight between
 * them.
 */
package net.lanvatra;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

/** Predator ambush tests and feeding. */
public final class FishPredation {
	/**
	 * Minnows skip the species and behavior checks. Other fish need a species from FishSpecies.of,
	 * which is bass, salmon or cod, and must not be in an aquarium, unable to take bait or already
	 * drawn to a hook.
	 */
	private static boolean wildAndIdle(AbstractFish fish) {
		if (fish instanceof MinnowEntity) {
			return fish.isAlive() && fish.isInWater() && !fish.hasCustomName() && !fish.isPersistenceRequired();
		}
		if (FishSpecies.of(fish) == null) return false;
		if (!fish.isAlive() || !fish.isInWater() || fish.hasCustomName() || fish.isPersistenceRequired()) return false;
		FishBehavior behavior = FishBehavior.of(fish);
		return !behavior.aquarium() && behavior.canTakeBait() && behavior.interestedHook() == null;
	}

	public static boolean canEat(BassEntity bass, AbstractFish fish) {
		if (bass == fish || !FishTuning.predator(bass.species()) || !wildAndIdle(bass) || !wildAndIdle(fish)) return false;
		// 2.25 is 1.5 squared, so the prey must be within 1.5 blocks.
		if (bass.distanceToSqr(fish) > 2.25D) return false;
		// Minnows have no size limit and go straight to the sight check.
		if (fish instanceof MinnowEntity)
			return bass.level().clip(new ClipContext(bass.getEyePosition(), fish.getEyePosition(), ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE, bass)).getType() == HitResult.Type.MISS;
		BassSize prey = FishBehavior.of(fish).size();
		// Prey may be at most 45 percent of the predator's length and 15 percent of its weight.
		// For example, a 30-inch, 10-pound pike can take at most 13.5 inches and 1.5 pounds.
		if (prey.inches() > bass.size().inches() * 0.45F || prey.pounds() > bass.size().pounds() * 0.15F) return false;
		// The ray runs eye to eye against block colliders and ignores fluid, so the water itself
		// never blocks the view.
		return bass.level().clip(new ClipContext(bass.getEyePosition(), fish.getEyePosition(), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, bass)).getType() == HitResult.Type.MISS;
	}

	/** Attempts one server-side feeding lunge; returns true if prey was eaten. */
	public static boolean tryFeed(BassEntity bass) {
		// The cheap checks come first, and the random roll only happens for a ready predator on
		// the server. A roll of 0.2 or more ends the attempt, so about one call in five goes on.
		if (!(bass.level() instanceof ServerLevel level) || !bass.readyToFeed()
				|| !FishTuning.predator(bass.species()) || level.getRandom().nextFloat() >= .2F) return false;
		// The box is grown by 1.5 blocks, and canEat repeats the exact distance test. The nearest
		// fish by squared distance wins.
		AbstractFish prey = level.getEntitiesOfClass(AbstractFish.class, bass.getBoundingBox().inflate(1.5D),
				fish -> canEat(bass, fish)).stream().min(Comparator.comparingDouble(bass::distanceToSqr)).orElse(null);
		if (prey == null) return false;
		// The bubbles appear at the prey's position before the prey is removed.
		level.sendParticles(ParticleTypes.BUBBLE, prey.getX(), prey.getY(), prey.getZ(), 5, .15D, .1D, .15D, .02D);
		bass.fed();
		bass.snapMouth();
		prey.discard();
		return true;
	}
}
