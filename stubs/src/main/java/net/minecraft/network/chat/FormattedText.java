// Stand-in for Minecraft: FormattedText, text with a style.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();

	static FormattedText of(String text) {
		return () -> text;
	}
}
