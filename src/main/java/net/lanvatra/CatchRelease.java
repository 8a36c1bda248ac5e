/*
 * Leaves a fish already in usable water alone; otherwise it moves the fish to the nearest nearby
 * block centre where it fits in water, or to the caller's fallback when none is found, and stops
 * its motion.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CatchRelease {
    /**
     * A point is usable when its chunk is loaded, its block holds water, and the fish's box moved
     * there hits nothing.
     */
    private static boolean safe(AbstractFish fish, Vec3 point) {
        Level level = fish.level();
        BlockPos pos = BlockPos.containing(point);
        return level.hasChunkAt(pos)
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.noCollision(fish, fish.getBoundingBox().move(point.subtract(fish.position())));
    }

    public static void returnToWater(AbstractFish fish, Vec3 fallback) {
        if (safe(fish, fish.position())) {
            return;
        }
        Vec3 nearest = null;
        double distance = Double.MAX_VALUE;
        // Scans 9×9×9 blocks, from six below to two above, keeping the smallest squared distance;
        // the cheap distance test runs before the collision check.
        for (BlockPos pos : BlockPos.betweenClosed(fish.blockPosition().offset(-4, -6, -4), fish.blockPosition().offset(4, 2, 4))) {
            Vec3 point = Vec3.atCenterOf(pos);
            double d = point.distanceToSqr(fish.position());
            if (d < distance && safe(fish, point)) {
                nearest = point;
                distance = d;
            }
        }
        if (nearest == null && fallback != null && safe(fish, fallback)) {
            nearest = fallback;
        }
        if (nearest != null) {
            fish.setPos(nearest);
            fish.setDeltaMovement(Vec3.ZERO);
        }
    }
}
