// Stand-in for Minecraft: a screen with widgets; init() builds them, extractRenderState draws
// the background and then every widget.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		clearWidgets();
		init();
	}

	protected void init() {
	}

	public void tick() {
	}

	public List<? extends GuiEventListener> children() {
		return children;
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	protected void clearWidgets() {
		children.clear();
	}

	protected void rebuildWidgets() {
		clearWidgets();
		init();
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}

	public void removed() {
	}

	public boolean isPauseScreen() {
		return true;
	}

	@Override
	public boolean mouseClicked(double x, double y, int button) {
		for (AbstractWidget widget : List.copyOf(children)) {
			// This returns on the first widget that takes the click, but unlike Minecraft it does
			// not focus that widget or start a drag.
			if (widget.mouseClicked(x, y, button)) return true;
		}
		return false;
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// This is one flat fill, while Minecraft's in-world background is a gradient from this
		// colour to 0xD0101010.
		graphics.fill(0, 0, width, height, 0xC0101010);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		extractBackground(graphics, mouseX, mouseY, delta);
		for (AbstractWidget widget : List.copyOf(children)) widget.extractRenderState(graphics, mouseX, mouseY, delta);
	}
}
