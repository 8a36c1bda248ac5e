// Stand-in for Minecraft: the camera of a frame, with what its view bobbing needs.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class CameraRenderState {
	public Vec3 pos = Vec3.ZERO;
	public Quaternionf orientation = new Quaternionf();
	public float hudFov = 70;
	public Matrix4f projectionMatrix = new Matrix4f();
	/** Hurt shake: ticks left of the hurt animation and its length (0 when not hurt). */
	public float hurtTime, hurtDuration;
	/** Walk bob: distance walked and the bob amount. */
	public float walkDist, bob;
}
