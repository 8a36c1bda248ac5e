// Stand-in for Minecraft: measures and wraps text plainly, every character 6 wide, lines 9 high.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Lines from split carry no style and widths ignore bold, unlike Minecraft, where each part keeps
 * its colour and formatting.
 */
public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;
	private final StringSplitter splitter = new StringSplitter(CHAR_WIDTH);

	public enum DisplayMode {
		NORMAL, SEE_THROUGH, POLYGON_OFFSET
	}

	/** The characters of a sequence as a plain string. */
	public static String plain(FormattedCharSequence text) {
		StringBuilder out = new StringBuilder();
		text.accept((index, style, codePoint) -> {
			out.appendCodePoint(codePoint);
			return true;
		});
		return out.toString();
	}

	public int width(String text) {
		return splitter.width(text);
	}

	public int width(FormattedText text) {
		return width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(plain(text));
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		return splitter.plainHeadByWidth(text, maxWidth);
	}

	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		return splitter.splitLines(text, maxWidth, Style.EMPTY).stream()
				.map(line -> FormattedCharSequence.forward(line.getString(), Style.EMPTY)).toList();
	}

	public StringSplitter getSplitter() {
		return splitter;
	}
}
