// Stand-in for Minecraft: turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob mob;
	private boolean looking;
	private double wantedX, wantedY, wantedZ;
	private float yMaxRotSpeed = 10.0F, xMaxRotAngle = 40.0F;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(double x, double y, double z) {
		// Fixed values; Minecraft uses the mob's head turn speed and pitch limit.
		setLookAt(x, y, z, 10.0F, 40.0F);
	}

	public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		this.yMaxRotSpeed = yMaxRotSpeed;
		this.xMaxRotAngle = xMaxRotAngle;
		looking = true;
	}

	public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
	}

	/**
	 * Idle heads stay put here; Minecraft turns them back toward the body.
	 */
	public void tick() {
		if (!looking) return;
		looking = false;
		double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		if (horizontal > 1.0E-5) {
			float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
			mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), yaw, yMaxRotSpeed));
		}
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
		mob.setXRot(rotateTowards(mob.getXRot(), pitch, xMaxRotAngle));
	}

	protected static float rotateTowards(float from, float to, float maxDelta) {
		float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
		return from + Math.clamp(delta, -maxDelta, maxDelta);
	}
}
