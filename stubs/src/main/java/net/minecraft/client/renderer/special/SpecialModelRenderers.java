// Stand-in for Minecraft: special item model types by id, decoded from item definitions.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class SpecialModelRenderers {
	/**
	 * Starts empty, while the game's mapper already holds the built-in types.
	 */
	public static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new HashMap<>();

	private SpecialModelRenderers() {
	}
}
