// Stand-in for Minecraft: FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	@Override
	public Number box() {
		return value;
	}
}
