// Stand-in for Minecraft: the vanilla model layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
	public static final ModelLayerLocation COD = main("cod");
	public static final ModelLayerLocation SALMON = main("salmon");
	public static final ModelLayerLocation PLAYER = main("player");
	public static final ModelLayerLocation OAK_BOAT = main("boat/oak");

	private ModelLayers() {
	}

	private static ModelLayerLocation main(String path) {
		return new ModelLayerLocation(Identifier.withDefaultNamespace(path), "main");
	}
}
