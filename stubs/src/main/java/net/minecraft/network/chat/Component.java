// Stand-in for Minecraft: Component, a piece of chat/UI text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	Style getStyle();

	MutableComponent copy();

	/**
	 * Gives the whole text the root style; the game's visual order keeps each sibling's own style.
	 */
	default FormattedCharSequence getVisualOrderText() {
		return FormattedCharSequence.forward(getString(), getStyle());
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}
}
