// Stand-in for Minecraft: the in-game HUD (its ordered elements, chat lines) and the open screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
	private final Minecraft minecraft;
	public final Hud hud = new Hud();
	private final List<Component> chat = new ArrayList<>();

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return minecraft.screen;
	}

	public boolean isPausing() {
		return minecraft.screen != null && minecraft.screen.isPauseScreen();
	}

	public List<Component> chat() {
		return chat;
	}

	public void addMessage(Component message) {
		// Kept without limit, unlike Minecraft's chat, which holds at most 100 messages.
		chat.add(message);
	}

	/** Draws every HUD element in order, unless the HUD is hidden. */
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
		if (hud.isHidden()) return;
		HudElementRegistry.elements().forEach(e -> e.extractRenderState(graphics, delta));
	}

	/** The last chat lines, bottom left. */
	public void extractChat(GuiGraphicsExtractor graphics) {
		int y = graphics.guiHeight() - 48;
		for (int i = chat.size() - 1; i >= Math.max(0, chat.size() - 10); i--, y -= 9) {
			graphics.text(minecraft.font, chat.get(i), 2, y, 0xFFFFFFFF);
		}
	}

	public static final class Hud {
		private boolean hidden;

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
	}
}
