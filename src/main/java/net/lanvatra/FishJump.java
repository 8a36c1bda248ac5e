/*
 * Runs a scripted leap of a fish out of the water. start checks for air above the fish and records
 * a Flight in a weakly keyed map. It sets the launch velocity and splashes. tick, on the server
 * only, then adds gravity each call and overrides navigation and movement. It tilts the fish
 * through FishBehavior's presentation pitch until an end condition fires. stop clears both the
 * entry and the pitch.
 */
package net.lanvatra;

import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.phys.Vec3;

public final class FishJump {
    /**
     * Weak keys let an entry disappear once a fish is no longer referenced elsewhere, even if stop
     * was never called.
     */
    private static final WeakHashMap<AbstractFish, Flight> FLIGHTS = new WeakHashMap<>();

    public static boolean active(AbstractFish fish) { return FLIGHTS.containsKey(fish); }

    public static boolean start(AbstractFish fish, Vec3 horizontal, boolean spectacular) {
        // needs air above the fish to leap into
        if (active(fish) || !fish.level().getBlockState(BlockPos.containing(fish.position().add(0, fish.getBbHeight() + 0.55, 0))).isAir()) return false;
        // Worked example: horizontal speed is fixed at 0.16 whatever its length. The lift is 0.62
        // for a spectacular jump or 0.48 otherwise.
        Vec3 velocity = horizontal.multiply(1, 0, 1).normalize().scale(0.16).add(0, spectacular ? 0.62 : 0.48, 0);
        FLIGHTS.put(fish, new Flight(velocity));
        fish.getNavigation().stop();
        fish.setDeltaMovement(velocity);
        splash(fish);
        return true;
    }

    public static void stop(AbstractFish fish) {
        FLIGHTS.remove(fish);
        FishBehavior.of(fish).presentationPitch(0);
    }

    public static void tick(AbstractFish fish) {
        if (fish.level().isClientSide()) return;
        Flight flight = FLIGHTS.get(fish);
        if (flight == null) return;
        if (!fish.isAlive() || FishBehavior.of(fish).landed()) {
            stop(fish);
            return;
        }
        flight.ticks++;
        // The flight ends back in water only after 8 ticks while falling, or on ground, or after
        // 40 ticks. With 0.48 lift, y turns negative after 11 decrements, so the earliest water
        // end is tick 12.
        if ((flight.ticks > 8 && flight.velocity.y < 0 && fish.isInWater()) || fish.onGround() || flight.ticks > 40) {
            splash(fish);
            stop(fish);
            return;
        }
        flight.velocity = flight.velocity.add(0, -0.045, 0);
        fish.getNavigation().stop();
        fish.setDeltaMovement(flight.velocity);
        // Pitch uses a fixed 0.30 horizontal term. At 0.48 upward that gives about 58 degrees
        // nose-up.
        FishBehavior.of(fish).presentationPitch((float) Math.toDegrees(Math.atan2(flight.velocity.y, 0.30)));
    }

    private static void splash(AbstractFish fish) {
        if (fish.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SPLASH, fish.getX(), fish.getY(), fish.getZ(), 18, 0.4, 0.15, 0.4, 0.08);
            level.playSound(null, fish.blockPosition(), SoundEvents.FISHING_BOBBER_SPLASH, SoundSource.NEUTRAL, 0.8f, 1f);
        }
    }
    private static final class Flight { Vec3 velocity; int ticks; Flight(Vec3 velocity) { this.velocity = velocity; } }
}
