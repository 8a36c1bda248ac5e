/*
 * For schooling fish that aren't bottom dwellers, at most once per 300 to 499 ticks, picks a depth
 * from sampled water conditions and swims there for up to 100 ticks.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.goal.Goal;

public final class ConditionDepthGoal extends Goal {
    private final BassEntity fish;
    private BlockPos target;
    private int next;
    private int until;

    public ConditionDepthGoal(BassEntity fish) {
        this.fish = fish;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (fish.tickCount < next || !fish.canSchool() || fish.species().bottomDweller()) {
            return false;
        }
        next = fish.tickCount + 300 + fish.getRandom().nextInt(200);
        FishingConditions.Water w = FishingConditions.sample(fish.level(), fish.blockPosition());
        // Shallow at dusk or in rain, deeper for deep-water species or under ice.
        int depth = w.dusk() || w.rain() ? 1 : FishTuning.deep(fish.species()) || w.ice() ? 4 : 2;
        // Offset up by belowSurface, then down by the wanted depth capped at two less than the
        // water depth: in water 5 deep a deep species (4) goes min(4, 3) = 3 down, and in water 2
        // deep it goes 0.
        target = fish.blockPosition().above(w.belowSurface()).below(Math.min(depth, Math.max(0, w.depth() - 2)));
        // Skipped unless the target is water and more than one block above or below the fish.
        return fish.level().getFluidState(target).is(FluidTags.WATER)
                && Math.abs(target.getY() - fish.getY()) > 1;
    }

    @Override
    public void start() {
        until = fish.tickCount + 100;
        fish.getNavigation().moveTo(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5, 0.5D);
    }

    @Override
    public boolean canContinueToUse() {
        return fish.tickCount < until && fish.canSchool() && !fish.getNavigation().isDone();
    }
}
