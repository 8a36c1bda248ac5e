// Stand-in for Minecraft: navigation through water cells only.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WaterBoundPathNavigation extends PathNavigation {
	public WaterBoundPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	@Override
	protected boolean isPassable(BlockPos pos) {
		return level.getFluidState(pos).is(FluidTags.WATER) && fits(pos);
	}

	@Override
	protected Vec3 nodeTarget(BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5 - mob.getBbHeight() / 2.0, pos.getZ() + 0.5);
	}
}
