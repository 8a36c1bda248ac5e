/*
 * Makes a shark chase and bite the nearest swimming player while staying near where the chase
 * began. canUse picks a target within 6 blocks and start records the origin. The chase lasts while
 * the player and shark stay within 10 blocks of that origin and of each other. stop imposes a
 * 100-tick rest before canUse can fire again.
 */
package net.lanvatra;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class SharkTerritoryGoal extends Goal {
    private final BassEntity shark;
    private Player swimmer;
    private Vec3 origin;
    private long nextBite;
    private long restUntil;

    public SharkTerritoryGoal(BassEntity shark) {
        this.shark = shark;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Shared eligibility test reused by canContinueToUse and tryBite, so a bite is rechecked
     * against the same rules.
     */
    public static boolean canThreaten(BassEntity shark, Player player) {
        return shark.canThreatenSwimmers()
                && shark.level().getDifficulty() != Difficulty.PEACEFUL
                && player.isAlive()
                && !player.isCreative()
                && !player.isSpectator()
                && !player.isPassenger()
                && player.level() == shark.level()
                && player.isInWater()
                && shark.hasLineOfSight(player);
    }

    @Override
    public boolean canUse() {
        if (!shark.canThreatenSwimmers() || shark.level().getGameTime() < restUntil) return false;
        // The box query is narrowed to a true 6-block radius, then the closest player is kept.
        swimmer = shark.level()
                .getEntitiesOfClass(Player.class, shark.getBoundingBox().inflate(6.0),
                        p -> canThreaten(shark, p) && shark.distanceToSqr(p) <= 36.0).stream()
                .min(Comparator.comparingDouble(shark::distanceToSqr))
                .orElse(null);
        return swimmer != null;
    }

    @Override
    public void start() {
        origin = shark.position();
    }

    @Override
    public boolean canContinueToUse() {
        return swimmer != null
                && origin != null
                && canThreaten(shark, swimmer)
                && swimmer.distanceToSqr(origin) <= 100.0
                && shark.distanceToSqr(origin) <= 100.0
                && shark.distanceToSqr(swimmer) <= 100.0;
    }

    @Override
    public void stop() {
        swimmer = null;
        origin = null;
        shark.getNavigation().stop();
        restUntil = shark.level().getGameTime() + 100L;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Conditions can lapse between the scheduler's checks, so tick rechecks them before
        // moving.
        if (!canContinueToUse()) {
            shark.getNavigation().stop();
            return;
        }

        shark.getLookControl().setLookAt(swimmer, 30.0F, 30.0F);
        if (shark.tickCount % 5 == 0) {
            // The path to the moving player is refreshed every 5 ticks.
            shark.getNavigation().moveTo(swimmer, 1.15);
        }
        tryBite(swimmer);
    }

    /**
     * Bites only on the server, within reach min(2.5, 0.7 + half the shark's width), e.g. width
     * 1.2 gives 1.3. The 40-tick cooldown starts even if the hit fails, and the result is what
     * doHurtTarget reports.
     */
    boolean tryBite(Player player) {
        if (!(shark.level() instanceof ServerLevel level)
                || !canThreaten(shark, player)
                || level.getGameTime() < nextBite) return false;
        double reach = Math.min(2.5, 0.7 + shark.getBbWidth() * 0.5);
        if (shark.distanceToSqr(player) > reach * reach) return false;
        nextBite = level.getGameTime() + 40L;
        shark.snapMouth();
        return shark.doHurtTarget(level, player);
    }
}
