// Stand-in for Minecraft: the book screen's texture.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.resources.Identifier;

public final class BookViewScreen {
	public static final Identifier BOOK_LOCATION = Identifier.withDefaultNamespace("textures/gui/book.png");

	private BookViewScreen() {
	}
}
