/*
 * Samples the water and time at a bait position, then checks the bite bonus that FishingConditions
 * gives each species and bait under those conditions. Two checks use hand-built Water values to
 * try mixes that a world sample does not set up here.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

class FishingConditionsTest {
	@Test
	void theWaterColumnTheHourAndTheBaitDecideTheBiteBonus() {
		Host h = Host.start();
		h.fill(new BlockPos(0, 59, 0), new BlockPos(4, 62, 4), Blocks.WATER.defaultBlockState());
		// Day time 6000 is full day, so dusk and night must both be false.
		h.level.setDayTime(6000);
		var mid = FishingConditions.sample(h.level, new BlockPos(2, 60, 2));
		// The water spans y 59 to 62, four deep, and y 60 is 2 below the surface row at 62.
		assertEquals(4, mid.depth());
		assertEquals(2, mid.belowSurface());
		assertFalse(mid.dusk() || mid.night() || mid.rain() || mid.ice());
		// Under plain midday conditions the bonus for a catfish with a worm is exactly 1.
		assertEquals(1F, FishingConditions.bonus(FishSpecies.CHANNEL_CATFISH, "worm", mid), 1e-6);
		// Bottom dwellers gain once the bait is 3 below the surface.
		var deep = FishingConditions.sample(h.level, new BlockPos(2, 59, 2));
		// At y 59 the bait is 3 below y 62, which moves the catfish bonus from 1 to 1.15.
		assertEquals(1.15F, FishingConditions.bonus(FishSpecies.CHANNEL_CATFISH, "worm", deep), 1e-6);

		// Adding 24000 moves a full day ahead, so only the time within the day, 13200, matters.
		h.level.setDayTime(24000 + 13200); // dusk and night overlap
		var top = FishingConditions.sample(h.level, new BlockPos(2, 62, 2));
		assertTrue(top.dusk() && top.night());
		// Dusk, night feeders, and a topwater fly at the surface in low light.
		assertEquals(1.7F, FishingConditions.bonus(FishSpecies.CHANNEL_CATFISH, "fly", top), 1e-6);
		assertEquals(1.2F, FishingConditions.bonus(FishSpecies.LARGEMOUTH_BASS, "worm", new FishingConditions.Water(4, 0, 0, false, false, true, true)), 1e-6);
		assertEquals(2F, FishingConditions.bonus(FishSpecies.CRAPPIE, "frog_lure", new FishingConditions.Water(3, 1, 12, false, true, true, true)), 1e-6);
	}
}
