// Stand-in for Minecraft: something on a screen that takes mouse input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
	default boolean mouseClicked(double x, double y, int button) {
		return false;
	}

	default boolean isMouseOver(double x, double y) {
		return false;
	}
}
