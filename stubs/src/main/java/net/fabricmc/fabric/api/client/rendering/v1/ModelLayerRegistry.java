// Stand-in for Fabric API: model layers added by mods, baked by EntityModelSet.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
	private static final Map<ModelLayerLocation, LayerDefinitionProvider> PROVIDERS = new HashMap<>();

	private ModelLayerRegistry() {
	}

	@FunctionalInterface
	public interface LayerDefinitionProvider {
		LayerDefinition createLayerDefinition();
	}

	public static void registerModelLayer(ModelLayerLocation location, LayerDefinitionProvider provider) {
		if (PROVIDERS.putIfAbsent(location, provider) != null) {
			throw new IllegalArgumentException("Model layer " + location + " registered twice");
		}
	}

	public static LayerDefinitionProvider provider(ModelLayerLocation location) {
		return PROVIDERS.get(location);
	}
}
