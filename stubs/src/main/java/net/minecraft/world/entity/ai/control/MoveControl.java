// Stand-in for Minecraft: steers a mob toward a wanted position by setting its movement input.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ, speedModifier;
	private boolean moving;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void setWantedPosition(double x, double y, double z, double speedModifier) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		this.speedModifier = speedModifier;
		moving = true;
	}

	public boolean hasWanted() {
		return moving;
	}

	// Faces the wanted point and sets forward (and, in water, vertical) input scaled by speed.
	public void tick() {
		if (!moving) {
			mob.zza = 0;
			mob.yya = 0;
			return;
		}
		moving = false;
		double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distance < 1.0E-4) {
			mob.zza = 0;
			mob.yya = 0;
			return;
		}
		float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
		mob.setYRot(LookControl.rotateTowards(mob.getYRot(), yaw, 90.0F));
		float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
		mob.zza = (float) (speed * Math.sqrt(dx * dx + dz * dz) / distance);
		// Minecraft's MoveControl sets no vertical input and jumps onto ledges; this stub never
		// jumps.
		mob.yya = mob.isInWater() ? (float) (speed * dy / distance) : 0;
	}
}
