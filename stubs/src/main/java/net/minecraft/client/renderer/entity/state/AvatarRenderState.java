// Stand-in for Minecraft: render state of a player avatar.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
	public int id;
}
