// Stand-in for Minecraft: UniformInt, an int drawn evenly from [min, max].
package net.minecraft.util.valueproviders;

public record UniformInt(int minInclusive, int maxInclusive) {
	public static UniformInt of(int minInclusive, int maxInclusive) {
		if (maxInclusive < minInclusive) throw new IllegalArgumentException("max must be >= min");
		return new UniformInt(minInclusive, maxInclusive);
	}

	public int getMinValue() {
		return minInclusive;
	}

	public int getMaxValue() {
		return maxInclusive;
	}
}
