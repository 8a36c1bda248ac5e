/*
 * Runs one hooked fish's fight on the server, one tick at a time. The constructor turns the fish's
 * species, size, rod and hookup distance into fixed limits: run length, tiring rate, line
 * pressure, slack and tight limits, and a time cap. It then marks the fish as fighting and makes
 * the hook follow it. Each tick call moves tension from reeling, the fish's run phase, rod angle
 * and jumps, and counts ticks spent too slack or too tight. It raises progress only while tension
 * sits in a middle band, then steers the fish, pins the hook to it and returns an outcome. motion,
 * surge and exertion all read the shared ticks and burstUntil, so they agree within a tick.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

/**
 * Authoritative, physical fish fight. Tension is a rod-angle problem, and the fish moves through
 * water — the player only controls reeling and rod angle.
 */
public final class SportFight {
    /**
     * FIGHTING means continue. SLACK and BROKEN come from the slack and tight counters reaching
     * their limits, LANDED from a full, close fight, and ESCAPED from reaching maxTicks.
     */
    public enum Outcome { FIGHTING, LANDED, SLACK, BROKEN, ESCAPED }

    private final AbstractFish fish;
    private final FishingHook hook;
    /**
     * Every update clamps tension to 0..1, and progress only grows while it is between 0.22 and
     * 0.78.
     */
    private float tension = 0.50F;
    private float progress;
    private int ticks;
    /**
     * These counters rise by 1 per tick in their zone and fall by 2 outside it, never below 0, so
     * short excursions are forgiven.
     */
    private int slackTicks;
    private int tightTicks;
    private int runLength;
    private int slackLimit;
    private int tightLimit;
    private FishSpecies species;
    private Vec3 escapeCover;
    private Vec3 shoreWater;
    private int nextShoreSearch;
    private float tiringRate;
    private float pressure;
    private int maxTicks;
    private boolean finalBurst;
    private boolean finalBurstChecked;
    /**
     * While ticks is below burstUntil the fish is on its last run.
     */
    private int burstUntil;
    /**
     * While ticks is below jumpUntil, move tries to start a jump each tick.
     */
    private int jumpUntil;
    private boolean wasAirborne;

    public SportFight(AbstractFish fish, FishingHook hook, boolean goodSet) {
        this.fish = fish;
        this.hook = hook;
        var owner = hook.getPlayerOwner();
        var distance = owner == null ? 0.0 : fish.position().subtract(owner.position()).horizontalDistance();
        species = FishSpecies.of(fish);
        // Heavier fish run longer, for example a fish at half its species' trophy weight adds 5
        // ticks.
        runLength = FishTuning.runTicks(species) + (int) (FishBehavior.of(fish).size().pounds() / species.trophyWeight * 10.0F);
        finalBurst = fish.getRandom().nextFloat() < FishTuning.lastRunChance(species);
        var size = FishBehavior.of(fish).size();
        // The size factor is capped at 1.5, so a saltwater trophy-weight fish tires 1.35 times
        // slower and no fish slows beyond 1.525 (saltwater) or 1.225 (freshwater).
        tiringRate = FishTuning.tiringRate(species) / (1.0F + Math.min(1.5F, size.pounds() / species.trophyWeight)
                * (species.saltwater() ? 0.35F : 0.15F));
        boolean saltwaterRod = owner != null && (owner.getMainHandItem().is(LanvaTra.SALTWATER_ROD)
                || owner.getOffhandItem().is(LanvaTra.SALTWATER_ROD));
        LiveBaitCast cast = ((HookAccess) hook).lanvatra$cast();
        // The rod recorded at cast time takes precedence over whatever the player holds now.
        boolean reinforced = cast != null ? cast.saltwaterRod() : saltwaterRod;
        // Freshwater fish pull at 1.0, while a saltwater trophy on an unreinforced rod reaches
        // 1.35 + 0.15 = 1.5.
        pressure = species.saltwater() ? (reinforced ? 1.10F : 1.35F) + (size.trophy() ? 0.15F : 0.0F) : 1.0F;
        // Fights get at least 400 ticks, more when the tiring rate is below 1; every block of
        // distance beyond 16 (counted up to 48) adds 12 ticks, so a 30-block hookup adds 168.
        maxTicks = (int) Math.ceil(400.0F / Math.min(1.0F, tiringRate))
                + (int) Math.ceil(Math.max(0, Math.min(48, distance) - 16) * 12);
        // Slack limit is 45 or 25 ticks, and 10 fewer for a trophy, so a trophy on a poor set goes
        // slack after only 15.
        slackLimit = (goodSet ? 45 : 25) - (FishBehavior.of(fish).size().trophy() ? 10 : 0);
        tightLimit = FishBehavior.of(fish).size().trophy() ? 20 : 32;
        FishBehavior.of(fish).setFighting(true);
        ((HookAccess) hook).lanvatra$follow(fish);
    }

