// Stand-in for Minecraft: a widget with bounds, a message and active/visible flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Clicks reach onClick through mouseClicked with any mouse button and no sound, unlike Minecraft,
 * which accepts only the left button and plays a click.
 */
public abstract class AbstractWidget implements GuiEventListener {
	protected int x, y, width, height;
	protected Component message;
	public boolean active = true, visible = true;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	@Override
	public boolean isMouseOver(double mx, double my) {
		return visible && mx >= x && my >= y && mx < x + width && my < y + height;
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		if (!active || !isMouseOver(mx, my)) return false;
		onClick(mx, my);
		return true;
	}

	public void onClick(double mx, double my) {
	}

	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		if (visible) extractWidgetRenderState(graphics, mouseX, mouseY, delta);
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
}
