// Stand-in for Minecraft: FormattedCharSequence, a line of styled characters in display order.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int i = 0; i < text.length(); ) {
				int codePoint = text.codePointAt(i);
				if (!sink.accept(i, style, codePoint)) return false;
				i += Character.charCount(codePoint);
			}
			return true;
		};
	}
}
