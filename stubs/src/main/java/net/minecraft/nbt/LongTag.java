// Stand-in for Minecraft: LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
	/**
	 * Allocates on each call; the game's LongTag.valueOf returns a cached instance for small
	 * values.
	 */
	public static LongTag valueOf(long value) {
		return new LongTag(value);
	}

	@Override
	public Number box() {
		return value;
	}
}
