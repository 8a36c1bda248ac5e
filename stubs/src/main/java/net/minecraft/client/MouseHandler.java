// Stand-in for Minecraft: mouse motion; while no screen is open it turns the player.
package net.minecraft.client;

public class MouseHandler {
	private final Minecraft minecraft;
	private double accumulatedDX, accumulatedDY;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The mouse moved by (dx, dy) pixels. */
	public void onMove(double dx, double dy) {
		accumulatedDX += dx;
		accumulatedDY += dy;
	}

	/** Once per frame: hands the motion gathered since the last frame to the view. */
	public void handleAccumulatedMovement() {
		double dx = accumulatedDX, dy = accumulatedDY;
		accumulatedDX = accumulatedDY = 0;
		if (minecraft.screen == null && minecraft.player != null) turnPlayer(dx, dy);
	}

	private void turnPlayer(double dx, double dy) {
		double s = minecraft.options.sensitivity * 0.6 + 0.2;
		double factor = s * s * s * 8.0;
		minecraft.player.turn(dx * factor, dy * factor);
	}
}
