// Stand-in for Minecraft: RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() {
		return new Simple(new Random());
	}

	static RandomSource create(long seed) {
		return new Simple(new Random(seed));
	}

	int nextInt(int bound);

	float nextFloat();

	double nextDouble();

	boolean nextBoolean();

	double nextGaussian();

	default int nextInt(int origin, int bound) {
		return origin + nextInt(bound - origin);
	}

	record Simple(Random random) implements RandomSource {
		@Override public int nextInt(int bound) { return random.nextInt(bound); }
		@Override public float nextFloat() { return random.nextFloat(); }
		@Override public double nextDouble() { return random.nextDouble(); }
		@Override public boolean nextBoolean() { return random.nextBoolean(); }
		@Override public double nextGaussian() { return random.nextGaussian(); }
	}
}
