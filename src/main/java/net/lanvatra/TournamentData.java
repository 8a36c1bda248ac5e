/*
 * Holds one persisted tournament: its settings, lifecycle phase, registered anglers and every
 * scored fish, plus the rules that change them. Each mutator checks the current phase and its
 * inputs first, and returns false without touching state when a check fails. On success it calls
 * changed(), which bumps the revision and marks the data dirty. Phases move REGISTRATION,
 * COUNTDOWN, RUNNING, FINISHED and back to REGISTRATION. advance() drives the timed moves from the
 * game time, and record() and view() call it or read its results. Both a structured codec and a
 * legacy JSON string can restore the state.
 */
package net.lanvatra;

import com.google.gson.Gson;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Authoritative, persisted tournament state and all scoring rules. */
public final class TournamentData extends SavedData {
	/**
	 * Shared Gson instance: it decodes legacy string saves and also serializes View for network
	 * snapshots.
	 */
	public static final Gson JSON = new Gson();
	/**
	 * One bit per species ordinal.
	 */
	public static final int ALL_SPECIES = (1 << FishSpecies.values().length) - 1;
	/**
	 * Cap on registered anglers, enforced by join().
	 */
	public static final int MAX_PLAYERS = 256;

	public enum Phase { REGISTRATION, COUNTDOWN, RUNNING, FINISHED }

	/**
	 * Mutable persisted state; field defaults also apply to a freshly created tournament.
	 */
	public static final class State {
		public String event = java.util.UUID.randomUUID().toString();
		public int revision;
		public int minutes = 10, limit = 5, species = 3, countdown = 10;
		public Phase phase = Phase.REGISTRATION;
		public long starts, ends;
		public boolean cancelled;
		public TournamentBots.Settings bots = new TournamentBots.Settings(0, TournamentBots.Difficulty.NORMAL, 0L);
		/**
		 * Keyed by the player UUID string; insertion order is kept, but view() sorts independently
		 * of it.
		 */
		public Map<String, Angler> anglers = new LinkedHashMap<>();
		/**
		 * UUID strings of every fish already scored across all anglers, so one fish entity can
		 * count only once per event.
		 */
		public Set<String> scoredFish = new HashSet<>();
	}

	public static final class Angler {
		public String id, name;
		/**
		 * Catch weights in hundredths of a pound, kept sorted descending and no longer than the
		 * limit by score().
		 */
		public List<Integer> bag = new ArrayList<>();
		public int catches, biggest;
		public List<TournamentCatch> catchDetails = new ArrayList<>();
		public TournamentBots.Progress bot;

		Angler(String id, String name) { this.id = id; this.name = name; }

		public int weight() {
			return bag.stream().mapToInt(Integer::intValue).sum();
		}
	}

	public record Row(String id, String name, int weight, int bag, int catches, int biggest, int rank, boolean bot) {}
	public record View(String event, int revision, Phase phase, int minutes, int limit, int species,
		int countdown, long remaining, boolean cancelled, List<Row> rows, int botCount, TournamentBots.Difficulty difficulty) {}

	private static final Codec<Angler> ANGLER_CODEC = RecordCodecBuilder.create(i -> i.group(
		Codec.STRING.fieldOf("id").forGetter(a -> a.id),
		Codec.STRING.fieldOf("name").forGetter(a -> a.name),
		Codec.INT.listOf().fieldOf("bag").forGetter(a -> a.bag),
		Codec.INT.fieldOf("catches").forGetter(a -> a.catches),
		Codec.INT.fieldOf("biggest").forGetter(a -> a.biggest),
		TournamentBots.PROGRESS_CODEC.optionalFieldOf("bot").forGetter(a -> Optional.ofNullable(a.bot)),
		TournamentCatch.CODEC.listOf().optionalFieldOf("catchDetails", List.of())
			.forGetter(a -> a.catchDetails)
	).apply(i, (id, name, bag, catches, biggest, bot, details) -> {
		// Decoded lists are copied into ArrayLists so later add, sort and removeIf calls work on
		// lists this angler owns.
		Angler angler = new Angler(id, name);
		angler.bag = new ArrayList<>(bag);
		angler.catches = catches; angler.biggest = biggest;
		angler.bot = bot.orElse(null); angler.catchDetails = new ArrayList<>(details);
		return angler;
	}));

