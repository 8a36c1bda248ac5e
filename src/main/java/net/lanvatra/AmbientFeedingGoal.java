/*
 * An AI goal that makes a fish feed where players can see it. It targets a WaterAmbience patch the
 * fish can claim; with no patch, grouper and red snapper root in sand below, and reef shark and
 * barracuda cruise a surface wake. canUse picks the destination and rejects unreachable ones.
 * start sets a 160-tick deadline and starts moving, tick approaches and performs the feeding, and
 * stop releases the claim. Fly patches are taken with a FishJump, and the jumping flag keeps the
 * goal alive until the jump ends. Each branch ends the goal by setting until to the current tick.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Visible feeding on claimed ambience patches, sandy bottoms and surface wakes. */
public final class AmbientFeedingGoal extends Goal {
	private final BassEntity fish;
	private WaterAmbience.Patch patch;
	private Vec3 destination;
	/**
	 * Earliest tick for the next attempt, set once availability passes, so a failed chance roll or
	 * search still waits 400 to 1099 ticks.
	 */
	private int next;
	private int until;
	private int feedingTicks;
	/**
	 * True while a jump started here runs; available and canContinueToUse then accept a fish that
	 * cannot take bait, or a consumed patch.
	 */
	private boolean jumping;
	private boolean bottom;
	private boolean wake;

