/*
 * Keeps fish of one species together, as a movement goal that runs in 30-tick windows. Each
 * window, canUse gathers eligible neighbours and then splits on species. Panfish share School
 * objects through a static map. The first member to tick each game tick slowly drifts the shared
 * school center, and every member steers by setting its velocity directly toward a per-id slot
 * around that center. Other species just path toward their neighbours' centroid, or step away when
 * crowded.
 */
package net.lanvatra;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SchoolingGoal extends Goal {
    /**
     * Shared by every goal instance, with many fish mapping to one School; weak keys let entries
     * go once a fish is no longer referenced.
     */
    private static final Map<BassEntity, School> SCHOOLS = new WeakHashMap<>();
    private final BassEntity fish;
    private Vec3 destination;
    private Vec3 swimVelocity = Vec3.ZERO;

    /**
     * Tick at which canUse may run again; canContinueToUse also ends the goal here, so neighbours
     * are re-gathered every 30 ticks.
     */
    private int nextCheck;
    private int nextSchoolSearch;
    private Vec3 joinTarget;
    private School school;
    private List<BassEntity> neighbors = List.of();

    public SchoolingGoal(BassEntity fish) {
        this.fish = fish;
        // Staggers first school searches by id, e.g. id 5 gives 20 + (65 mod 80) = 85 ticks.
        nextSchoolSearch = 20 + Math.floorMod(fish.getId() * 13, 80);
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!FishTuning.schooling(fish.species())
                || !fish.canSchool()
                || fish.interestedHook != null
                || fish.tickCount < nextCheck) return false;
        nextCheck = fish.tickCount + 30;
        neighbors = fish.level().getEntitiesOfClass(BassEntity.class,
                fish.getBoundingBox().inflate(6.0, 3.0, 6.0),
                f -> f != fish && f.species() == fish.species() && f.canSchool() && f.interestedHook == null);
        // Centroid including this fish, e.g. positions x=0, 3, 6 give x=3.
        var center = fish.position();
        for (var other : neighbors) center = center.add(other.position());
        center = center.scale(1.0 / (neighbors.size() + 1));
        if (FishTuning.panfish(fish.species())) {
            if (neighbors.isEmpty()) {
                if (fish.tickCount >= nextSchoolSearch) {
                    nextSchoolSearch = fish.tickCount + 100;
                    joinTarget = findSchool();
                }
            } else if (neighbors.stream().allMatch(other -> fish.distanceToSqr(other) > 12.25)) {
                joinTarget = center.scale(neighbors.size() + 1).subtract(fish.position()).scale(1.0 / neighbors.size());
            } else if (joinTarget != null && fish.position().distanceToSqr(joinTarget) < 12.25) {
                joinTarget = null;
            }
            // Keep the previous school unless its center is more than 8 blocks away.
            school = SCHOOLS.get(fish);
            if (school != null && school.center.distanceToSqr(fish.position()) > 64.0) school = null;
            // A neighbour's school within 6 blocks of the local centroid overrides our own, which
            // merges nearby groups; the first match wins.
            for (var other : neighbors) {
                var candidate = SCHOOLS.get(other);
                if (candidate != null && candidate.center.distanceToSqr(center) < 36.0) {
                    school = candidate;
                    break;
                }
            }
            if (school == null) {
                school = new School(center);
                // New schools wait 60 to 179 ticks before their first drift, staggered by id.
                school.nextDrift = fish.level().getGameTime() + 60 + Math.floorMod(fish.getId() * 17, 120);
            }
            // A lone school re-centers on the group when it first gains neighbours.
            if (school.members == 1 && !neighbors.isEmpty()) school.center = center;
            // Member count is this fish's view; all neighbours are remapped to this school, so the
            // last fish to run canUse decides shared membership.
            school.members = neighbors.size() + 1;
            SCHOOLS.put(fish, school);
            for (var other : neighbors) SCHOOLS.put(other, school);
            return true;
        }
        if (neighbors.isEmpty()) return false;
        // Non-panfish steer by the neighbours-only centroid: moving toward it beyond 1.5 blocks,
        // stepping 1.5 blocks away inside 0.8 blocks, idle in between.
        center = center.scale(neighbors.size() + 1).subtract(fish.position()).scale(1.0 / neighbors.size());
        var distance = fish.position().distanceToSqr(center);
        if (distance >= 2.25) {
            destination = center;
            return true;
        }
        if (distance < 0.64) {
            destination = fish.position().add(fish.position().subtract(center).normalize().scale(1.5));
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        // Panfish move through setDeltaMovement in tick, so pathing must not fight it.
        if (FishTuning.panfish(fish.species())) {
            fish.getNavigation().stop();
            return;
        }
        if (destination != null && water(fish.level(), destination)) {
            fish.getNavigation().moveTo(destination.x, destination.y, destination.z, 0.9);
        }
    }

    @Override
    public boolean canContinueToUse() {
        return fish.tickCount < nextCheck
                && fish.canSchool()
                && fish.interestedHook == null
                && (FishTuning.panfish(fish.species()) || !fish.getNavigation().isDone());
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Non-panfish movement comes only from the path issued in start.
        if (!FishTuning.panfish(fish.species())) return;
        // A fish heading to a far school paths there, re-issuing the path every 30 ticks or when
        // idle, and resumes school steering within 3 blocks.
        if (joinTarget != null) {
            if (fish.position().distanceToSqr(joinTarget) > 9.0) {
                if (fish.getNavigation().isDone() || fish.tickCount % 30 == 0) {
                    fish.getNavigation().moveTo(joinTarget.x, joinTarget.y, joinTarget.z, 0.65);
                }
                return;
            }
            joinTarget = null;
        }
        // Picks up a school that a neighbour's canUse reassigned this fish to.
        school = SCHOOLS.getOrDefault(fish, school);
        long now = fish.level().getGameTime();
        // Runs once per school per game tick: the first member to tick advances the shared center,
        // and the rest see updated == now.
        if (school.updated != now) {
            school.updated = now;
            school.driftVelocity = Vec3.ZERO;
            if (now >= school.nextDrift) {
                // Next retarget in 240–480 ticks, with a 25% chance of seeking shallows.
                school.nextDrift = now + 240 + fish.getRandom().nextInt(241);
                school.target = driftTarget(school.center, fish.getRandom().nextFloat() < 0.25F);
            }
            if (school.target != null) {
                var delta = school.target.subtract(school.center);
                // Drifts 0.003 blocks per tick; within 0.003 of the target the step lands exactly
                // on it.
                var step = delta.lengthSqr() < 9.0E-6 ? delta : delta.normalize().scale(0.003);
                if (water(fish.level(), school.center.add(step))) {
                    school.center = school.center.add(step);
                    school.driftVelocity = step;
                } else school.target = null;
            }
        }
        // Slot radius grows with the square root of members, e.g. 4 members give 1.2 + 2·0.35 =
        // 1.9; it caps at 3.2 from 33 members; a lone fish sits at the center.
        var spread = school.members > 1 ? Math.min(3.2, 1.2 + Math.sqrt(school.members) * 0.35) : 0.0;
        var target = school.center
                .add(station(fish.getId()).scale(spread))
                .add(orbit(now, fish.getId()));
        // A fish more than 2 blocks outside its slot ring heads for the center instead.
        if (fish.position().distanceToSqr(school.center) > Math.pow(spread + 2.0, 2.0)) target = school.center;
        if (!water(fish.level(), target)) target = school.center;
        var delta = target.subtract(fish.position());
        var limit = delta.lengthSqr() > 2.25 ? 0.025 : 0.012;
        // Blends a 4% pull to the slot, the orbit's one-tick motion, the school's drift and
        // separation, then caps the speed at 0.025 when more than 1.5 blocks from the slot, else
        // 0.012.
        var desired = delta.scale(0.04)
                .add(orbit(now + 1L, fish.getId()).subtract(orbit(now, fish.getId())))
                .add(school.driftVelocity)
                .add(separation());
        if (desired.length() > limit) desired = desired.normalize().scale(limit);
        // Smooths 80/20 so direction changes ease in over several ticks.
        swimVelocity = swimVelocity.scale(0.8).add(desired.scale(0.2));
        var velocity = swimVelocity;
        fish.getNavigation().stop();
        // Requires water three ticks ahead and free space next tick. Otherwise it halts and clears
        // the school's drift target, which stops the whole school drifting.
        if (water(fish.level(), fish.position().add(velocity.scale(3.0)))
                && fish.level().noCollision(fish, fish.getBoundingBox().move(velocity))) {
            fish.setDeltaMovement(velocity);
            if (velocity.horizontalDistanceSqr() > 4.0E-6) {
                // Yaw follows the velocity's heading and turns 12% of the way each tick.
                float yaw = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.z));
                fish.setYRot(Mth.rotLerp(0.12F, fish.getYRot(), yaw));
                fish.yBodyRot = fish.getYRot();
                fish.setYHeadRot(fish.getYRot());
            }
        } else {
            swimVelocity = Vec3.ZERO;
            fish.setDeltaMovement(Vec3.ZERO);
            school.target = null;
        }
    }

    /**
     * Fixed slot per id: golden-angle spacing spreads ids around the circle, with radius 0.65–1.01
     * and height −0.12, 0 or 0.12, later scaled by spread.
     */
    private static Vec3 station(int id) {
        var angle = id * 2.399963;
        var radius = 0.65 + Math.floorMod(id, 4) * 0.12;
        return new Vec3(Math.cos(angle) * radius, (Math.floorMod(id, 3) - 1) * 0.12, Math.sin(angle) * radius);
    }

    /**
     * Horizontal push away from each close neighbour. Room is at least 1.1 blocks and push is
     * linear up to 0.06, e.g. distance 0.55 in room 1.1 gives 0.03. Coincident fish split along x
     * by id order.
     */
    private Vec3 separation() {
        var push = Vec3.ZERO;
        for (var other : neighbors) {
            if (!other.isAlive() || !other.canSchool() || other.interestedHook != null) continue;
            var away = fish.position().subtract(other.position()).multiply(1.0, 0.0, 1.0);
            var distance = away.length();
            var room = Math.max(1.1, (fish.getBbWidth() + other.getBbWidth()) * 0.8);
            if (distance >= room) continue;
            if (distance < 0.001) away = new Vec3(fish.getId() < other.getId() ? 1.0 : -1.0, 0.0, 0.0);
            push = push.add(away.normalize().scale((1.0 - distance / room) * 0.06));
        }
        return push;
    }

    /**
     * Scores clusters within 16 blocks as squared distance over √count; it returns null when no
     * cluster of two or more is in reachable water. E.g. 4 fish 8 blocks away score 32, which
     * loses to 2 fish 5 blocks away at about 17.7.
     */
    private Vec3 findSchool() {
        var candidates = fish.level().getEntitiesOfClass(BassEntity.class,
                fish.getBoundingBox().inflate(16.0, 5.0, 16.0),
                f -> f != fish && fish.distanceToSqr(f) <= 256.0
                        && f.species() == fish.species() && f.canSchool() && f.interestedHook == null);
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;
        for (var candidate : candidates) {
            var center = Vec3.ZERO;
            int count = 0;
            for (var member : candidates) {
                if (member.distanceToSqr(candidate) < 36.0) {
                    center = center.add(member.position());
                    count++;
                }
            }
            if (count < 2) continue;
            center = center.scale(1.0 / count);
            double score = fish.position().distanceToSqr(center) / Math.sqrt(count);
            // The cheap score test runs before pathfinding.
            if (score >= bestScore || !water(fish.level(), center) || !reachable(BlockPos.containing(center))) continue;
            bestScore = score;
            best = center;
        }
        return best;
    }

    /**
     * Circles with radius 0.35–0.53 and a period of about 449 ticks; the golden-angle phase
     * offsets each id.
     */
    static Vec3 orbit(long time, int id) {
        double phase = time * 0.014 + id * 2.399963;
        double radius = 0.35 + Math.floorMod(id, 4) * 0.06;
        return new Vec3(Math.cos(phase) * radius, 0.0, Math.sin(phase) * radius);
    }

    /**
     * Shallow mode takes the nearest reachable shallow block at least 1.5 blocks off. It then
     * delays the next drift by travel time at 0.003 per tick plus 120, e.g. 4.5 blocks gives 1620
     * ticks.
     */
    private Vec3 driftTarget(Vec3 center, boolean seekShallows) {
        if (seekShallows) {
            Vec3 best = null;
            double score = Double.MAX_VALUE;
            for (var pos : BlockPos.betweenClosed(BlockPos.containing(center).offset(-6, -2, -6),
                    BlockPos.containing(center).offset(6, 3, 6))) {
                if (!shallow(fish.level(), pos)) continue;
                var candidate = Vec3.atCenterOf(pos);
                var distance = candidate.distanceToSqr(center);
                if (distance < 2.25 || distance >= score || !reachable(pos)) continue;
                best = candidate;
                score = distance;
            }
            if (best != null) {
                school.nextDrift = fish.level().getGameTime() + (long) (Math.sqrt(score) / 0.003) + 120;
                return best;
            }
        }
        // Otherwise it tries up to 8 random points 2 blocks away; null leaves the school still.
        for (int i = 0; i < 8; i++) {
            double angle = fish.getRandom().nextDouble() * Math.PI * 2.0;
            var candidate = center.add(Math.cos(angle) * 2.0, 0.0, Math.sin(angle) * 2.0);
            if (water(fish.level(), candidate) && reachable(BlockPos.containing(candidate))) return candidate;
        }
        return null;
    }

    private boolean reachable(BlockPos pos) {
        // Accuracy 0 demands a path to the exact block.
        var path = fish.getNavigation().createPath(pos, 0);
        return path != null && path.canReach();
    }

    private static boolean water(Level level, Vec3 pos) {
        var block = BlockPos.containing(pos);
        // Unloaded chunks count as not water, so nothing steers into them.
        return level.hasChunkAt(block) && level.getFluidState(block).is(FluidTags.WATER);
    }

    /**
     * A water block counts when a collidable block lies within 2 below and air within 2 above.
     */
    static boolean shallow(Level level, BlockPos pos) {
        if (!level.hasChunkAt(pos) || !level.getFluidState(pos).is(FluidTags.WATER)) return false;
        boolean bottom = false;
        boolean surface = false;
        for (int i = 1; i <= 2; i++) {
            var below = pos.below(i);
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) bottom = true;
            var above = pos.above(i);
            if (level.getBlockState(above).isAir()) surface = true;
        }
        return bottom && surface;
    }

    @Override
    public void stop() {
        swimVelocity = Vec3.ZERO;
        fish.getNavigation().stop();
    }

    private static final class School {
        Vec3 center;
        Vec3 target;
        Vec3 driftVelocity = Vec3.ZERO;
        /**
         * Starts at Long.MIN_VALUE so the first tick always advances the school.
         */
        long updated = Long.MIN_VALUE;
        long nextDrift;
        int members = 1;
        School(Vec3 center) { this.center = center; }
    }
}
