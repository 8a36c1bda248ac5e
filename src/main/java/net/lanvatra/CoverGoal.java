/*
 * Sends a bait-ready cover species toward a point from FishCover.find and slows it once within a
 * block; it gives up after 100 to 199 ticks, or when the fish can't take bait or a hook draws its
 * interest.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public final class CoverGoal extends Goal {
    private final BassEntity fish;
    private Vec3 target;
    private int until;
    private int next;

    public CoverGoal(BassEntity fish) {
        this.fish = fish;
        // Staggers first tries by entity id: id 5 gives 20 + 85 mod 80 = 25, and floorMod keeps
        // the result non-negative.
        this.next = 20 + Math.floorMod(fish.getId() * 17, 80);
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!FishingConditions.coverSpecies(fish.species()) || !fish.canTakeBait() || fish.interestedHook() != null || fish.tickCount < next) {
            return false;
        }
        // Later tries wait 100 to 159 ticks.
        next = fish.tickCount + 100 + fish.getRandom().nextInt(60);
        target = FishCover.find(fish, 5);
        return target != null;
    }

    @Override
    public void start() {
        until = fish.tickCount + 100 + fish.getRandom().nextInt(100);
        fish.getNavigation().moveTo(target.x, target.y, target.z, 0.65D);
    }

    @Override
    public boolean canContinueToUse() {
        return fish.tickCount < until && fish.canTakeBait() && fish.interestedHook() == null;
    }

    @Override
    public void tick() {
        // A squared distance under 1 means within one block.
        if (fish.position().distanceToSqr(target) < 1) {
            fish.getNavigation().stop();
            fish.setDeltaMovement(fish.getDeltaMovement().scale(0.6));
        }
    }

    @Override
    public void stop() {
        fish.getNavigation().stop();
    }
}
