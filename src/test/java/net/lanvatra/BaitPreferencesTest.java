/*
 * Pins the values that BaitPreferences.affinity, commitment and score return for chosen species
 * and baits, each to within 1e-6.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BaitPreferencesTest {
	@Test
	void minnowAndFlyAreSettledBeforeTheSpeciesTables() {
		assertEquals(0.8f, BaitPreferences.affinity(FishSpecies.CHANNEL_CATFISH, "minnow"), 1e-6);
		assertEquals(0.55f, BaitPreferences.affinity(FishSpecies.FLOUNDER, "minnow"), 1e-6);
		assertEquals(0.2f, BaitPreferences.affinity(FishSpecies.GROUPER, "fly"), 1e-6);
	}

	@Test
	void freshwaterHeavyJigIsEightyPercentOfTheJig() {
		assertEquals(0.8f, BaitPreferences.affinity(FishSpecies.WALLEYE, "heavy_jig"), 1e-6);
		// Grouper keeps the full 1, so the 80 percent applies to the walleye case but not to this
		// one.
		assertEquals(1f, BaitPreferences.affinity(FishSpecies.GROUPER, "heavy_jig"), 1e-6);
	}

	@Test
	void trophyToothyFishOnNaturalBaitAreCutThenCapped() {
		float worm = BaitPreferences.affinity(FishSpecies.NORTHERN_PIKE, "worm");
		// Pike on worm with the flag true keeps 15 percent of its own affinity.
		assertEquals(worm * 0.15f, BaitPreferences.commitment(FishSpecies.NORTHERN_PIKE, "worm", true, worm), 1e-6);
		// Muskie on minnow comes out at 0.08 even when the affinity passed in is 1.
		assertEquals(0.08f, BaitPreferences.commitment(FishSpecies.MUSKIE, "minnow", false, 1f), 1e-6);
		// Largemouth bass is not cut: an affinity of 0.95 gives a commitment of 1.
		assertEquals(1f, BaitPreferences.commitment(FishSpecies.LARGEMOUTH_BASS, "minnow", true, 0.95f), 1e-6);
	}

	@Test
	void bottomDwellersKeepLittleOfTheScoreOffTheBottom() {
		float bottom = BaitPreferences.score(FishSpecies.CHANNEL_CATFISH, "worm", false, false, true);
		float off = BaitPreferences.score(FishSpecies.CHANNEL_CATFISH, "worm", false, false, false);
		// Catfish on worm scores 1 on the bottom and 0.18 off it, with the other two flags false
		// in both calls.
		assertEquals(1f, bottom, 1e-6);
		assertEquals(0.18f, off, 1e-6);
	}
}
