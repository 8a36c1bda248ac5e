/*
 * Holds a fought fish beside the player until they land it by hand. begin saves the fish, bait and
 * the fish's original invulnerable and no-gravity flags in READY under the player's UUID, then
 * freezes the fish and places it in nearby water. Each server tick re-places held fish, or
 * releases them if player or fish is gone or they are in different levels. grab, reached by
 * clicking the fish or using an item or block while looking at it, restores the flags and lands
 * the catch; release restores them without landing.
 */
package net.lanvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.phys.Vec3;

public final class HandLanding {
    /**
     * Keeps the fish's own flags so restore can undo what begin overrides.
     */
    private record Ready(AbstractFish fish, String bait, boolean invulnerable, boolean noGravity) {}

    private static final Map<UUID, Ready> READY = new HashMap<>();

    public static boolean waiting(UUID player) {
        return READY.containsKey(player);
    }

    public static void register() {
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            // Clicking a held species fish lands it. Otherwise, and on the client where grab isn't
            // tried, a 45° presentation pitch, as set by position, takes the click instead of
            // passing it on.
            if (entity instanceof AbstractFish fish && FishSpecies.of(fish) != null) {
                if (player instanceof ServerPlayer p && grab(p, fish)) {
                    return InteractionResult.SUCCESS;
                }
                return FishBehavior.of(fish).presentationPitch() == 45f
                        ? InteractionResult.SUCCESS : InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        });
        // Using an item or block while aimed at the held fish also lands it and takes that use.
        UseItemCallback.EVENT.register((player, level, hand) -> player instanceof ServerPlayer p && grabNearby(p)
                ? InteractionResult.SUCCESS : InteractionResult.PASS);
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> player instanceof ServerPlayer p && grabNearby(p)
                ? InteractionResult.SUCCESS : InteractionResult.PASS);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> release(handler.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Iterates a copy because release removes entries from READY.
            for (UUID id : List.copyOf(READY.keySet())) {
                release(id);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (Map.Entry<UUID, Ready> entry : List.copyOf(READY.entrySet())) {
                ServerPlayer p = server.getPlayerList().getPlayer(entry.getKey());
                Ready ready = entry.getValue();
                // The hold ends if the player is gone or dead, the fish has died, or they are in
                // different levels.
                if (p == null || !p.isAlive() || p.level() != ready.fish.level() || !ready.fish.isAlive()) {
                    release(entry.getKey());
                    continue;
                }
                position(p, ready.fish);
                // Repeats the prompt every 40 player ticks, or two seconds.
                if (p.tickCount % 40 == 0) {
                    p.sendOverlayMessage(Component.literal(
                            "Right-click the fish to land it"));
                }
            }
        });
    }

    public static void begin(ServerPlayer p, AbstractFish fish, String bait) {
        if (!p.isAlive() || p.isSpectator() || !fish.isAlive() || fish.level() != p.level()
                || FishSpecies.of(fish) == null || FishBehavior.of(fish).aquarium()
                || FishBehavior.of(fish).landed()) {
            return;
        }
        // Releasing any earlier fish first keeps one held fish per player.
        release(p.getUUID());
        FishJump.stop(fish);
        FishBehavior.of(fish).rememberFightWater();
        // Original flags are saved before being overridden just below.
        READY.put(p.getUUID(), new Ready(fish, bait, fish.isPermanentlyInvulnerable(), fish.isNoGravity()));
        FishBehavior.of(fish).setLanded(true);
        fish.setPermanentlyInvulnerable(true);
        fish.setNoGravity(true);
        position(p, fish);
        p.sendOverlayMessage(Component.literal(
                "Right-click the fish to land it"));
    }

    private static void position(ServerPlayer p, AbstractFish fish) {
        // Horizontal direction from player to fish; when there is no usable horizontal offset, the
        // look direction is used instead.
        Vec3 outward = fish.position().subtract(p.position()).multiply(1, 0, 1).normalize();
        if (outward.lengthSqr() < 0.01) {
            outward = p.getLookAngle().multiply(1, 0, 1).normalize();
        }
        Vec3 target = p.position().add(outward.scale(2.2));
        Vec3 water = null;
        double best = Double.MAX_VALUE;

        // Scans a 5×9×5 box around a point 2.2 blocks out, 6 below to 2 above, for loaded water
        // with air directly above.
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(target).offset(-2, -6, -2),
                BlockPos.containing(target).offset(2, 2, 2))) {
            if (!p.level().hasChunkAt(pos) || !p.level().getFluidState(pos).is(FluidTags.WATER)
                    || !p.level().getBlockState(pos.above()).isAir()) {
                continue;
            }
            // Block centre, 0.9 up, sits near the water surface.
            Vec3 candidate = new Vec3(pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5);
            // Spots more than 6 blocks (36 squared) from the player are skipped.
            if (candidate.distanceToSqr(p.position()) > 36) {
                continue;
            }
            if (p.level().noCollision(fish, fish.getBoundingBox()
                    .move(candidate.subtract(fish.position())))) {
                // The free spot closest to the target wins; on a tie the first one found is kept.
                double score = candidate.distanceToSqr(target);
                if (score < best) {
                    best = score;
                    water = candidate;
                }
            }
        }

        // With no spot found the fish stays where it is but is still frozen and turned.
        if (water != null) {
            fish.setPos(water);
            FishBehavior.of(fish).rememberFightWater();
        }
        fish.getNavigation().stop();
        fish.setDeltaMovement(Vec3.ZERO);
        // Air is refilled each placement while it is held.
        fish.setAirSupply(fish.getMaxAirSupply());
        Vec3 toward = p.position().subtract(fish.position());
        // Yaw faces the player: with the player straight along +z, toward is (0, 0, 1) and
        // atan2(-0, 1) gives 0°.
        fish.setYRot((float) Math.toDegrees(Math.atan2(-toward.x, toward.z)));
        fish.yBodyRot = fish.getYRot();
        fish.setYHeadRot(fish.getYRot());
        FishBehavior.of(fish).presentationPitch(45f);
    }

    public static boolean grabNearby(ServerPlayer p) {
        Ready ready = READY.get(p.getUUID());
        if (ready == null) {
            return false;
        }
        // Within 7 blocks of the eyes and a dot product above 0.65, or about 49° of the look
        // direction.
        Vec3 direction = ready.fish.getBoundingBox().getCenter().subtract(p.getEyePosition());
        return direction.lengthSqr() <= 49
                && p.getLookAngle().dot(direction.normalize()) > 0.65
                && grab(p, ready.fish);
    }

    public static boolean grab(ServerPlayer p, AbstractFish fish) {
        Ready ready = READY.get(p.getUUID());
        // Only the caller's own held fish, alive, in the same level and within 7 blocks.
        if (ready == null || ready.fish != fish || !fish.isAlive() || p.level() != fish.level()
                || p.distanceToSqr(fish) > 49) {
            return false;
        }
        // Removed first so the tick handler and release no longer treat it as held.
        READY.remove(p.getUUID());
        restore(ready);
        FishBehavior.of(fish).setLanded(false);
        CatchNetworking.land(p, fish, ready.bait);
        LanvaTraAdvancements.award(p, "first_sport_fish");
        return true;
    }

    private static void restore(Ready ready) {
        ready.fish.setPermanentlyInvulnerable(ready.invulnerable);
        ready.fish.setNoGravity(ready.noGravity);
        FishBehavior.of(ready.fish).presentationPitch(0);
    }

    public static void release(UUID player) {
        // Unlike grab, calls releaseCatch instead of landing, and leaves the landed flag to that
        // call.
        Ready ready = READY.remove(player);
        if (ready != null) {
            restore(ready);
            FishBehavior.of(ready.fish).releaseCatch();
        }
    }
}
