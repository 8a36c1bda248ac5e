/*
 * Runs the server side of casting the fly rod. When the player starts drawing the rod, begin
 * stores a Stroke in CASTS under their UUID, along with the yaw they face. Each Motion packet from
 * the client feeds that stroke on the server thread, counting swings and playing a swish. On
 * release, launch removes the stroke and, if it has at least two swings, spawns a hook along the
 * stored yaw at a speed set by how well the swings were timed.
 */
package net.lanvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class FlyCasting {
    /**
     * One in-progress stroke per player UUID; a plain HashMap, so the packet receiver defers to
     * the server thread before touching it.
     */
    private static final Map<UUID, Stroke> CASTS = new HashMap<>();

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(Motion.TYPE, Motion.CODEC);
        // Packets arrive off the main thread; execute moves the handling onto the server thread.
        ServerPlayNetworking.registerGlobalReceiver(Motion.TYPE, (packet, c) -> c.server().execute(() -> {
            ServerPlayer p = c.player();
            Stroke s = CASTS.get(p.getUUID());
            // Motion only counts while a stroke exists and the player is alive, still drawing the
            // fly rod and has no hook out.
            if (s == null || !p.isAlive() || !p.isUsingItem() || !p.getUseItem().is(LanvaTra.FLY_ROD) || p.fishing != null) {
                return;
            }
            int previous = s.swings;
            s.move(packet.x, packet.y, p.level().getGameTime());
            // Sound plays only on a packet that added a swing and at least 7 ticks after the last
            // one; lastSound starts at -100, so the first swing always passes. Swings at ticks
            // 100, 104 and 107 give sounds at 100 and 107.
            if (s.swings > previous && p.level().getGameTime() - s.lastSound >= 7) {
                s.lastSound = p.level().getGameTime();
                p.level().playSound(null, p.getX(), p.getEyeY(), p.getZ(), FishingSounds.FLY,
                        SoundSource.PLAYERS, 0.32f, 0.92f + p.level().getRandom().nextFloat() * 0.12f);
            }
        }));
        // Strokes are dropped on disconnect and on server stop so none outlive their player or
        // server.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CASTS.remove(handler.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CASTS.clear());
    }

    public static void begin(ServerPlayer p) {
        Stroke stroke = new Stroke();
        // Cast direction is fixed to where the player faced when drawing began, not where they
        // look at release.
        stroke.yaw = p.getYRot();
        CASTS.put(p.getUUID(), stroke);
    }

    public static boolean launch(ServerPlayer p, ItemStack rod) {
        // Removed before any check, so every release ends the stroke, even a failed one; a new
        // cast needs begin again.
        Stroke s = CASTS.remove(p.getUUID());
        // The rod must still carry fly bait and be held, by identity, in one of the player's
        // hands.
        if (s == null || !s.ready() || !p.isAlive() || !p.canInteractWithLevel() || p.fishing != null
                || !rod.is(LanvaTra.FLY_ROD) || !Bait.get(rod).equals("fly")
                || (p.getMainHandItem() != rod && p.getOffhandItem() != rod)) {
            p.sendOverlayMessage(Component.literal(
                    "Work the line back and forth before releasing."));
            return false;
        }
        float yaw = p.getYRot();
        float pitch = p.getXRot();
        // Rotation is set to the stored yaw and pitch -8 while the hook is constructed, then put
        // back, so the player's view is unchanged.
        p.setYRot(s.yaw);
        p.setXRot(-8);
        FishingHook hook = new FishingHook(p, p.level(), 0, 0);
        p.setYRot(yaw);
        p.setXRot(pitch);
        // Pitch -8 aims slightly upward; the hook starts 0.3 blocks ahead of the eyes at 1.1 times
        // power, from 1.265 up to 2.365 blocks per tick.
        Vec3 forward = Vec3.directionFromRotation(-8, s.yaw);
        hook.setPos(p.getEyePosition().add(forward.scale(0.3)));
        hook.setDeltaMovement(forward.scale(1.1 * s.power()));
        ((HookAccess) hook).lanvatra$initialize(rod);
        p.level().addFreshEntity(hook);
        p.level().playSound(null, p.getX(), p.getEyeY(), p.getZ(), FishingSounds.FLY,
                SoundSource.PLAYERS, 0.45f, 1.05f);
        return true;
    }

    /**
     * Per-player swing tracking: direction is the last nonzero vertical sign, travel the vertical
     * motion summed since the last reversal, good the well-timed swings.
     */
    public static final class Stroke {
        public int direction, swings, good;
        public float travel, aim, yaw;
        public long lastTurn, lastPacket = -1, lastSound = -100;

        // Counts reversals of vertical motion as swings; well-timed reversals add power.
        public void move(float x, float y, long tick) {
            // Non-finite values and a second packet in the same game tick are ignored; x is only
            // checked, never used.
            if (!Float.isFinite(x) || !Float.isFinite(y) || lastPacket == tick) {
                return;
            }
            lastPacket = tick;
            int sign = y > 0 ? 1 : y < 0 ? -1 : 0;
            if (sign == 0) {
                return;
            }
            if (sign != direction) {
                // A reversal counts as a swing only after at least 12 units of travel; shorter
                // jiggles just reset travel. From the initial direction 0, travel is 0, so the
                // first reversal never counts.
                if (travel >= 12) {
                    swings++;
                    long dt = tick - lastTurn;
                    // Swings 5 to 20 ticks apart count as good; dt is measured from lastTurn,
                    // which starts at 0.
                    if (dt >= 5 && dt <= 20) {
                        good++;
                    }
                    lastTurn = tick;
                }
                direction = sign;
                travel = 0;
            }
            // Each packet adds at most 80, so one large value can't make a swing on its own.
            travel += Math.min(80, Math.abs(y));
        }

        public boolean ready() {
            return swings >= 2;
        }

        public float power() {
            // Good swings are capped at 4: zero gives 1.15 and four or more give 1.15 + 1.0 =
            // 2.15.
            return 1.15f + Math.min(4, good) * 0.25f;
        }
    }

    public record Motion(float x, float y) implements CustomPacketPayload {
        public static final Type<Motion> TYPE = new Type<>(LanvaTra.id("fly_motion"));
        /**
         * Two floats, x then y; the order must match on both ends.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Motion> CODEC = new StreamCodec<>() {
            @Override
            public Motion decode(RegistryFriendlyByteBuf b) {
                return new Motion(b.readFloat(), b.readFloat());
            }

            @Override
            public void encode(RegistryFriendlyByteBuf b, Motion p) {
                b.writeFloat(p.x);
                b.writeFloat(p.y);
            }
        };

        @Override
        public Type<Motion> type() {
            return TYPE;
        }
    }
}