    public float tension() { return tension; }
    public float progress() { return progress; }
    public int ticks() { return ticks; }

    /** Species-dependent cycle between runs and lulls; a last run keeps the fish running. */
    public int motion() {
        // A last run forces phase 0 until it ends. Otherwise a cycle of runLength + 75 ticks
        // splits into run, 20 ticks of phase 1, 35 of phase 2 and 20 of phase 3. With runLength
        // 60, phase values 60 to 79 give 1 and 115 to 134 give 3.
        if (ticks < burstUntil) return 0;
        int phase = ticks % (runLength + 75);
        return phase < runLength ? 0 : phase < runLength + 20 ? 1 : phase < runLength + 55 ? 2 : 3;
    }

    /** Oscillation strength: 0.75 = calm lull, 1 = full surge. */
    public float surge() {
        // A half-sine hump repeats every 30 ticks, so surge is 0.75 at tick 0 and peaks at 1.0 at
        // tick 15.
        return 0.75F + 0.25F * (float) Math.sin((ticks % 30) * Math.PI / 30.0);
    }

    /** The fish's effort right now: motion x surge x how fresh it still is. */
    public float exertion() {
        if (ticks < burstUntil) return surge();
        var motionMul = motion() == 0 ? 1.0F : motion() == 1 ? 0.8F : motion() == 2 ? 0.35F : 0.2F;
        // For example progress 0.5 in phase 2 at full surge gives 0.6 * 0.35 = 0.21.
        return (1.0F - progress * 0.8F) * surge() * motionMul;
    }

    /** True while the fish swims away from the angler against a taut line. */
    public boolean pullingLine() {
        var owner = hook.getPlayerOwner();
        // Positive means the fish's velocity points horizontally away from the angler by more than
        // 0.015.
        return owner != null && tension > 0.2F && fish.getDeltaMovement().dot(
                fish.position().subtract(owner.position()).multiply(1, 0, 1).normalize()) > 0.015;
    }

