/*
 * Runs computer-controlled anglers in a tournament held in TournamentData.State. populate adds bot
 * anglers drawn from a fixed profile list, each carrying a Progress that schedules its next
 * attempt. Every server tick, tick lands delayed catches. On ticks divisible by 100, while the
 * event runs and a bot is due, it samples water around one participating player for species that
 * could spawn there. It hands these to simulate, which rolls a species and a success chance for
 * each due bot. The fish is then either scored through complete or parked as a Pending landing
 * that finishPending scores later, and each bot-state change is followed by data.changed().
 */
package net.lanvatra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class TournamentBots {
    /**
     * success is the base catch chance to which a profile's skill is added, and delay is the base
     * tick gap between a bot's attempts, to which simulate adds 0 to 400.
     */
    public enum Difficulty {
        CASUAL("Casual", 0.48f, 420), NORMAL("Normal", 0.55f, 400), COMPETITIVE("Competitive", 0.80f, 220);
        public final String label;
        final float success;
        final int delay;
        Difficulty(String label, float success, int delay) {
            this.label = label;
            this.success = success;
            this.delay = delay;
        }
    }

    /**
     * A successfully rolled catch not yet scored; landAt is the game tick from which finishPending
     * may score it.
     */
    public record Pending(FishSpecies species, float pounds, long landAt) {}

    /**
     * profile indexes PROFILES, nextAttempt is the earliest tick of the next roll, and attempts
     * counts rolls and seeds the next one's randomness. pending is null when no catch is waiting
     * to land.
     */
    public record Progress(int profile, long nextAttempt, int attempts, Pending pending) {
        public Progress(int profile, long nextAttempt, int attempts) {
            this(profile, nextAttempt, attempts, null);
        }
    }

    /**
     * Stores the species by its id and, when decoding, rejects weights outside 0.001 to 1000
     * pounds.
     */
    private static final Codec<Pending> PENDING_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(FishSpecies::byId, species -> species.id).fieldOf("species").forGetter(Pending::species),
            Codec.floatRange(0.001F, 1000.0F).fieldOf("pounds").forGetter(Pending::pounds),
            Codec.LONG.fieldOf("landAt").forGetter(Pending::landAt)).apply(i, Pending::new));

    // specialty is a bit mask over FishSpecies ordinals
    private record Profile(String name, float skill, int specialty) {}
    /**
     * As a specialty mask, 3 sets the bits for ordinals 0 and 1.
     */
    private static final int BASS = 3;
    private static final int VARIETY = TournamentData.ALL_SPECIES;
    /**
     * Twelve profiles; populate takes the first count of them after a seeded shuffle, so
     * validCount's largest count, 10, fits. skill is added on top of the difficulty's success.
     */
    private static final List<Profile> PROFILES = List.of(
            new Profile("Block Dance", 0.13f, BASS), new Profile("Kevin VanDirt", 0.11f, BASS), new Profile("Jimmy Crafton", 0.05f, BASS),
            new Profile("Roland Craftin", 0.08f, BASS), new Profile("Hank Parkour", 0.04f, BASS), new Profile("Mike Mineaconelli", 0.07f, BASS),
            new Profile("Jeremy Waded", 0.09f, VARIETY), new Profile("Al Lureder", 0.06f, 80),
            new Profile("Buck McBlock", -0.04f, VARIETY), new Profile("Rod Castwell", 0.02f, VARIETY),
            new Profile("ReelDeal42", 0.0f, VARIETY),
            new Profile("CreeperCreekCarl", -0.02f, 65568));

    /**
     * The profile index must lie within PROFILES, and an absent pending field decodes to null.
     */
    public static final Codec<Progress> PROGRESS_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, PROFILES.size() - 1).fieldOf("profile").forGetter(Progress::profile),
            Codec.LONG.fieldOf("nextAttempt").forGetter(Progress::nextAttempt),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("attempts").forGetter(Progress::attempts),
            PENDING_CODEC.optionalFieldOf("pending").forGetter(p -> Optional.ofNullable(p.pending)))
            .apply(i, (profile, nextAttempt, attempts, pending) -> new Progress(profile, nextAttempt, attempts, pending.orElse(null))));

    /**
     * Zero means no bots are added.
     */
    public static boolean validCount(int count) { return count == 0 || count == 3 || count == 5 || count == 10; }

    static void populate(TournamentData.State state) {
        var order = new ArrayList<Integer>();
        for (int i = 0; i < PROFILES.size(); i++) order.add(i);
        // Seeding from the event's hash makes the same event always pick the same profiles in the
        // same order.
        var random = new Random(state.event.hashCode());
        Collections.shuffle(order, random);
        for (int i = 0; i < state.bots.count(); i++) {
            int profile = order.get(i);
            // A name-based UUID from the event and profile index, so populating one event again
            // yields the same ids and overwrites rather than duplicates anglers.
            String id = UUID.nameUUIDFromBytes((state.event + ":bot:" + profile).getBytes(StandardCharsets.UTF_8)).toString();
            var angler = new TournamentData.Angler(id, PROFILES.get(profile).name);
            // The first attempt falls 200 to 599 ticks after the event starts.
            angler.bot = new Progress(profile, state.starts + 200 + random.nextInt(400), 0);
            state.anglers.put(id, angler);
        }
    }

    /**
     * weight is the spawn entry's weight for the weighted pick; activity multiplies a bot's skill
     * in the success chance.
     */
    record Opportunity(FishSpecies species, int weight, float activity) {}

    /**
     * Lists the species the chunk generator would spawn as water-ambient mobs at pos, keeping
     * those whose bit is set in mask and whose habitat checks pass. Returns empty outside the
     * overworld, when a chunk around pos is unloaded, or when pos holds no water.
     */
    static List<Opportunity> opportunities(ServerLevel level, BlockPos pos, int mask) {
        if (level.dimension() != Level.OVERWORLD || !loadedNeighborhood(level, pos) || !level.getFluidState(pos).is(FluidTags.WATER)) return List.of();
        var result = new ArrayList<Opportunity>();
        for (var entry : level.getChunkSource().getGenerator().getMobsAt(level, level.structureManager(), MobCategory.WATER_AMBIENT, pos).unwrap()) {
            FishSpecies species = null;
            // Maps the entry's entity type back to a species: COD and SALMON use the vanilla
            // types, all others FISH_TYPES; entries that match no species are skipped.
            for (var candidate : FishSpecies.values()) {
                EntityType<? extends AbstractFish> type = candidate == FishSpecies.COD
                        ? EntityTypes.COD : candidate == FishSpecies.SALMON ? EntityTypes.SALMON : LanvaTra.FISH_TYPES.get(candidate);
                if (entry.value().type() == type) { species = candidate; break; }
            }
            // A species at ordinal 2, for example, needs bit value 4 set in mask.
            if (species == null || (mask & 1 << species.ordinal()) == 0) continue;
            var water = FishingConditions.sample(level, pos);
            if (water.ice()) continue;
            // Species for which custom() is false skip the habitat checks and rely on the spawn
            // list alone.
            if (species.custom()) {
                if (species.saltwater()) {
                    if (!BassSpawning.oceanHabitat(level, pos, species)) continue;
                } else {
                    // climb to the top of the water column, at most 32 blocks
                    var top = pos;
                    for (int i = 0; i < 32 && level.getFluidState(top.above()).is(FluidTags.WATER); i++) top = top.above();
                    // Freshwater habitat is tested at the column top, while the bottom-dweller
                    // check uses the original pos.
                    if (!BassSpawning.habitat(level, top) || (species.bottomDweller() && !BassSpawning.bottomHabitat(level, pos, species))) continue;
                }
            }
            result.add(new Opportunity(species, entry.weight(), FishingConditions.bonus(species, "", water)));
        }
        return result;
    }

    /**
     * Requires pos and the eight positions 16 blocks off along x and z to be loaded, which spans
     * the chunks around pos.
     */
    private static boolean loadedNeighborhood(ServerLevel level, BlockPos pos) {
        for (int x = -16; x <= 16; x += 16)
            for (int z = -16; z <= 16; z += 16)
                if (!level.hasChunkAt(pos.offset(x, 0, z))) return false;
        return true;
    }

    /**
     * Picks one living, non-spectator overworld player who is an angler, rotating every 100 ticks:
     * with 3 such players at tick 1200, 1200 / 100 = 12 and 12 mod 3 = 0 picks the first. It then
     * probes a 5 by 5 grid of columns 12 blocks apart around that player.
     */
    private static List<Opportunity> sample(MinecraftServer server, TournamentData.State state, long now) {
        var players = server.getPlayerList().getPlayers().stream()
                .filter(p -> state.anglers.containsKey(p.getUUID().toString()) && p.isAlive() && !p.isSpectator() && p.level().dimension() == Level.OVERWORLD)
                .toList();
        if (players.isEmpty()) return List.of();
        var player = players.get(Math.floorMod(now / 100, players.size()));
        var level = player.level();
        var result = new ArrayList<Opportunity>();
        for (int x = -24; x <= 24; x += 12)
            for (int z = -24; z <= 24; z += 12) {
                var column = player.blockPosition().offset(x, 0, z);
                if (!loadedNeighborhood(level, column)) continue;
                // The heightmap gives the y just above the topmost blocking block, so surface - 1
                // is that block; if it isn't water, one block lower is tried.
                int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ());
                var top = new BlockPos(column.getX(), surface - 1, column.getZ());
                if (!level.getFluidState(top).is(FluidTags.WATER)) top = top.below();
                if (!level.getFluidState(top).is(FluidTags.WATER)) continue;
                // Probes 1, 4 and 9 blocks under the top; probes that land below the water yield
                // nothing, since opportunities needs water at pos.
                for (int depth : new int[]{1, 4, 9}) result.addAll(opportunities(level, top.below(depth), state.species));
                var floor = top;
                int depth = 0;
                // Descends to the lowest water block, at most 32 steps, for one probe at the
                // bottom.
                while (depth < 32 && level.getFluidState(floor.below()).is(FluidTags.WATER)) { floor = floor.below(); depth++; }
                result.addAll(opportunities(level, floor, state.species));
            }
        return result;
    }

    /**
     * finishPending runs every tick so delayed catches land on time, while new attempts are
     * simulated only on ticks divisible by 100 and only when some bot's nextAttempt has come.
     * announce reaches only online players who are anglers in the event.
     */
    public static void tick(MinecraftServer server, TournamentData data) {
        long now = server.overworld().getGameTime();
        var state = data.state();
        TournamentAnglers.tick(server, data);
        Consumer<Component> announce = message -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                if (state.anglers.containsKey(player.getUUID().toString())) player.sendSystemMessage(message);
        };
        finishPending(data, now, announce);
        if (state.phase != TournamentData.Phase.RUNNING || now % 100 != 0 || !state.anglers.values().stream().anyMatch(a -> a.bot != null && a.bot.nextAttempt <= now)) return;
        var opportunities = sample(server, state, now);
        // Each bot's choices pass through TournamentAnglers.opportunities with the shared sample
        // and the event's species mask. A bot reported visible gets a 120-tick landing delay;
        // otherwise its fish lands at once.
        simulate(data, now, a -> TournamentAnglers.opportunities(server, a.id, state.species, opportunities), announce,
                a -> TournamentAnglers.visible(server, a.id) ? 120 : 0);
    }

    /**
     * Overload with no landing delay, so a successful roll scores immediately.
     */
    static void simulate(TournamentData data, long now, List<Opportunity> opportunities, Consumer<Component> announce) {
        simulate(data, now, opportunities, announce, a -> 0);
    }

    /**
     * Offers every bot the same list.
     */
    static void simulate(TournamentData data, long now, List<Opportunity> opportunities, Consumer<Component> announce,
            ToIntFunction<TournamentData.Angler> delay) {
        simulate(data, now, a -> opportunities, announce, delay);
    }

    private static void simulate(TournamentData data, long now, Function<TournamentData.Angler, List<Opportunity>> availability,
            Consumer<Component> announce, ToIntFunction<TournamentData.Angler> delay) {
        data.advance(now);
        // State is read after advance so the phase and window checks see any change it made.
        var state = data.state();
        // Bots act only within [starts, ends) of a running event.
        if (state.phase != TournamentData.Phase.RUNNING || now < state.starts || now >= state.ends) return;
        finishPending(data, now, announce);
        for (var angler : state.anglers.values()) {
            var progress = angler.bot;
            // Bots waiting on a pending landing, or not yet due, are skipped.
            if (progress == null || progress.pending != null || now < progress.nextAttempt) continue;
            var profile = PROFILES.get(progress.profile);
            var difficulty = state.bots.difficulty;
            // Seeding from the id's low bits and the attempt count makes each attempt's rolls
            // repeatable for the same bot.
            var random = RandomSource.create(UUID.fromString(angler.id).getLeastSignificantBits() ^ progress.attempts * 0x9E3779B97F4A7C15L);
            // The next attempt is booked and attempts is raised before anything else, so an
            // attempt with no opportunities or a failed roll still uses its slot; on NORMAL the
            // next try is 400 to 800 ticks away.
            angler.bot = new Progress(progress.profile, now + difficulty.delay + random.nextInt(401), progress.attempts + 1);
            data.changed();
            var opportunities = availability.apply(angler);
            if (opportunities.isEmpty()) continue;
            // species in the profile's specialty count double
            int total = opportunities.stream().mapToInt(o -> o.weight * ((profile.specialty & 1 << o.species.ordinal()) != 0 ? 2 : 1)).sum();
            // With a specialty species of weight 10 and another of weight 5, total is 25: rolls 0
            // to 19 pick the first and 20 to 24 the second.
            int roll = random.nextInt(total);
            Opportunity chosen = null;
            for (var opportunity : opportunities) {
                roll -= opportunity.weight * ((profile.specialty & 1 << opportunity.species.ordinal()) != 0 ? 2 : 1);
                if (roll < 0) { chosen = opportunity; break; }
            }
            if (chosen == null) continue;
            float pounds = chosen.species.random(random).pounds();
            // Specialty species get the profile's full skill, others half. Heavier fish relative
            // to the species' maximum lower the chance by at most 0.35.
            float skill = difficulty.success + profile.skill * ((profile.specialty & 1 << chosen.species.ordinal()) != 0 ? 1.0f : 0.5f);
            // On NORMAL a specialist with skill 0.13 has 0.68; with activity 1.0 and a fish at
            // half maximum weight, success is 0.68 - 0.5 * 0.32 = 0.52.
            float success = Math.min(0.95f, skill * chosen.activity) - Math.min(0.35f, pounds / chosen.species.maxWeight * (1.0f - skill));
            if (random.nextFloat() >= success) continue;
            // Clamped to 0 to 120 ticks; a positive wait keeps the already booked next attempt and
            // parks the fish as Pending.
            int wait = Math.clamp(delay.applyAsInt(angler), 0, 120);
            if (wait > 0) {
                // land the fish later instead of right away
                var next = angler.bot;
                angler.bot = new Progress(next.profile, next.nextAttempt, next.attempts, new Pending(chosen.species, pounds, now + wait));
                data.changed();
                continue;
            }
            complete(data, angler, chosen.species, pounds, now, announce);
        }
    }

    /**
     * Clears each due landing before checking it, so the pending record is dropped even when the
     * fish is rejected. The fish is scored only if it landed before the event ends, its weight
     * lies in (0, maxWeight], and its species is still in the event's mask.
     */
    static void finishPending(TournamentData data, long now, Consumer<Component> announce) {
        var state = data.state();
        if (state.phase != TournamentData.Phase.RUNNING || now < state.starts || now >= state.ends) return;
        for (var angler : state.anglers.values()) {
            var progress = angler.bot;
            if (progress == null || progress.pending == null || now < progress.pending.landAt) continue;
            var pending = progress.pending;
            angler.bot = new Progress(progress.profile, progress.nextAttempt, progress.attempts);
            data.changed();
            if (pending.landAt < state.ends && pending.pounds > 0.0f && pending.pounds <= pending.species.maxWeight && (state.species & 1 << pending.species.ordinal()) != 0)
                complete(data, angler, pending.species, pending.pounds, now, announce);
        }
    }

    /**
     * Scores the fish through data.score and announces it only when the angler's total weight rose
     * and the announcement cooldown has passed. Bag size and last entry are read before scoring,
     * so the message can tell a cull from a plain catch. Weights are shown in hundredths of a
     * pound, so 3.5 lb is passed as 350.
     */
    private static void complete(TournamentData data, TournamentData.Angler angler, FishSpecies species, float pounds, long now, Consumer<Component> announce) {
        var state = data.state();
        int previous = angler.weight();
        int smallest = angler.bag.isEmpty() ? 0 : angler.bag.getLast();
        boolean full = angler.bag.size() == state.limit;
        data.score(angler, pounds);
        if (angler.weight() <= previous || now < state.bots.announceAfter) return;
        var message = full
                ? Component.literal(angler.name + " culled a " + TournamentData.weight(smallest) + " fish for a " + TournamentData.weight(Math.round(pounds * 100)) + " ").append(species.displayName()).append("!")
                : Component.literal(angler.name + " caught a " + TournamentData.weight(Math.round(pounds * 100)) + " ").append(species.displayName()).append("!");
        announce.accept(message);
        // Every announcement pushes the next allowed one 600 ticks later, one cooldown shared by
        // all bots.
        state.bots = new Settings(state.bots.count, state.bots.difficulty, now + 600);
        data.changed();
    }

    /**
     * count is the number of bots; announceAfter is the earliest tick at which a bot catch may be
     * announced.
     */
    public record Settings(int count, Difficulty difficulty, long announceAfter) {}

    public static final Codec<Settings> SETTINGS_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("count").forGetter(Settings::count),
            Codec.STRING.xmap(Difficulty::valueOf, Difficulty::name).fieldOf("difficulty").forGetter(Settings::difficulty),
            Codec.LONG.fieldOf("announceAfter").forGetter(Settings::announceAfter)).apply(i, Settings::new));
}
