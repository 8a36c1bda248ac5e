// Stand-in for Minecraft: a book's page-turn arrow button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PageButton extends Button {
	private final boolean isForward;

	/**
	 * This ignores playTurnSound, which in Minecraft makes a press play the page-turn sound.
	 */
	public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
		super(x, y, 23, 13, Component.literal(isForward ? ">" : "<"), onPress);
		this.isForward = isForward;
	}

	public boolean isForward() {
		return isForward;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.blit(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, BookViewScreen.BOOK_LOCATION, x, y,
				isForward ? 0 : 23, 192, 23, 13, 256, 256);
	}
}
