// Stand-in for Minecraft: mouse motion; while no screen is open it turns the player.
package net.minecraft.client;

public class MouseHandler {
	private final Minecraft minecraft;
	private double accumulatedDX, accumulatedDY;
	private long lastHandleMovementTime = System.nanoTime();

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The mouse moved by (dx, dy) pixels. */
	public void onMove(double dx, double dy) {
		accumulatedDX += dx;
		accumulatedDY += dy;
	}

	/** Once per frame: hands the motion gathered since the last frame to the view, then clears it. */
	public void handleAccumulatedMovement() {
		long now = System.nanoTime();
		double movementTime = (now - lastHandleMovementTime) / 1.0E9;
		lastHandleMovementTime = now;
		if (minecraft.screen == null && minecraft.player != null) turnPlayer(movementTime);
		accumulatedDX = accumulatedDY = 0;
	}

	private void turnPlayer(double movementTime) {
		double s = minecraft.options.sensitivity * 0.6 + 0.2;
		double factor = s * s * s * 8.0;
		// movementTime goes unused; Minecraft uses it for the smooth camera.
		minecraft.player.turn(accumulatedDX * factor, accumulatedDY * factor);
	}
}
