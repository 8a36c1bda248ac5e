// Stand-in for Minecraft: the options a frame is drawn with.
package net.minecraft.client.renderer.state;

public class OptionsRenderState {
	public boolean bobView;
}
