// Stand-in for Minecraft: the placed features a biome generates, per decoration step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Editable in place by key, unlike Minecraft's settings, which are built once as holder sets.
 */
public class BiomeGenerationSettings {
	private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

	public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
		features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
	}

	public List<ResourceKey<PlacedFeature>> features(GenerationStep.Decoration step) {
		return features.getOrDefault(step, List.of());
	}
}
