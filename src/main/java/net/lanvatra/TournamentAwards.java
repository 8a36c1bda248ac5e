/*
 * Saved world data that turns finished tournaments into trophy items for human winners. finish
 * records each finished event once. Unless the event was cancelled, it queues a trophy under the
 * key "event/id" for every rank-1 human row with at least one catch. deliver puts queued trophies
 * into free inventory slots of the matching players. tick runs both steps for every online player,
 * so a trophy waits until its winner is online, alive and has room.
 */
package net.lanvatra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class TournamentAwards extends SavedData {
    private final Set<String> completed;
    private final Map<String, TournamentTrophyData> pending;

    /**
     * completed is stored as a list. The private constructor rebuilds a HashSet and a
     * LinkedHashMap, so both collections are mutable and pending keeps its insertion order.
     */
    public static final Codec<TournamentAwards> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().fieldOf("completed").forGetter(a -> new ArrayList<>(a.completed)),
            Codec.unboundedMap(Codec.STRING, TournamentTrophyData.CODEC).fieldOf("pending").forGetter(a -> a.pending))
            .apply(i, TournamentAwards::new));
    public static final SavedDataType<TournamentAwards> TYPE =
            new SavedDataType<>(LanvaTra.id("tournament_awards"), TournamentAwards::new, CODEC, null);

    public TournamentAwards() {
        this(List.of(), Map.of());
    }

    private TournamentAwards(List<String> completed, Map<String, TournamentTrophyData> pending) {
        this.completed = new HashSet<>(completed);
        this.pending = new LinkedHashMap<>(pending);
    }

    public static TournamentAwards get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public void finish(TournamentData data) {
        TournamentData.State s = data.state();
        // If add returns false, the event was already handled, so a finished event is never
        // awarded twice. The data is marked dirty before the cancelled check, so cancelled events
        // are still recorded as completed.
        if (s.phase != TournamentData.Phase.FINISHED || !completed.add(s.event)) return;
        setDirty();
        if (s.cancelled) return;
        List<TournamentData.Row> winners = data.view(s.ends).rows().stream()
                .filter(r -> r.rank() == 1 && r.catches() > 0).toList();
        for (TournamentData.Row row : winners) {
            TournamentData.Angler angler = s.anglers.get(row.id());
            // Bot winners receive no trophy.
            if (angler.bot == null) pending.put(s.event + "/" + row.id(), new TournamentTrophyData(s.event, row.id(),
                    row.name(), s.ends, s.minutes, s.limit, s.species, row.weight(), row.biggest(),
                    row.catches(), winners.size() > 1, angler.catchDetails));
        }
    }

    public int pendingCount() { return pending.size(); }

    public void deliver(ServerPlayer player) {
        if (!player.isAlive()) return;
        // Iterating over a copy allows entries to be removed inside the loop.
        for (Map.Entry<String, TournamentTrophyData> entry : List.copyOf(pending.entrySet())) {
            if (!entry.getValue().winner().equals(player.getUUID().toString())) continue;
            int slot = player.getInventory().getFreeSlot();
            // With a full inventory, the remaining trophies stay pending and are retried on a
            // later tick.
            if (slot < 0) return;
            player.getInventory().setItem(slot, entry.getValue().item());
            pending.remove(entry.getKey());
            setDirty();
            player.containerMenu.broadcastChanges();
            LanvaTraAdvancements.award(player, "tournament_win");
            player.sendSystemMessage(Component.literal("Tournament won! Your engraved Fish On trophy is in your inventory."));
        }
    }

    public static void tick(MinecraftServer server, TournamentData data) {
        TournamentAwards awards = get(server);
        awards.finish(data);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) awards.deliver(player);
    }
}