	/**
	 * Decoding fails when a setting falls outside these ranges; they match the bounds configure()
	 * accepts.
	 */
	private static final Codec<State> STATE_CODEC = RecordCodecBuilder.create(i -> i.group(
		Codec.STRING.fieldOf("event").forGetter(s -> s.event),
		Codec.INT.fieldOf("revision").forGetter(s -> s.revision),
		Codec.intRange(1, 120).fieldOf("minutes").forGetter(s -> s.minutes),
		Codec.intRange(1, 20).fieldOf("limit").forGetter(s -> s.limit),
		// A saved tournament must accept at least one currently-known species.
		Codec.intRange(1, ALL_SPECIES).fieldOf("species").forGetter(s -> s.species),
		Codec.intRange(3, 60).fieldOf("countdown").forGetter(s -> s.countdown),
		Codec.STRING.xmap(Phase::valueOf, Enum::name).fieldOf("phase").forGetter(s -> s.phase),
		Codec.LONG.fieldOf("starts").forGetter(s -> s.starts),
		Codec.LONG.fieldOf("ends").forGetter(s -> s.ends),
		Codec.BOOL.fieldOf("cancelled").forGetter(s -> s.cancelled),
		Codec.unboundedMap(Codec.STRING, ANGLER_CODEC).fieldOf("anglers").forGetter(s -> s.anglers),
		Codec.STRING.listOf().fieldOf("scoredFish").forGetter(s -> new ArrayList<>(s.scoredFish)),
		TournamentBots.SETTINGS_CODEC.optionalFieldOf("bots", new TournamentBots.Settings(0, TournamentBots.Difficulty.NORMAL, 0L))
			.forGetter(s -> s.bots)
	).apply(i, (event, revision, minutes, limit, species, countdown, phase, starts, ends,
		cancelled, anglers, fish, bots) -> {
		State s = new State();
		s.event = event; s.revision = revision; s.minutes = minutes; s.limit = limit;
		s.species = species; s.countdown = countdown; s.phase = phase; s.starts = starts;
		s.ends = ends; s.cancelled = cancelled; s.anglers = new LinkedHashMap<>(anglers);
		s.scoredFish = new HashSet<>(fish); s.bots = bots;
		return s;
	}));
	// Old Gson saves remain decodable.
	public static final Codec<TournamentData> CODEC = Codec.either(STATE_CODEC, Codec.STRING)
		.xmap(value -> new TournamentData(value.map(v -> v,
			json -> JSON.fromJson(json, State.class))),
			d -> Either.left(d.state));
	/**
	 * A missing save is created through the no-arg constructor, which gives a REGISTRATION-phase
	 * state with defaults.
	 */
	public static final SavedDataType<TournamentData> TYPE = new SavedDataType<>(
		LanvaTra.id("tournament"), TournamentData::new, CODEC, null);

	private final State state;
	public TournamentData() { this(new State()); }
	private TournamentData(State state) { this.state = state; }

	public State state() {
		return state;
	}
	/**
	 * Every accepted change goes through here; the revision is what networking compares against an
	 * action's revision to reject stale requests.
	 */
	void changed() { state.revision++; setDirty(); }

	public boolean configure(int minutes, int limit, int species, int countdown) {
		// Because ALL_SPECIES is a contiguous low mask, species & ~ALL_SPECIES is non-zero exactly
		// when a bit names an unknown ordinal.
		if (state.phase != Phase.REGISTRATION || minutes < 1 || minutes > 120 || limit < 1 || limit > 20 ||
			species < 1 || (species & ~ALL_SPECIES) != 0 || countdown < 3 || countdown > 60) return false;
		state.minutes = minutes; state.limit = limit; state.species = species; state.countdown = countdown;
		changed(); return true;
	}

