// Stand-in for Fabric API: the HUD's elements in drawing order, vanilla ones included.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private record Entry(Identifier id, HudElement element) {
	}

	/**
	 * Only chat is listed, so attaching before any other vanilla element throws, unlike Fabric
	 * API, which knows all vanilla HUD elements.
	 */
	private static final List<Entry> ELEMENTS = new ArrayList<>(List.of(
			new Entry(VanillaHudElements.CHAT, (g, d) -> Minecraft.getInstance().gui.extractChat(g))));

	private HudElementRegistry() {
	}

	public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
		int index = indexOf(before);
		if (index < 0) throw new IllegalArgumentException("No HUD element " + before);
		if (indexOf(id) >= 0) throw new IllegalArgumentException("HUD element " + id + " already exists");
		ELEMENTS.add(index, new Entry(id, element));
	}

	private static int indexOf(Identifier id) {
		for (int i = 0; i < ELEMENTS.size(); i++) if (ELEMENTS.get(i).id().equals(id)) return i;
		return -1;
	}

	/** Every element in drawing order. */
	public static List<HudElement> elements() {
		return ELEMENTS.stream().map(Entry::element).toList();
	}
}
