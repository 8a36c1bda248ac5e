/*
 * Journal support. Best per-species values from the FishingRecords saved data go to the client in
 * an Open payload. giveOnce puts one journal into the first empty inventory slot and marks the
 * player in the records; it is tried on join and every 20 overworld ticks until it succeeds.
 */
package net.lanvatra;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class JournalNetworking {
    private JournalNetworking() {}

    public record Open(Map<String, Float> best) implements CustomPacketPayload {
        public static final Type<Open> TYPE = new Type<>(LanvaTra.id("journal"));
        /**
         * One float per species in FishSpecies.values() order, with no keys or count, so both
         * sides need the same species list; absent species encode as 0.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = new StreamCodec<>() {
            @Override public Open decode(RegistryFriendlyByteBuf b) {
                Map<String, Float> best = new HashMap<>();
                for (FishSpecies species : FishSpecies.values()) {
                    best.put(species.id, b.readFloat());
                }
                return new Open(best);
            }
            @Override public void encode(RegistryFriendlyByteBuf b, Open p) {
                for (FishSpecies species : FishSpecies.values()) {
                    b.writeFloat(p.best.getOrDefault(species.id, 0f));
                }
            }
        };
        /**
         * Copied into an immutable map; Map.copyOf rejects null keys and values.
         */
        public Open { best = Map.copyOf(best); }
        @Override public Type<Open> type() { return TYPE; }
    }

    public static FishingRecords records(ServerPlayer player) {
        // Kept in the overworld's data storage, so all dimensions share one record, created on
        // first use.
        return player.level().getServer().overworld().getDataStorage()
                .computeIfAbsent(FishingRecords.TYPE);
    }

    public static Open snapshot(ServerPlayer player) {
        FishingRecords records = records(player);
        Map<String, Float> best = new HashMap<>();
        for (FishSpecies species : FishSpecies.values()) {
            best.put(species.id, records.best(player.getUUID(), species));
        }
        return new Open(best);
    }

    public static void open(ServerPlayer player) {
        // Clients without this payload registered get nothing.
        if (ServerPlayNetworking.canSend(player, Open.TYPE)) {
            ServerPlayNetworking.send(player, snapshot(player));
        }
    }

    public static boolean giveOnce(ServerPlayer player) {
        FishingRecords records = records(player);
        if (records.journalReceived(player.getUUID()) || !player.isAlive()) {
            return false;
        }
        // Slots 0 to 35 are the hotbar and main inventory; armour and offhand are skipped.
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot).isEmpty()) {
                player.getInventory().setItem(slot, new ItemStack(LanvaTra.JOURNAL));
                // Marked only after the item is placed, so a full inventory is retried later.
                records.journalReceivedOnce(player.getUUID());
                // Syncs the new item to the client right away.
                player.containerMenu.broadcastChanges();
                return true;
            }
        }
        return false;
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Open.TYPE, Open.CODEC);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                giveOnce(handler.player));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Every 20 overworld ticks, one second, everyone online who lacks a journal is tried
            // again.
            if (server.overworld().getGameTime() % 20 == 0) {
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    giveOnce(player);
                }
            }
        });
    }
}
