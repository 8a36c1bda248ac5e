// Stand-in for Minecraft: IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	/**
	 * Allocates on each call; the game's IntTag.valueOf returns a cached instance for small
	 * values.
	 */
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	@Override
	public Number box() {
		return value;
	}
}
