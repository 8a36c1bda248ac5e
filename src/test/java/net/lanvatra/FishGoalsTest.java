/*
 * Runs real entity ticks on fish in filled ponds and judges their goals only by outcomes:
 * position, entity events, removals and player health. fish() creates an entity of the given
 * species and sets its weight only when pounds is above 0. It then positions the fish and adds it
 * to the level. The waiting loops tick one at a time, stop as soon as the condition holds, and are
 * capped so the assertion after them fails if it never does.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 12: fish behaviour as the entity ticks run the goals. */
class FishGoalsTest {
	@Test
	void bassInAPondSwimAndFeedOnTheWaterInsects() {
		Host h = Host.start();
		h.fill(new BlockPos(0, 60, 0), new BlockPos(15, 62, 15), Blocks.WATER.defaultBlockState());
		h.join("Alex", new BlockPos(-4, 63, 8));
		h.tick(40);
		List<BassEntity> bass = new ArrayList<>();
		// Six bass in a 3 by 2 grid: x is 2.5, 7.5 or 12.5 and z is 4.5 or 11.5. All are at y 61,
		// one below the surface.
		for (int i = 0; i < 6; i++) bass.add(fish(h, FishSpecies.LARGEMOUTH_BASS, 2.5 + i % 3 * 5, 61, 4.5 + i / 3 * 7, 0));
		Vec3 start = bass.getFirst().position();
		boolean moved = false, fed = false;
		// Feeding is spaced out (a try every 400-1100 ticks per fish, a pause after each claim).
		for (int t = 0; t < 8000 && !(fed && moved); t++) {
			h.tick(1);
			// Only the first bass is watched for movement, and it must get more than 2 blocks from
			// where it started.
			moved |= bass.getFirst().position().distanceTo(start) > 2;
			// A bass snaps its mouth (entity event 61) only when it takes an insect.
			fed |= h.level.entityEvents.stream().anyMatch(e -> bass.contains(e.entity()) && e.event() == 61);
		}
		assertTrue(moved, "the bass never swam off");
		assertTrue(fed, "no bass fed on the insects");
	}

	@Test
	void byDayBassRiseToTwoBelowTheSurfaceAndBottomDwellersKeepToTheFloor() {
		Host h = Host.start();
		// Mob spawning is off so that only the two placed fish are in the water.
		h.server.getGameRules().set(GameRules.SPAWN_MOBS, false, h.server);
		// This pond runs from y 54 to 62, nine deep, so the surface row is 62 and two below it is
		// 60.
		h.fill(new BlockPos(0, 54, 0), new BlockPos(15, 62, 15), Blocks.WATER.defaultBlockState());
		h.join("Alex", new BlockPos(-8, 63, 8));
		BassEntity bass = fish(h, FishSpecies.LARGEMOUTH_BASS, 8.5, 54, 8.5, 0);
		BassEntity catfish = fish(h, FishSpecies.CHANNEL_CATFISH, 4.5, 59, 4.5, 0);
		h.tick(60);
		// Within 60 ticks the bass must rise from the floor at 54 to above 59.5, which is close to
		// y 60.
		assertTrue(bass.getY() > 59.5, "the bass is still at " + bass.getY());
		h.tick(140);
		// In a further 140 ticks the catfish must sink from y 59 to below 56, which is near the
		// floor at 54.
		assertTrue(catfish.getY() < 56, "the catfish is still at " + catfish.getY());
	}

	@Test
	void predatorsEatOnlySmallFishAndSharksBiteSwimmers() {
		Host h = Host.start();
		// A 2 by 2 tank one block deep keeps the fish close enough for the predator goal to act.
		h.fill(new BlockPos(0, 59, 0), new BlockPos(1, 59, 1), Blocks.WATER.defaultBlockState());
		BassEntity pike = fish(h, FishSpecies.NORTHERN_PIKE, 0.5, 59, 0.5, 5f);
		BassEntity big = fish(h, FishSpecies.LARGEMOUTH_BASS, 1.5, 59, 1.5, 4f);
		h.tick(600);
		assertFalse(big.isRemoved(), "a 4 lb bass is too big for a 5 lb pike");
		// A 0.5 lb bluegill is added to the same tank, and the loop waits up to 2000 ticks for it
		// to be eaten.
		BassEntity small = fish(h, FishSpecies.BLUEGILL, 1.5, 59, 0.5, 0.5f);
		for (int t = 0; t < 2000 && !small.isRemoved(); t++) h.tick(1);
		assertTrue(small.isRemoved(), "the pike never ate the bluegill");
		assertTrue(pike.isAlive() && !big.isRemoved());

		// A separate five-deep pool at x 8 to 13 keeps the shark away from the pike tank.
		h.fill(new BlockPos(8, 58, 0), new BlockPos(13, 62, 5), Blocks.WATER.defaultBlockState());
		fish(h, FishSpecies.REEF_SHARK, 9.5, 59, 1.5, 100f);
		ServerPlayer swimmer = h.join("Alex", new BlockPos(12, 59, 4));
		// The loop ends at the first point of damage, or after 400 ticks.
		for (int t = 0; t < 400 && swimmer.getHealth() == swimmer.getMaxHealth(); t++) h.tick(1);
		assertTrue(swimmer.getHealth() < swimmer.getMaxHealth(), "the shark never bit the swimmer");
	}

	private static BassEntity fish(Host h, FishSpecies species, double x, double y, double z, float pounds) {
		BassEntity fish = LanvaTra.FISH_TYPES.get(species).create(h.level, EntitySpawnReason.NATURAL);
		if (pounds > 0) fish.setSize(species.size(pounds));
		fish.setPos(x, y, z);
		h.level.addFreshEntity(fish);
		return fish;
	}
}
