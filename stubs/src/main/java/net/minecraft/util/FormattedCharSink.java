// Stand-in for Minecraft: FormattedCharSink, receives the characters of a formatted sequence.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
	boolean accept(int position, Style style, int codePoint);
}
