// Stand-in for Minecraft: how far the frame is between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);

	/** The host's tracker: the partial tick set for the frame being drawn. */
	final class Timer implements DeltaTracker {
		private float partialTick;

		@Override
		public float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame) {
			// Ignores ignoreFrozenGame, unlike Minecraft.
			return partialTick;
		}

		public void setPartialTick(float partialTick) {
			this.partialTick = Math.clamp(partialTick, 0, 1);
		}
	}
}
