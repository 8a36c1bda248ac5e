/*
 * Stores fishing records in world saved data as one flat map from strings to floats. Keys of the
 * form player UUID slash species id hold best weights. Keys starting with released/ or journal/
 * hold 1 as a presence flag. Every write calls setDirty so the change gets saved, and the codec
 * encodes the map as it stands.
 */
package net.lanvatra;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Personal bests per player and species, plus released fish and journal flags, keyed by UUID. */
public final class FishingRecords extends SavedData {
	private final Map<String, Float> entries;
	/**
	 * Decoding wraps the map in a new instance, and encoding hands back the live entries map.
	 */
	public static final Codec<FishingRecords> CODEC = Codec.unboundedMap(Codec.STRING, Codec.FLOAT).xmap(FishingRecords::new, data -> data.entries);
	public static final SavedDataType<FishingRecords> TYPE = new SavedDataType<>(LanvaTra.id("records"), () -> new FishingRecords(Map.of()), CODEC, null);

	/**
	 * The map is copied into a HashMap because the default Map.of() is immutable and the writes
	 * need a mutable map.
	 */
	private FishingRecords(Map<String, Float> data) { entries = new HashMap<>(data); }
	/** Returns true when the submitted catch is a new personal best. */
	public boolean record(UUID player, float pounds) { return record(player, FishSpecies.LARGEMOUTH_BASS, pounds); }
	public boolean record(UUID player, FishSpecies species, float pounds) {
		String key = player + "/" + species.id;
		// Only a strictly heavier catch replaces the old one. A missing entry counts as 0, so any
		// positive first catch is a best, while an equal weight returns false.
		if (pounds <= entries.getOrDefault(key, 0F)) return false;
		entries.put(key, pounds);
		setDirty();
		return true;
	}

	public void released(UUID bass) { entries.put("released/" + bass, 1F); setDirty(); }
	public boolean previouslyReleased(UUID bass) { return entries.containsKey("released/" + bass); }
	public boolean journalReceived(UUID player) { return entries.containsKey("journal/" + player); }
	public void journalReceivedOnce(UUID player) { entries.put("journal/" + player, 1F); setDirty(); }
	public float best(UUID player) { return best(player, FishSpecies.LARGEMOUTH_BASS); }
	/**
	 * Returns 0 when no catch has been recorded.
	 */
	public float best(UUID player, FishSpecies species) { return entries.getOrDefault(player + "/" + species.id, 0F); }
}
