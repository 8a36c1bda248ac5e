// Stand-in for Minecraft: the chest-style container screen showing a menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

public class ContainerScreen extends Screen {
	private final ChestMenu menu;

	public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) {
		super(title);
		this.menu = menu;
	}

	public ChestMenu getMenu() {
		return menu;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/** Closing the screen closes the menu on the server player. */
	@Override
	public void removed() {
		MinecraftServer server = minecraft.getSingleplayerServer();
		ServerPlayer served = server == null ? null : server.getPlayerList().getPlayer(minecraft.player.getUUID());
		if (served != null && served.containerMenu == menu) served.closeContainer();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		// This centres a fixed 176 by 166 panel and draws no texture, while Minecraft's chest
		// screen is 114 plus 18 per row tall.
		int left = (width - 176) / 2, top = (height - 166) / 2;
		graphics.text(font, title, left + 8, top + 6, 0xFF404040, false);
		for (Slot slot : menu.slots) {
			graphics.item(slot.getItem(), left + slot.x, top + slot.y);
			graphics.itemDecorations(font, slot.getItem(), left + slot.x, top + slot.y);
		}
	}
}
