package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

/**
 * Fishing state for a vanilla fish: approaching a hook, fighting, being landed,
 * fleeing from nearby players, and staying wary afterwards.
 */
public final class VanillaFishBehavior
{
    public final AbstractFish fish;

    /** The hook the fish is approaching, if any. */
    public FishingHook hook;

    public boolean landed;
    public boolean fighting;

    /** Bucketed at some point in its life. */
    public boolean aquarium;

    /** Game time before which the fish will not come to a presentation. */
    public long waryUntil;

    /** Remaining ticks of fleeing. */
    public int fleeTicks;
    private Vec3 fleeFrom;

    /** Last position fully in water, used when releasing the fish. */
    private Vec3 water;

    public VanillaFishBehavior(AbstractFish fish)
    {
        this.fish = fish;
    }

    public boolean eligible()
    {
        return eligible(0);
    }

    /**
     * The fish would come to a presentation at all. A positive tolerance also
     * accepts a fish that stays wary for at most that many more ticks.
     */
    public boolean eligible(int tolerance)
    {
        // A negative tolerance rejects every fish, since remaining wariness is clamped to at least
        // zero.
        return fish.isAlive()
                && fish.isInWater()
                && !aquarium
                && !fish.fromBucket()
                && !landed
                && !fighting
                && fleeTicks == 0
                && Math.max(0L, waryUntil - fish.level().getGameTime()) <= tolerance;
    }

    /** Remember the current position as release water if the fish is fully submerged. */
    public void rememberWater()
    {
        // Checks the block at the feet first, then the one at the top of the hitbox, so a fish
        // half out of the water never becomes the release point.
        if (!fish.level().getFluidState(fish.blockPosition()).is(FluidTags.WATER))
            return;
        // The top of the body must be in water as well.
        if (!fish.level().getFluidState(BlockPos.containing(fish.position().add(0, fish.getBbHeight(), 0))).is(FluidTags.WATER))
            return;
        water = fish.position();
    }

    public void fighting(boolean value)
    {
        if (value)
        {
            // Start the fight with a fresh release position.
            water = null;
            rememberWater();
        }
        fighting = value;
        fish.getNavigation().stop();
    }

    public void landed(boolean value)
    {
        landed = value;
        fighting = false;
        hook = null;
        fish.getNavigation().stop();
    }

    /** Drop the fish back into the water it was caught from. */
    public void release()
    {
        landed(false);
        // Water may be null when no submerged position was seen during the fight.
        CatchRelease.returnToWater(fish, water);
        water = null;
        // A fish that just left the water is not going to chase again, for a while.
        waryUntil = fish.level().getGameTime() + 1200L;
    }

    /** Startled by something other than a bad presentation. */
    public void spook(Vec3 from)
    {
        // A fish that is landed or already fleeing ignores new scares, so the flee timer and
        // direction are not reset.
        if (landed || fleeTicks > 0) return;
        hook = null;
        // Flee for 160 ticks, then stay wary for 1200 ticks.
        fleeFrom = from;
        fleeTicks = 160;
        waryUntil = fish.level().getGameTime() + 1200L;
    }

    /** Spit the hook and swim off. */
    public void reject()
    {
        Vec3 from = hook == null ? fish.position() : hook.position();
        hook = null;
        // A rejected bait only makes the fish wary for 200 ticks, much shorter than the 1200 ticks
        // after a scare or release.
        waryUntil = fish.level().getGameTime() + 200L;
        swimAway(from);
    }

    private void swimAway(Vec3 from)
    {
        Vec3 away = fish.position().subtract(from).multiply(1, 0, 1).normalize();
        // When the fish is at the source or straight above or below it, the flat direction has no
        // length, so an arbitrary direction is used.
        if (away.lengthSqr() < 0.01) away = new Vec3(1, 0, 0);
        // Try straight away first, then turned to either side, keeping to water.
        for (float turn : new float[]{0, 0.7f, -0.7f})
        {
            Vec3 to = fish.position().add(away.yRot(turn).scale(5));
            if (!fish.level().getFluidState(BlockPos.containing(to)).is(FluidTags.WATER)) continue;
            if (fish.getNavigation().moveTo(to.x, to.y, to.z, 1.4)) break;
        }
    }

    public Goal goal()
    {
        return new Goal()
        {
            {
                setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
            }

            @Override
            public boolean canUse()
            {
                // Fish that do not match a FishSpecies keep their vanilla movement.
                if (FishSpecies.of(fish) == null) return false;
                return landed || fighting || VanillaFishBehavior.this.fleeTicks > 0 || VanillaFishBehavior.this.hook != null;
            }

            @Override
            public boolean requiresUpdateEveryTick()
            {
                return true;
            }

            @Override
            public void tick()
            {
                if (landed || fighting)
                {
                    // Hold still while hooked or landed.
                    fish.getNavigation().stop();
                    if (landed)
                    {
                        fish.setDeltaMovement(Vec3.ZERO);
                    }
                    return;
                }
                if (fleeTicks > 0)
                {
                    // Keep fleeing, re-planning the path every 10 ticks.
                    if (fish.tickCount % 10 == 0)
                        swimAway(fleeFrom == null ? fish.position().add(-1, 0, 0) : fleeFrom);
                    return;
                }

                if (hook != null && !hook.isRemoved())
                {
                    LiveBaitCast cast = ((HookAccess) hook).lanvatra$cast();
                    // Live bait has its own position apart from the hook; the fish swims to the
                    // bait when there is one.
                    Vec3 to = cast == null ? hook.position() : cast.baitPosition();
                    fish.getLookControl().setLookAt(to.x, to.y, to.z);

                    // Approach the bait slowly.
                    if (fish.tickCount % 5 == 0)
                        fish.getNavigation().moveTo(to.x, to.y, to.z, 1.05);
                }
            }
        };
    }

    /** Server-side per-tick update. */
    public void tick()
    {
        if (fish.level().isClientSide()) return;
        // Once bucketed, the fish stays marked for good, even after fromBucket later turns false.
        aquarium |= fish.fromBucket();

        if (landed || fighting)
        {
            // Refills air each tick so a hooked or landed fish does not suffocate out of water.
            fish.setAirSupply(fish.getMaxAirSupply());
            if (landed) fish.setDeltaMovement(Vec3.ZERO);
            return;
        }
        if (fleeTicks > 0)
        {
            --fleeTicks;
        }

        if (fish.tickCount % 10 == 0 && fleeTicks == 0)
        {
            Player player = fish.level().getNearestPlayer(fish, 6);
            if (player != null && !player.isSpectator())
            {
                // Compared against squared distance: 25 means within 5 blocks for a player in
                // water, 6.25 means within 2.5 blocks otherwise.
                double reach = player.isInWater() ? 25 : 6.25;
                if (fish.distanceToSqr(player) < reach) spook(player.position());
            }
        }
        if (hook != null && hook.isRemoved()) hook = null;
    }
}
