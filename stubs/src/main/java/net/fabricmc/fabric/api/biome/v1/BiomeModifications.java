// Stand-in for Fabric API: biome modifications, stored and applied to each biome when the host asks.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
	private static final List<Step> STEPS = new ArrayList<>();

	private BiomeModifications() {
	}

	private record Step(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> edit) {
	}

	/**
	 * The id is dropped here. Fabric API's BiomeModification keeps the id it is created with.
	 */
	public static BiomeModification create(Identifier id) {
		return new BiomeModification();
	}

	public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type, int weight, int minGroup, int maxGroup) {
		STEPS.add(new Step(ModificationPhase.ADDITIONS, selector, context ->
				context.getMobSpawnSettings().addSpawn(category, new MobSpawnSettings.SpawnerData(type, UniformInt.of(minGroup, maxGroup)), weight)));
	}

	public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
		STEPS.add(new Step(ModificationPhase.ADDITIONS, selector, context -> context.getGenerationSettings().addFeature(step, feature)));
	}

	/** Runs every stored modification whose selector takes this biome, phase by phase, in registration order. */
	public static void apply(ResourceKey<Biome> key, Holder<Biome> biome, boolean overworld) {
		BiomeSelectionContext selection = new BiomeSelectionContext(key, biome, overworld);
		BiomeModificationContext context = new BiomeModificationContext(biome.value());
		for (ModificationPhase phase : ModificationPhase.values()) {
			for (Step step : List.copyOf(STEPS)) {
				if (step.phase() == phase && step.selector().test(selection)) step.edit().accept(context);
			}
		}
	}

	public static final class BiomeModification {
		private BiomeModification() {
		}

		public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> edit) {
			STEPS.add(new Step(phase, selector, edit));
			return this;
		}
	}
}