	public boolean configureBots(int count, TournamentBots.Difficulty difficulty) {
		if (state.phase != Phase.REGISTRATION || !TournamentBots.validCount(count) || difficulty == null) return false;
		state.bots = new TournamentBots.Settings(count, difficulty, 0L); changed(); return true;
	}

	public boolean join(UUID id, String name) {
		// A duplicate join is refused rather than resetting that angler's progress.
		if (state.phase != Phase.REGISTRATION || state.anglers.size() >= MAX_PLAYERS || state.anglers.containsKey(id.toString())) return false;
		state.anglers.put(id.toString(), new Angler(id.toString(), name));
		changed(); return true;
	}

	public boolean leave(UUID id) {
		if (state.phase != Phase.REGISTRATION || state.anglers.remove(id.toString()) == null) return false;
		changed(); return true;
	}

	public boolean start(long now) {
		if (state.phase != Phase.REGISTRATION || state.anglers.isEmpty()) return false;
		// Times are in game ticks at 20 per second: countdown 10 gives starts = now + 200, and
		// minutes 10 gives ends = starts + 12000.
		state.starts = now + state.countdown * 20L;
		state.ends = state.starts + state.minutes * 1200L;
		TournamentBots.populate(state); state.phase = Phase.COUNTDOWN;
		changed(); return true;
	}

	/** Returns true only when a lifecycle transition occurred. */
	public boolean advance(long now) {
		// The end check runs first, so if game time has jumped past ends during the countdown, the
		// phase goes straight to FINISHED and skips RUNNING.
		if ((state.phase == Phase.COUNTDOWN || state.phase == Phase.RUNNING) && now >= state.ends) {
			state.phase = Phase.FINISHED;
			changed(); return true;
		}
		if (state.phase == Phase.COUNTDOWN && now >= state.starts) {
			state.phase = Phase.RUNNING;
			changed(); return true;
		}
		return false;
	}

	public boolean cancel() {
		if (state.phase != Phase.COUNTDOWN && state.phase != Phase.RUNNING) return false;
		state.cancelled = true; state.phase = Phase.FINISHED;
		changed(); return true;
	}

	/** Resets only a completed board. Establishes a fresh event/identity and clears snapshot fields. */
	public boolean reset() {
		if (state.phase != Phase.FINISHED) return false;
		state.event = java.util.UUID.randomUUID().toString(); state.phase = Phase.REGISTRATION;
		state.anglers.clear(); state.scoredFish.clear(); state.cancelled = false;
		state.starts = 0L; state.ends = 0L;
		// Bot count and difficulty survive a reset; the third setting is zeroed, as configureBots
		// also does.
		state.bots = new TournamentBots.Settings(state.bots.count(), state.bots.difficulty(), 0L);
		changed(); return true;
	}

	public boolean record(UUID player, UUID fish, FishSpecies species, float pounds, long now) {
		// With no explicit length the size comes from the species; a null species passes 0 and is
		// then rejected by the full overload.
		return record(player, fish, species, pounds, species == null ? 0f : species.size(pounds).inches(), "", now);
	}

