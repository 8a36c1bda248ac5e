// Stand-in for Minecraft: the level part of a frame (camera and the local player's hands).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
	public final CameraRenderState cameraRenderState = new CameraRenderState();
	public final PlayerState playerRenderState = new PlayerState();
	public long gameTime;

	public static final class PlayerState {
		public final FirstPersonHandsAndItemsRenderState firstPersonHandsAndItems = new FirstPersonHandsAndItemsRenderState();
	}
}
