// Stand-in for Minecraft: the world generation steps features are placed in.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
	private GenerationStep() {
	}

	/** In the order the steps run. */
	public enum Decoration {
		/**
		 * Only two of Minecraft's eleven decoration steps.
		 */
		LAKES, VEGETAL_DECORATION
	}
}