    public Outcome tick(ServerPlayer player, boolean reeling) {
        // ticks rises first, so the first call sees 1 and the "% 60 == 1" checks fire on it.
        ticks++;
        FishBehavior.of(fish).rememberFightWater();
        // Final burst: a species-dependent run very close to landing.
        if (!finalBurstChecked && progress >= 0.82F && fish.distanceToSqr(player) < 25) {
            // This check runs once per fight, the first time progress reaches 0.82 within 5
            // blocks, and the burst only happens if the constructor's roll succeeded.
            finalBurstChecked = true;
            if (finalBurst) {
                burstUntil = ticks + runLength;
                progress = Math.max(0.0F, progress - 0.10F);
            }
        }
        if (ticks % 60 == 1 && FishTuning.bass(species)) escapeCover = FishCover.find(fish, 5);
        // Jumps are rolled every 60 ticks but not once progress reaches 0.9, and each success
        // opens a 35-tick window.
        if (ticks % 60 == 1 && progress < 0.9F && fish.getRandom().nextFloat() < FishTuning.jumpChance(species)) jumpUntil = ticks + 35;
        boolean airborne = FishJump.active(fish);
        // Tension is only changed on a change of state, dropping 0.12 on leaving the water and
        // rising 0.16 on splashdown.
        if (airborne != wasAirborne) tension = Mth.clamp(tension + (airborne ? -0.12F : 0.16F), 0.0F, 1.0F);
        wasAirborne = airborne;
        var toFish = fish.position().subtract(player.position()).multiply(1, 0, 1);
        double distance = toFish.length();
        var outward = toFish.normalize();
        double alignment = player.getLookAngle().multiply(1, 0, 1).normalize().dot(outward);
        // Alignment is the dot product of the player's horizontal look with the direction to the
        // fish. Facing the fish (0.85 and up) adds nothing, while swinging the rod aside adds up
        // to 0.014 per tick.
        float rodPressure = alignment < 0.4 ? 0.014F : alignment < 0.85 ? 0.005F : 0.0F;
        float runPressure = switch (motion()) { case 0 -> 0.009F; case 1 -> 0.003F; case 2 -> -0.010F; default -> -0.004F; };
        // Muscle effort: a last run is a high-tension burst at full exertion; otherwise the long fight tires the fish.
        if (runPressure > 0) runPressure *= surge() * (ticks < burstUntil ? 1.6F : 1.0F - progress * 0.45F);
        if (fish instanceof BassEntity bass) bass.setFightExertion(exertion());
        // For example reeling during a run at full surge, zero progress, pressure 1 and the rod on
        // the fish gives +0.022 per tick, taking tension from 0.5 past 0.88 in 18 ticks.
        tension = Mth.clamp(tension + (reeling ? 0.013F : -0.012F) + runPressure * pressure + rodPressure, 0.0F, 1.0F);
        slackTicks = tension < 0.15F ? slackTicks + 1 : Math.max(0, slackTicks - 2);
        tightTicks = tension > 0.88F ? tightTicks + 1 : Math.max(0, tightTicks - 2);
        // Slack is checked before breakage, and both return before progress or movement are
        // updated that tick.
        if (slackTicks >= slackLimit) return Outcome.SLACK;
        if (tightTicks >= tightLimit) return Outcome.BROKEN;
        if (tension >= 0.22F && tension <= 0.78F)
            progress = Math.min(1.0F, progress + (FishBehavior.of(fish).size().trophy() ? 0.0046F : 0.006F) * tiringRate);
        move(player, outward, distance, reeling);
        // The hook is pinned at the fish's mid-height with no velocity of its own.
        hook.setPos(fish.position().add(0.0, fish.getBbHeight() * 0.5, 0.0));
        hook.setDeltaMovement(Vec3.ZERO);
        // Landing is checked before the time cap, so a landing on the last allowed tick still
        // counts.
        if (progress >= 1.0F && distance <= 3.5 && Math.abs(fish.getY() - player.getY()) <= 6.0
                && !FishJump.active(fish) && ticks >= burstUntil) return Outcome.LANDED;
        if (ticks >= maxTicks) return Outcome.ESCAPED;
        return Outcome.FIGHTING;
    }

