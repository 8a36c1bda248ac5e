// Stand-in for Minecraft: render state of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot, yRot, xRot;
	public float scale = 1;
	public float deathTime;
	public float walkAnimationPos, walkAnimationSpeed;
	public boolean isInWater, isPassenger;
}
