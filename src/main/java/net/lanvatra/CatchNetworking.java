/*
 * Holds each player's freshly landed fish frozen while the client picks keep, store or release.
 * land records the catch, freezes the fish and sends an Open packet with a random token; the
 * client's Decide packet echoes that token and decide applies the choice. Timeout, disconnect,
 * death, level change and server stop all end in release, which unfreezes the fish and lets it go.
 * The PENDING map, keyed by player UUID, is the state all these paths share.
 */
package net.lanvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class CatchNetworking {
    /**
     * 1200 game ticks is one minute at the normal 20 ticks per second; after it the tick handler
     * releases the fish.
     */
    private static final long DECISION_TICKS = 1200L;
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    // A landed fish held in place while its catcher decides whether to keep, store or release it.
    private record Pending(AbstractFish bass, ItemStack trophy, long token, long expires,
                           boolean invulnerable, boolean noGravity) {}

    public static void register() {
        HandLanding.register();
        PayloadTypeRegistry.clientboundPlay().register(Open.TYPE, Open.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Decide.TYPE, Decide.CODEC);
        // server.execute moves decide onto the server thread, where the tick handler also reads
        // and changes PENDING.
        ServerPlayNetworking.registerGlobalReceiver(Decide.TYPE,
                (packet, context) -> context.server().execute(() -> decide(context.player(), packet)));
        ServerPlayConnectionEvents.DISCONNECT
                .register((handler, server) -> release(handler.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Walks a copy because release removes entries from the map during the loop.
            for (UUID id : List.copyOf(PENDING.keySet())) {
                release(id);
            }
        });
        // PENDING is static, so clearing it stops entries carrying over into a later server in the
        // same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PENDING.clear());
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (Map.Entry<UUID, Pending> e : List.copyOf(PENDING.entrySet())) {
                ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
                Pending pending = e.getValue();
                // Release when the catcher is offline (getPlayer gives null), dead or in another
                // level, when the window has passed, or when the fish has died.
                if (p == null || !p.isAlive() || p.level() != pending.bass.level()
                        || pending.bass.level().getGameTime() >= pending.expires
                        || !pending.bass.isAlive()) {
                    release(e.getKey());
                }
            }
        });
    }

    /**
     * Returns without effect for a fish of unknown species, a dead fish, an aquarium fish, one
     * already landed, or one in a different level from the player.
     */
    public static void land(ServerPlayer player, AbstractFish bass, String bait) {
        if (FishSpecies.of(bass) == null || !bass.isAlive()
                || FishBehavior.of(bass).aquarium() || FishBehavior.of(bass).landed()
                || bass.level() != player.level()) {
            return;
        }
        // One catch per player: an earlier undecided catch is let go before this one replaces it.
        release(player.getUUID());
        FishBehavior.of(bass).setLanded(true);
        player.sendOverlayMessage(Component.empty());
        // decide ignores a Decide whose token differs, so an answer meant for an older catch can't
        // settle this one.
        long token = UUID.randomUUID().getMostSignificantBits();
        // The fish's own invulnerable and no-gravity flags are saved for restore; the deadline is
        // the current game time plus the window, e.g. 5000 + 1200 = 6200.
        PENDING.put(player.getUUID(), new Pending(bass, CatchData.trophy(bass, player, bait), token,
                player.level().getGameTime() + DECISION_TICKS, bass.isPermanentlyInvulnerable(), bass.isNoGravity()));
        if (!FishBehavior.of(bass).catchTag().isEmpty()) {
            FishBehavior.of(bass).catchTag(PENDING.get(player.getUUID()).trophy);
        }
        // Frozen until decided: no ordinary damage, no falling and no leftover velocity.
        bass.setPermanentlyInvulnerable(true);
        bass.setNoGravity(true);
        bass.setDeltaMovement(Vec3.ZERO);
        FishingRecords records = player.level().getServer().overworld().getDataStorage().computeIfAbsent(FishingRecords.TYPE);
        // record returns whether this weight is the player's best for the species; that flag feeds
        // both the advancements and the Open packet.
        boolean best = records.record(player.getUUID(), FishSpecies.of(bass), FishBehavior.of(bass).size().pounds());
        LanvaTraAdvancements.caught(player, bass, bait, best, records.previouslyReleased(bass.getUUID()));
        MinecraftServer server = player.level().getServer();
        if (TournamentNetworking.data(server).record(player.getUUID(), bass.getUUID(), FishSpecies.of(bass),
                FishBehavior.of(bass).size().pounds(), FishBehavior.of(bass).size().inches(), bait, server.overworld().getGameTime())) {
            TournamentNetworking.broadcast(server);
        }
        player.awardStat(Stats.FISH_CAUGHT);
        // A client without the Open channel could never answer, so the fish is released at once
        // rather than held for the whole window.
        if (ServerPlayNetworking.canSend(player, Open.TYPE)) {
            ServerPlayNetworking.send(player, new Open(token, FishBehavior.of(bass).size().pounds(), best, FishSpecies.of(bass).id,
                    LivewellEntity.nearby(player) != null));
        } else {
            release(player.getUUID());
        }
    }

    /**
     * store is checked before keep, so it wins when both are set; neither flag means release.
     */
    public static void decide(ServerPlayer player, Decide packet) {
        Pending pending = PENDING.get(player.getUUID());
        if (pending == null || pending.token != packet.token) {
            return;
        }
        // Anything that has changed since landing voids the answer and releases the fish instead.
        if (!player.isAlive() || player.level() != pending.bass.level()
                || !pending.bass.isAlive() || FishBehavior.of(pending.bass).aquarium()
                || player.level().getGameTime() >= pending.expires) {
            release(player.getUUID());
            return;
        }
        if (packet.store) {
            LivewellEntity well = LivewellEntity.nearby(player);
            // Only a nearby livewell that accepts the trophy counts; the entry is removed before
            // restore, and the fish entity is discarded because the livewell now holds the trophy.
            if (well != null && well.store(pending.trophy)) {
                PENDING.remove(player.getUUID());
                restore(pending);
                pending.bass.discard();
            } else {
                release(player.getUUID());
                player.sendOverlayMessage(Component.literal(
                        "No livewell with room within 8 blocks. Fish released."));
            }
            return;
        }
        // Removed first, so a later release for this player finds nothing and can't mark a kept
        // fish as released.
        PENDING.remove(player.getUUID());
        restore(pending);
        if (packet.keep) {
            pending.bass.discard();
            // Stringer first, then inventory; the trophy is dropped at the player's feet only when
            // both refuse it.
            if (!StringerData.collect(player, pending.trophy) && !player.getInventory().add(pending.trophy)) {
                player.drop(pending.trophy, false, Prediction.SERVER_ONLY);
            }
            player.containerMenu.broadcastChanges();
        } else {
            // The records entry is what land reads back through previouslyReleased when the same
            // fish is caught again.
            markReleased(pending.bass);
            FishBehavior.of(pending.bass).releaseCatch();
        }
    }

    private static void restore(Pending p) {
        p.bass.setPermanentlyInvulnerable(p.invulnerable);
        p.bass.setNoGravity(p.noGravity);
    }

    private static void markReleased(AbstractFish fish) {
        fish.level().getServer()
                .overworld().getDataStorage().computeIfAbsent(FishingRecords.TYPE)
                .released(fish.getUUID());
    }

    /**
     * Does nothing without an entry, so any exit path may call it; a fish already removed only
     * loses its entry.
     */
    public static void release(UUID player) {
        Pending p = PENDING.remove(player);
        if (p != null && !p.bass.isRemoved()) {
            restore(p);
            markReleased(p.bass);
            FishBehavior.of(p.bass).releaseCatch();
        }
    }

    public static long pendingToken(UUID player) {
        Pending p = PENDING.get(player);
        return p == null ? 0L : p.token;
    }

    public record Open(long token, float pounds, boolean personalBest, String species, boolean livewell) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Open> TYPE = new CustomPacketPayload.Type<>(LanvaTra.id("catch"));
        /**
         * Writer and reader keep the same field order, and species is limited to 64 characters
         * both ways.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = StreamCodec.of(
                (b, p) -> {
                    b.writeLong(p.token);
                    b.writeFloat(p.pounds);
                    b.writeBoolean(p.personalBest);
                    b.writeUtf(p.species, 64);
                    b.writeBoolean(p.livewell);
                },
                b -> new Open(b.readLong(), b.readFloat(), b.readBoolean(), b.readUtf(64), b.readBoolean()));

        public Open(long token, float pounds, boolean personalBest, String species) {
            this(token, pounds, personalBest, species, false);
        }

        @Override
        public CustomPacketPayload.Type<Open> type() {
            return TYPE;
        }
    }

    /**
     * The client's answer to an Open; its token must match the pending catch.
     */
    public record Decide(long token, boolean keep, boolean store) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Decide> TYPE = new CustomPacketPayload.Type<>(LanvaTra.id("decide"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Decide> CODEC = StreamCodec.of(
                (b, p) -> {
                    b.writeLong(p.token);
                    b.writeBoolean(p.keep);
                    b.writeBoolean(p.store);
                },
                b -> new Decide(b.readLong(), b.readBoolean(), b.readBoolean()));

        public Decide(long token, boolean keep) {
            this(token, keep, false);
        }

        @Override
        public CustomPacketPayload.Type<Decide> type() {
            return TYPE;
        }
    }
}
