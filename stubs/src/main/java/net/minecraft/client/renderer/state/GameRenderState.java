// Stand-in for Minecraft: everything extracted for one frame.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
	public final LevelRenderState levelRenderState = new LevelRenderState();
	public final WindowRenderState windowRenderState = new WindowRenderState();
	public final OptionsRenderState optionsRenderState = new OptionsRenderState();
}