	public AmbientFeedingGoal(BassEntity fish) {
		this.fish = fish;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	private boolean available() {
		return !fish.isNoAi() && !fish.aquarium() && !fish.hasCustomName()
				&& fish.canRandomSwim()
				&& (fish.canTakeBait() || jumping && FishJump.active(fish));
	}

	@Override
	public boolean canUse() {
		if (!available()
				|| fish.tickCount < next
				|| !(fish.level() instanceof ServerLevel level)) {
			return false;
		}
		next = fish.tickCount + 400 + fish.getRandom().nextInt(700);
		// Only about 55% of attempts go on to search for food.
		if (fish.getRandom().nextFloat() > 0.55f) return false;
		patch = WaterAmbience.claim(fish);
		bottom = false;
		wake = false;
		if (patch != null) {
			// Fly targets sit 1.2 below home so the fish can jump up to the fly. The body centre
			// is aimed lower still: home.y 63 with height 0.6 gives 63 - 1.2 - 0.3 - 0.22 = 61.28.
			double y = patch.kind == WaterAmbience.Kind.FLY
					? patch.home.y - 1.2
					: patch.home.y;
			destination = new Vec3(patch.position.x,
					y - fish.getBbHeight() * 0.5 - 0.22,
					patch.position.z);
		} else if (fish.species() == FishSpecies.GROUPER
				|| fish.species() == FishSpecies.RED_SNAPPER) {
			BlockPos bed = fish.blockPosition();
			// Sinks at most five blocks while still in water, stopping on the first non-water
			// block, which must be sand.
			for (int i = 0; i < 5
					&& WaterAmbience.water(level, Vec3.atCenterOf(bed));
					i++) {
				bed = bed.below();
			}
			if (!level.getBlockState(bed).is(BlockTags.SAND)) return false;
			destination = Vec3.atCenterOf(bed.above());
			bottom = true;
		} else if (fish.species() == FishSpecies.REEF_SHARK
				|| fish.species() == FishSpecies.BARRACUDA) {
			Vec3 surface = WaterAmbience.surface(level,
					fish.blockPosition().getX(),
					fish.blockPosition().getZ());
			// Rejects a surface more than 7 blocks above the fish.
			if (surface == null || surface.y - fish.getY() > 7.0) {
				return false;
			}
			destination = surface.add(0, -fish.getBbHeight() * 0.65, 0);
			wake = true;
		} else {
			return false;
		}
		Path path = fish.getNavigation().createPath(
				BlockPos.containing(destination), 0);
		if (path == null || !path.canReach()) {
			// Frees the claimed patch so another fish can take it.
			release();
			return false;
		}
		return true;
	}

	@Override
	public void start() {
		until = fish.tickCount + 160;
		feedingTicks = 0;
		jumping = false;
		fish.getNavigation().moveTo(destination.x, destination.y,
				destination.z, 0.85);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		return available()
				&& fish.tickCount < until
				&& (patch == null || !patch.consumed || jumping);
	}

	@Override
	public void tick() {
		ServerLevel level = (ServerLevel) fish.level();
		// Mid-jump, the patch is eaten once the body centre comes within 1 block of it; the goal
		// ends when the jump finishes.
		if (jumping) {
			if (patch != null && !patch.consumed
					&& fish.position().add(0, fish.getBbHeight() * 0.5, 0)
							.distanceToSqr(patch.position) < 1.0) {
				WaterAmbience.eat(fish, patch);
			}
			if (!FishJump.active(fish)) until = fish.tickCount;
			return;
		}
		if (patch != null) {
			// A patch may move, so x and z follow it while the chosen depth stays.
			destination = new Vec3(patch.position.x, destination.y,
					patch.position.z);
		}
		// Navigation is reissued every 10 ticks, faster for baitfish; wakes stop this once feeding
		// starts because they steer by velocity.
		if ((!wake || feedingTicks <= 0)
				&& fish.tickCount % 10 == 0) {
			fish.getNavigation().moveTo(
					destination.x,
					destination.y,
					destination.z,
					patch != null
							&& patch.kind == WaterAmbience.Kind.BAITFISH
							? 1.4 : 0.85);
		}
		// Feeding waits until within sqrt(1.5), about 1.22 blocks; a wake in progress continues
		// anywhere.
		if (!(wake && feedingTicks > 0)
				&& fish.position().distanceToSqr(destination) > 1.5) return;
		feedingTicks++;
		if (bottom) {
			// Snaps and puffs sand at feeding ticks 1, 13, 25 and 37, then ends on tick 37.
			if (feedingTicks % 12 == 1) {
				fish.snapMouth();
				level.sendParticles(
						new DustParticleOptions(0xB6A17B, 0.7f),
						fish.getX(), fish.getY() - 0.2, fish.getZ(),
						7, 0.3, 0.1, 0.3, 0.01);
			}
			if (feedingTicks > 36) until = fish.tickCount;
		} else if (wake) {
			if (feedingTicks % 6 == 0) {
				WaterAmbience.ripple(level, new Vec3(fish.getX(),
						destination.y + fish.getBbHeight() * 0.65,
						fish.getZ()), 2);
			}
			// Drifts forward 0.035 per tick horizontally, closing 8% of the height gap each tick,
			// and ends if the way ahead is not open water or after 55 ticks.
			Vec3 direction = fish.getLookAngle()
					.multiply(1, 0, 1).normalize();
			Vec3 ahead = fish.position().add(direction.scale(0.6));
			fish.getNavigation().stop();
			if (WaterAmbience.water(level, ahead)
					&& level.noCollision(fish,
							fish.getBoundingBox()
									.move(direction.scale(0.6)))) {
				fish.setDeltaMovement(direction.scale(0.035)
						.add(0, (destination.y - fish.getY()) * 0.08, 0));
			} else {
				until = fish.tickCount;
			}
			if (feedingTicks > 55) until = fish.tickCount;
		} else if (patch.kind == WaterAmbience.Kind.FLY) {
			// Only patch branches reach here, so patch is set. The jump path needs four blocks of
			// water ahead with air three blocks above each.
			Vec3 direction = patch.position.subtract(fish.position())
					.multiply(1, 0, 1).normalize();
			if (direction.lengthSqr() < 0.1) {
				// Directly under the patch the horizontal offset is zero, so a fixed +x heading is
				// used.
				direction = new Vec3(1, 0, 0);
			}
			for (int i = 1; i <= 4; i++) {
				Vec3 point = fish.position().add(direction.scale(i));
				if (!WaterAmbience.water(level, point)
						|| !level.getBlockState(BlockPos.containing(
								point.add(0, 3, 0))).isAir()) {
					until = fish.tickCount;
					return;
				}
			}
			// A refused jump is retried each tick until feeding passes 20 ticks.
			jumping = FishJump.start(fish, direction, false);
			if (jumping) fish.snapMouth();
			else if (feedingTicks > 20) until = fish.tickCount;
		} else {
			// Other patch kinds are eaten on arrival.
			WaterAmbience.eat(fish, patch);
			until = fish.tickCount;
		}
	}

	private void release() {
		// Ownership is cleared only when this fish holds it.
		if (patch != null && patch.owner == fish) patch.owner = null;
		patch = null;
	}

	@Override
	public void stop() {
		release();
		fish.getNavigation().stop();
		// A running jump is left alone while fish.fighting() is true.
		if (jumping && !fish.fighting()) FishJump.stop(fish);
		jumping = false;
	}
}
