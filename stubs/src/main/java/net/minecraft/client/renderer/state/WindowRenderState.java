// Stand-in for Minecraft: the window size and line width for the frame.
package net.minecraft.client.renderer.state;

public class WindowRenderState {
	public int width, height, guiScale;
	public float appropriateLineWidth = 1;
}
