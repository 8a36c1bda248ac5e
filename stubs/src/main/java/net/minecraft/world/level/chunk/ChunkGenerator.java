// Stand-in for Minecraft: the level's generator: its biome spawns and feature decoration.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ChunkGenerator {
	/** What may spawn naturally at pos: the biome's table for the category. */
	public WeightedList<net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData> getMobsAt(ServerLevel level, StructureManager structures, MobCategory category, BlockPos pos) {
		return level.getBiome(pos).value().getMobSettings().getMobs(category);
	}

	/**
	 * Decorates one chunk (chunkX, chunkZ): each step in order, the features of the biome at the
	 * chunk's middle, each at the positions its placement picks, only where that position's biome
	 * lists the feature too.
	 */
	public void applyBiomeDecoration(WorldGenLevel level, int chunkX, int chunkZ) {
		BlockPos origin = new BlockPos(chunkX << 4, level.getMinY(), chunkZ << 4);
		Holder<Biome> biome = level.getBiome(origin.offset(8, 64 - level.getMinY(), 8));
		for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
			int index = 0;
			for (ResourceKey<PlacedFeature> key : biome.value().getGenerationSettings().features(step)) {
				// Unlike Minecraft, the seed here comes from the chunk, step and index alone, not
				// the world seed.
				RandomSource random = RandomSource.create(((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L) ^ (step.ordinal() * 10000L + index++));
				PlacedFeature placed = PlacedFeature.read(key.location());
				for (BlockPos pos : placed.positions(level, random, origin)) {
					if (level.getBiome(pos).value().getGenerationSettings().features(step).contains(key)) {
						placed.feature().place(level, this, random, pos);
					}
				}
			}
		}
	}
}
