// Stand-in for Minecraft: a one-line text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Typing always appends at the end, unlike Minecraft, which inserts at the cursor, replaces any
 * selection and drops characters it does not allow.
 */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private boolean editable = true;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) value = value.substring(0, maxLength);
	}

	public void setValue(String value) {
		this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
	}

	public String getValue() {
		return value;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Typing: replaces the text when editable, cut to the maximum length. */
	public void insertText(String text) {
		if (editable) setValue(value + text);
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(x, y, x + width, y + height, 0xFF000000);
		graphics.text(font, value, x + 4, y + (height - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070);
	}
}
