// Stand-in for Minecraft: a key binding; the host presses and releases it.
package net.minecraft.client;

public class KeyMapping {
	private final String name;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name) {
		this.name = name;
	}

	public boolean isDown() {
		return down;
	}

	/** Presses (counting one click) or releases the key. */
	public void setDown(boolean down) {
		// Minecraft's setDown counts no click.
		if (down && !this.down) clickCount++;
		this.down = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}
}
