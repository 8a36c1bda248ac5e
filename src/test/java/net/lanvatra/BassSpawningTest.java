/*
 * Checks natural spawning of the mod's fish from two sides. First, the game's own spawner really
 * places freshwater fish inside a pond. Second, the biome spawn tables and placement rules allow
 * each species only where it belongs. table() flattens a biome's spawn list into "weight min-max"
 * strings keyed by entity type, so one assertEquals checks weight and group size together. rule()
 * asks the game's placement check about one species at one block. Each test starts its own Host.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 13: the mod's spawn tables and placement rules, and the natural spawner using them. */
class BassSpawningTest {
	@Test
	void freshwaterAttemptsMoveIntoTheWaterColumnAndMayComeCloser() {
		Host h = Host.start();
		// The pond is 12 by 12 and five blocks deep, from y 58 to 62, and lies inside chunk 0, 0,
		// which the spawn passes target.
		h.fill(new BlockPos(0, 58, 0), new BlockPos(11, 62, 11), Blocks.WATER.defaultBlockState());
		// Every pond cell is 12 to 24 blocks from the player: too close for the game's own rule.
		h.join("Alex", new BlockPos(6, 63, -10));
		AABB pond = new AABB(-1, 50, -1, 13, 70, 13);
		// Attempts start anywhere in the pond's chunk, mostly in the stone under it or the air over it.
		for (int i = 0; i < 40 && h.level.getEntitiesOfClass(BassEntity.class, pond).isEmpty(); i++) {
			NaturalSpawner.spawnForChunk(h.level, 0, 0, List.of(MobCategory.WATER_AMBIENT));
		}
		List<BassEntity> fish = h.level.getEntitiesOfClass(BassEntity.class, pond);
		assertFalse(fish.isEmpty(), "no fish spawned from attempts in the pond's chunk");
		for (BassEntity f : fish) {
			// Only y 59 to 61 passes, which leaves out the floor row at 58 and the surface row at
			// 62. A fish outside that band fails with its position in the message.
			assertTrue(f.getY() >= 59 && f.getY() <= 61, "spawned at " + f.position());
			assertFalse(f.species().saltwater(), f.species().id);
		}
	}

	@Test
	void biomeTablesAndPlacementRules() {
		Host h = Host.start();
		Map<EntityType<?>, String> plains = table(Biomes.PLAINS, MobCategory.WATER_AMBIENT);
		// Each POPULATION entry must appear in the plains table with exactly its own numbers;
		// weight 10 with groups of 2 to 4 must read "10 2-4".
		for (BassSpawning.Population p : BassSpawning.POPULATION) {
			assertEquals(p.weight() + " " + p.minGroup() + "-" + p.maxGroup(), plains.get(LanvaTra.FISH_TYPES.get(p.species())), p.species().id);
		}
		// Red snapper, a saltwater species, is left out of plains entirely.
		assertNull(plains.get(LanvaTra.FISH_TYPES.get(FishSpecies.RED_SNAPPER)));
		assertNull(plains.get(EntityTypes.SALMON), "salmon is only kept where it already spawned");
		assertEquals("20 1-2", table(Biomes.RIVER, MobCategory.WATER_AMBIENT).get(EntityTypes.SALMON));
		assertNull(table(Biomes.RIVER, MobCategory.WATER_CREATURE).get(EntityTypes.SQUID), "squid stays in oceans");
		// Plain ocean gets red snapper but neither tuna nor the mod's bass type.
		Map<EntityType<?>, String> ocean = table(Biomes.OCEAN, MobCategory.WATER_AMBIENT);
		assertEquals("14 2-3", ocean.get(LanvaTra.FISH_TYPES.get(FishSpecies.RED_SNAPPER)));
		assertNull(ocean.get(LanvaTra.FISH_TYPES.get(FishSpecies.YELLOWFIN_TUNA)), "tuna are deep-ocean fish");
		assertNull(ocean.get(LanvaTra.BASS));
		assertEquals("6 1-2", table(Biomes.DEEP_OCEAN, MobCategory.WATER_AMBIENT).get(LanvaTra.FISH_TYPES.get(FishSpecies.YELLOWFIN_TUNA)));
		assertEquals("20 2-4", table(Biomes.COLD_OCEAN, MobCategory.WATER_AMBIENT).get(EntityTypes.SALMON));
		assertTrue(table(Biomes.OCEAN, MobCategory.WATER_CREATURE).containsKey(EntityTypes.SQUID));

		// A pond five deep: bass anywhere in it, catfish only near the floor, sturgeon needs seven.
		h.fill(new BlockPos(0, 58, 0), new BlockPos(8, 62, 8), Blocks.WATER.defaultBlockState());
		assertTrue(rule(h, FishSpecies.LARGEMOUTH_BASS, new BlockPos(4, 61, 4)));
		assertTrue(rule(h, FishSpecies.CHANNEL_CATFISH, new BlockPos(4, 59, 4)));
		assertFalse(rule(h, FishSpecies.CHANNEL_CATFISH, new BlockPos(4, 61, 4)));
		// The same near-floor spot that suits catfish is refused for sturgeon.
		assertFalse(rule(h, FishSpecies.LAKE_STURGEON, new BlockPos(4, 59, 4)));
		assertFalse(rule(h, FishSpecies.RED_SNAPPER, new BlockPos(4, 60, 4)), "ocean fish in a pond");
		assertFalse(rule(h, FishSpecies.LARGEMOUTH_BASS, new BlockPos(0, 61, 0)), "corner of the pond is mostly bank");
		// A stone layer at y 63 covers the whole pond and leaves the water unchanged.
		h.fill(new BlockPos(0, 63, 0), new BlockPos(8, 63, 8), Blocks.STONE.defaultBlockState());
		assertFalse(rule(h, FishSpecies.LARGEMOUTH_BASS, new BlockPos(4, 61, 4)), "roofed-over water");
	}

	private static boolean rule(Host h, FishSpecies species, BlockPos pos) {
		return SpawnPlacements.checkSpawnRules(LanvaTra.FISH_TYPES.get(species), h.level, EntitySpawnReason.NATURAL, pos, h.level.getRandom());
	}

	/**
	 * When a type is listed twice in one category, the map keeps only the last entry's string.
	 */
	private static Map<EntityType<?>, String> table(ResourceKey<Biome> biome, MobCategory category) {
		Map<EntityType<?>, String> out = new HashMap<>();
		for (Weighted<MobSpawnSettings.SpawnerData> w : Biomes.holder(biome).value().getMobSettings().getMobs(category).unwrap()) {
			out.put(w.value().type(), w.weight() + " " + w.value().minCount() + "-" + w.value().maxCount());
		}
		return out;
	}
}
