// Stand-in for Minecraft: Style of a text component (no formatting is drawn here).
package net.minecraft.network.chat;

public final class Style {
	public static final Style EMPTY = new Style();

	private Style() {
	}
}
