// Stand-in for Minecraft: bakes model layers (vanilla ones plus those registered by mods).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.animal.fish.CodModel;
import net.minecraft.client.model.animal.fish.SalmonModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.boat.BoatModel;

public class EntityModelSet {
	/**
	 * Only these four vanilla layers are known, while Minecraft's set holds every vanilla layer.
	 */
	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = Map.of(
			ModelLayers.COD, CodModel::createBodyLayer,
			ModelLayers.SALMON, SalmonModel::createBodyLayer,
			ModelLayers.PLAYER, () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64),
			ModelLayers.OAK_BOAT, BoatModel::createBoatModel);
	private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

	public ModelPart bakeLayer(ModelLayerLocation location) {
		LayerDefinition definition = layers.computeIfAbsent(location, l -> {
			Supplier<LayerDefinition> vanilla = VANILLA.get(l);
			if (vanilla != null) return vanilla.get();
			ModelLayerRegistry.LayerDefinitionProvider provider = ModelLayerRegistry.provider(l);
			return provider == null ? null : provider.createLayerDefinition();
		});
		if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
		return definition.bakeRoot();
	}
}
