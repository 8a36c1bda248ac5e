// Stand-in for Minecraft: render state of a boat (paddle times).
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
	public float yRot, rowingTimeLeft, rowingTimeRight;
}