	/** Records a catch and keeps the catch details in step with the scored bag. */
	public boolean record(UUID player, UUID fish, FishSpecies species, float pounds, float inches, String bait, long now) {
		// Advancing first corrects a stale phase so the timing checks below see the current
		// lifecycle.
		advance(now);
		Angler angler = state.anglers.get(player.toString());
		// scoredFish.add is the last condition, so a fish id is consumed only when every other
		// check passes, and a repeat of the same fish is rejected. Bot anglers cannot score
		// through this path.
		if (state.phase != Phase.RUNNING || now < state.starts || now >= state.ends || angler == null ||
			angler.bot != null || species == null ||
			(state.species & (1 << species.ordinal())) == 0 || !Float.isFinite(pounds) ||
			pounds <= 0f || pounds > species.maxWeight || !state.scoredFish.add(fish.toString())) return false;
		score(angler, pounds);
		angler.catchDetails.add(new TournamentCatch(
			species.id, pounds, inches, bait, fish.toString()
		));
		// Details are sorted heaviest first, then each is matched against a copy of the bag as a
		// multiset. Example: with a bag [500, 300] and details of 500, 300 and 200, the 200 finds
		// no entry and is removed, so duplicates are matched one per bag entry.
		angler.catchDetails.sort(java.util.Comparator.comparingInt(TournamentCatch::weight).reversed());
		java.util.ArrayList<Integer> remaining = new java.util.ArrayList<>(angler.bag);
		angler.catchDetails.removeIf(detail -> !remaining.remove(Integer.valueOf(detail.weight())));
		return true;
	}

	void score(Angler angler, float pounds) {
		// Pounds become hundredths with a floor of 1: 1.237 lb gives 124, and 0.004 lb rounds to 0
		// and is raised to 1.
		int weight = Math.max(1, Math.round(pounds * 100f)); angler.catches++;
		angler.biggest = Math.max(angler.biggest, weight); angler.bag.add(weight);
		angler.bag.sort(java.util.Comparator.reverseOrder());
		// After sorting descending, removing the last entry drops the lightest fish, so the bag
		// keeps the heaviest limit catches while catches still counts them all.
		if (angler.bag.size() > state.limit) angler.bag.removeLast();
		changed();
	}

	public View view(long now) {
		// Ordering is total weight, then biggest fish, both descending, then name and id so that
		// ties list deterministically.
		List<Angler> sorted = state.anglers.values().stream().sorted(
			java.util.Comparator.comparingInt(Angler::weight).reversed()
				.thenComparing(java.util.Comparator.comparingInt((Angler a) -> a.biggest).reversed())
				.thenComparing(a -> a.name).thenComparing(a -> a.id)).toList();
		java.util.ArrayList<Row> rows = new java.util.ArrayList<>();
		int rank = 0, previousWeight = -1, previousBiggest = -1;
		for (int i = 0; i < sorted.size(); i++) {
			Angler a = sorted.get(i);
			// Rank changes only when weight or biggest differs, which gives competition ranking:
			// totals 500, 500, 300 with equal biggest fish rank 1, 1, 3.
			if (a.weight() != previousWeight || a.biggest != previousBiggest) rank = i + 1;
			rows.add(new Row(a.id, a.name, a.weight(), a.bag.size(), a.catches, a.biggest, rank, a.bot != null));
			previousWeight = a.weight(); previousBiggest = a.biggest;
		}
		// Remaining ticks count to the start during the countdown and to the end while running;
		// they are clamped at 0, which is also the FINISHED and REGISTRATION value.
		long remaining = state.phase == Phase.COUNTDOWN ? state.starts - now :
			state.phase == Phase.RUNNING ? state.ends - now : 0;
		return new View(state.event, state.revision, state.phase, state.minutes, state.limit, state.species,
			state.countdown, Math.max(0, remaining), state.cancelled, List.copyOf(rows), state.bots.count(), state.bots.difficulty());
	}

	/**
	 * Formats hundredths as pounds: 1234 becomes "12.34 lb".
	 */
	public static String weight(int hundredths) { return String.format(java.util.Locale.ROOT, "%.2f lb", hundredths / 100.0); }
	public static String time(long ticks) {
		// Ticks round up to whole seconds, so 21 ticks becomes 2 seconds and shows as "0:02";
		// negative ticks show as "0:00".
		long seconds = (Math.max(0, ticks) + 19) / 20;
		return String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
	}
}
