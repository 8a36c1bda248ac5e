// Stand-in for Minecraft: ByteTag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
	/**
	 * Allocates on each call; the game's ByteTag.valueOf returns one of 256 cached instances.
	 */
	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}

	@Override
	public Number box() {
		return value;
	}
}
