// Stand-in for Minecraft: render state of a humanoid.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {
	public boolean isCrouching, isUsingItem, isFallFlying, isVisuallySwimming;
}
