// Stand-in for Minecraft: runs to a random nearby spot for a while after being hurt.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	private Vec3 destination;

	public PanicGoal(PathfinderMob mob, double speedModifier) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// Only a recent mob attack triggers panic here; Minecraft also panics a burning or
		// freezing mob.
		if (mob.getLastHurtByMob() == null || mob.tickCount - mob.getLastHurtByMobTimestamp() > 100) return false;
		destination = RandomSwimmingGoal.randomPos(mob, 5, 4);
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
}
