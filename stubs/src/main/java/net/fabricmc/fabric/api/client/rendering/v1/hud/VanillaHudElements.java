// Stand-in for Fabric API: ids of the vanilla HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
	/**
	 * Only CHAT, where Fabric API has an id for each vanilla element.
	 */
	public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");

	private VanillaHudElements() {
	}
}
