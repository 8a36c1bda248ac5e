// Stand-in for Minecraft: wraps text into lines at word boundaries by measured width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * Breaks only at single spaces and newlines and drops the style argument, unlike Minecraft, which
 * returns lines that keep the given and inner styles.
 */
public class StringSplitter {
	private final int charWidth;

	StringSplitter(int charWidth) {
		this.charWidth = charWidth;
	}

	int width(String text) {
		return text.codePointCount(0, text.length()) * charWidth;
	}

	String plainHeadByWidth(String text, int maxWidth) {
		int chars = Math.max(0, maxWidth / charWidth);
		return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
	}

	/** Lines no wider than maxWidth; a newline always breaks, long words are cut. */
	public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
		List<FormattedText> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.isEmpty() ? word : line + " " + word;
				if (width(candidate) <= maxWidth) {
					line.setLength(0);
					line.append(candidate);
					continue;
				}
				if (!line.isEmpty()) lines.add(FormattedText.of(line.toString()));
				line.setLength(0);
				while (width(word) > maxWidth && maxWidth >= charWidth) {
					String head = plainHeadByWidth(word, maxWidth);
					lines.add(FormattedText.of(head));
					word = word.substring(head.length());
				}
				line.append(word);
			}
			lines.add(FormattedText.of(line.toString()));
		}
		return lines;
	}
}
