// Stand-in for Minecraft: now and then swims to a random water spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	protected final int interval;
	private Vec3 destination;

	public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.interval = interval;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// Minecraft's version also skips ridden mobs and halves the interval through its reduced
		// tick delay.
		if (mob.getRandom().nextInt(interval) != 0) return false;
		destination = randomPos(mob, 10, 7);
		return destination != null;
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(destination.x, destination.y, destination.z, speedModifier);
	}

	@Override
	public boolean canContinueToUse() {
		return !mob.getNavigation().isDone();
	}

	@Override
	public void stop() {
		mob.getNavigation().stop();
	}

	// A random water cell within the given horizontal and vertical range, or null after ten misses.
	static Vec3 randomPos(PathfinderMob mob, int horizontal, int vertical) {
		for (int i = 0; i < 10; i++) {
			BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(2 * horizontal + 1) - horizontal,
					mob.getRandom().nextInt(2 * vertical + 1) - vertical, mob.getRandom().nextInt(2 * horizontal + 1) - horizontal);
			if (mob.level().getFluidState(pos).is(FluidTags.WATER)) return Vec3.atBottomCenterOf(pos);
		}
		return null;
	}
}
