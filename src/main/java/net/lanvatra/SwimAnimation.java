/*
 * Holds per-entity swim animation state that the tick methods advance once per game tick. tick
 * drives an activity level and a cyclic phase, and tickPitch eases pitch toward the elevation of
 * smoothed movement. Both store the previous value before updating, and the getters interpolate
 * between previous and current with the partial-tick delta for smooth rendering.
 */
package net.lanvatra;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class SwimAnimation {
    private float phase;
    private float previousPhase;
    private float activity;
    private float previousActivity;
    private float pitch;
    private float previousPitch;
    private Vec3 smoothMovement =
            Vec3.ZERO;

    public float pitch(float delta) {
        return Mth.lerp(delta, previousPitch, pitch);
    }

    public float phase(float delta) {
        return Mth.lerp(delta, previousPhase, phase);
    }

    public float activity(float delta) {
        return Mth.lerp(delta, previousActivity, activity);
    }

    public void tick(Vec3 movement, boolean water, float exertion) {
        previousActivity = activity;
        // Movement of length 2 or more (squared 4) counts as zero speed, so a teleport-sized jump
        // does not spike the animation.
        float speed = movement.lengthSqr() < 4.0D ? (float) movement.length() : 0.0F;
        // In water, for example, speed 0.05 with no exertion gives (0.05 − 0.004) × 9 ≈ 0.41. Out
        // of water the target is always 1.
        float target = water
                ? Mth.clamp(Math.max(0.0F, speed - 0.004F) * 9.0F
                        + exertion * 0.65F, 0.0F, 1.0F)
                : 1.0F;
        // Activity rises by 35% of the gap but falls by only 18%; from 0 toward 0.41 it reaches
        // about 0.145 after one tick.
        activity += (target - activity) * (target > activity ? 0.35F : 0.18F);
        // The wrap happens before previousPhase is stored, so previous and current always lie in
        // the same cycle and the interpolation never crosses the wrap.
        if (phase > Math.TAU) {
            phase -= (float) Math.TAU;
        }
        previousPhase = phase;
        phase += water ? 0.12F + activity * 0.48F : 0.62F;
    }

    public void tickPitch(Vec3 movement, boolean swimming,
            float presentationPitch) {
        previousPitch = pitch;
        // When not swimming, or on a teleport-sized move, the smoothed movement resets so pitch
        // eases back toward level.
        if (!swimming || movement.lengthSqr() >= 4.0D) {
            smoothMovement = Vec3.ZERO;
        } else {
            smoothMovement = smoothMovement.lerp(movement, 0.25D);
        }

        double speed = smoothMovement.length();
        // Smoothstep weight: 0 at speed 0.008 or below and 1 at 0.04 or above; speed 0.024 gives
        // 0.5, which stays 0.5.
        float weight = Mth.clamp((float) ((speed - 0.008D) / 0.032D), 0.0F, 1.0F);
        weight = weight * weight * (3.0F - 2.0F * weight);
        // Elevation of the smoothed movement in degrees, clamped to ±60. The 0.01 floor on
        // horizontal distance means straight-up movement gives nearly 90°, which is then clamped
        // to 60.
        float target = Mth.clamp(
                (float) Math.toDegrees(
                        Math.atan2(
                                smoothMovement.y,
                                Math.max(
                                        0.01D,
                                        smoothMovement.horizontalDistance())))
                        , -60.0F, 60.0F) * weight;
        // A non-zero presentation pitch replaces the movement-based target.
        if (presentationPitch != 0.0F) {
            target = presentationPitch;
        }
        // Pitch closes 25% of the gap, capped at 6° per tick; a 40° gap moves by 6°.
        pitch += Mth.clamp((target - pitch) * 0.25F, -6.0F, 6.0F);
    }
}
