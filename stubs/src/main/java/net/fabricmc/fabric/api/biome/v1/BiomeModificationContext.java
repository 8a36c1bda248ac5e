// Stand-in for Fabric API: edits a modification makes to one biome's spawns and features.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModificationContext {
	private final Biome biome;

	public BiomeModificationContext(Biome biome) {
		this.biome = biome;
	}

	public MobSpawnSettingsContext getMobSpawnSettings() {
		return new MobSpawnSettingsContext(biome.getMobSettings());
	}

	public GenerationSettingsContext getGenerationSettings() {
		return new GenerationSettingsContext(biome);
	}

	public static final class MobSpawnSettingsContext {
		private final MobSpawnSettings settings;

		MobSpawnSettingsContext(MobSpawnSettings settings) {
			this.settings = settings;
		}

		public void addSpawn(MobCategory category, MobSpawnSettings.SpawnerData data, int weight) {
			settings.addSpawn(category, data, weight);
		}

		/** Removes every spawn entry of the type; true when there was one. */
		public boolean removeSpawnsOfEntityType(EntityType<?> type) {
			return settings.removeSpawns(data -> data.type() == type);
		}
	}

	public static final class GenerationSettingsContext {
		private final Biome biome;

		GenerationSettingsContext(Biome biome) {
			this.biome = biome;
		}

		public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
			biome.getGenerationSettings().addFeature(step, feature);
		}
	}
}