    private void move(ServerPlayer player, Vec3 outward, double distance, boolean reeling) {
        // While airborne, FishJump controls the fish.
        if (FishJump.active(fish)) return;
        if (!fish.isInWater()) { moveOnShore(); return; }
        // Clearing the target forces a fresh shore search the next time the fish leaves water.
        shoreWater = null;
        boolean panfish = FishTuning.panfish(species);
        boolean running = motion() == 0;
        boolean lastRun = ticks < burstUntil;
        double effort = (lastRun ? 1.4 : 1.0 - progress * 0.75) * surge();
        // The fish is only pulled in while reeling below the breaking band, harder as it tires,
        // and at 40% during a last run.
        double pull = reeling && tension < 0.88F ? (0.14 + progress * 0.12) * (lastRun ? 0.4 : 1.0) : 0.0;
        double run = FishTuning.runStrength(species) * (1.0 + Math.min(1.5, FishBehavior.of(fish).size().pounds()
                / species.trophyWeight) * 0.20) * effort * (lastRun ? 0.18 : running ? 0.11 : motion() == 2 ? -0.035 : 0.015);
        if (species == FishSpecies.NORTHERN_PIKE && ticks < runLength) run *= 1.5;
        if (panfish) run *= 0.08;
        int turnTicks = panfish ? 10 : species == FishSpecies.SMALLMOUTH_BASS ? 14 : 20;
        double lateral = (species == FishSpecies.FLOUNDER ? 0.20 : panfish ? 0.17
                : species == FishSpecies.SMALLMOUTH_BASS ? 0.12 : FishTuning.bass(species) ? 0.09 : 0.04) * effort;
        if (!running && !panfish) lateral *= 0.5;
        // The side vector is perpendicular to the line and flips every turnTicks. At 20 it points
        // one way for ticks 0 to 19 and the other for 20 to 39.
        var side = new Vec3(-outward.z, 0.0, outward.x).scale(lateral * ((ticks / turnTicks) % 2 == 0 ? 1 : -1));
        var escape = outward;
        // A running bass heads for cover unless it is within 1 block of it.
        if (running && escapeCover != null && fish.position().distanceToSqr(escapeCover) > 1)
            escape = escapeCover.subtract(fish.position()).multiply(1, 0, 1).normalize();
        if (species == FishSpecies.SALMON) {
            var flow = fish.level().getFluidState(fish.blockPosition()).getFlow(fish.level(), fish.blockPosition())
                    .multiply(1, 0, 1);
            // Salmon run with the current, reversing direction every full run cycle.
            if (flow.lengthSqr() > 0.001) escape = flow.normalize().scale((ticks / (runLength + 75)) % 2 == 0 ? 1.0 : -1.0);
        }
        // The pull toward the angler is skipped within 2 blocks so the fish isn't dragged onto the
        // player.
        var velocity = escape.scale(run).subtract(outward.scale(distance > 2 ? pull : 0.0)).add(side);
        double vertical = FishTuning.deep(species) && running && progress < 0.8F ? (species.bottomDweller() ? -0.13 : -0.09) : 0.0;
        if (reeling && fish.getY() < player.getY() - 1.0)
            vertical += FishTuning.deep(species) ? 0.025 + progress * 0.08 : 0.08;
        // Each tick of the window tries a jump. Success clears the window and leaves velocity to
        // FishJump, and failure makes the fish rise at 0.14.
        if (ticks < jumpUntil) {
            if (FishJump.start(fish, escape, species == FishSpecies.MUSKIE || species == FishSpecies.LAKE_STURGEON)) {
                jumpUntil = 0;
                return;
            }
            vertical = 0.14;
        }
        var next = fish.position().add(velocity.scale(2.0));
        // Horizontal motion is cancelled if two ticks ahead is not water, keeping the fish from
        // swimming onto land.
        if (!fish.level().getFluidState(BlockPos.containing(next)).is(FluidTags.WATER)) velocity = Vec3.ZERO;
        // Rising is tested at the top of the bounding box and sinking at the feet, and vertical
        // motion is dropped if that point isn't water.
        if (!fish.level().getFluidState(BlockPos.containing(fish.position()
                .add(0.0, vertical > 0 ? fish.getBbHeight() + vertical : vertical, 0.0))).is(FluidTags.WATER)) vertical = 0.0;
        // Pathfinding is stopped so the AI doesn't override the velocity set here.
        fish.getNavigation().stop();
        fish.setDeltaMovement(velocity.x, vertical, velocity.z);
        if (velocity.horizontalDistanceSqr() > 0.001) {
            // atan2(-x, z) in degrees matches the game's yaw convention, and body and head are
            // aligned with it.
            fish.setYRot((float) (Mth.atan2(-velocity.x, velocity.z) * 180.0 / Math.PI));
            fish.yBodyRot = fish.getYRot();
            fish.setYHeadRot(fish.getYRot());
        }
    }

    /** Out of water: steer toward the nearest reachable water block close by. */
    private void moveOnShore() {
        fish.getNavigation().stop();
        // A rescan happens every 20 ticks, or sooner if the chosen block stopped being water.
        if (ticks >= nextShoreSearch || shoreWater != null && !fish.level().getFluidState(BlockPos.containing(shoreWater)).is(FluidTags.WATER)) {
            nextShoreSearch = ticks + 20;
            shoreWater = null;
            double best = Double.MAX_VALUE;
            // The search box spans 5 blocks on each side horizontally, 4 below and 1 above.
            for (var pos : BlockPos.betweenClosed(fish.blockPosition().offset(-5, -4, -5), fish.blockPosition().offset(5, 1, 5))) {
                if (!fish.level().hasChunkAt(pos) || !fish.level().getFluidState(pos).is(FluidTags.WATER)) continue;
                var candidate = Vec3.atCenterOf(pos);
                // A block qualifies only if the fish's bounding box would fit there, and the
                // nearest by squared distance wins.
                if (fish.level().noCollision(fish, fish.getBoundingBox().move(candidate.subtract(fish.position())))) {
                    double distance = candidate.distanceToSqr(fish.position());
                    if (distance < best) { best = distance; shoreWater = candidate; }
                }
            }
        }
        if (shoreWater != null) {
            var toward = shoreWater.subtract(fish.position()).multiply(1, 0, 1).normalize().scale(0.12);
            // Only horizontal speed is set, to 0.12, and the current vertical motion is kept. With
            // no target found, the fish is not moved.
            fish.setDeltaMovement(toward.x, fish.getDeltaMovement().y, toward.z);
        }
    }
}
