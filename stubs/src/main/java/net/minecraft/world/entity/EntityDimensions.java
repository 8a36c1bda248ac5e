// Stand-in for Minecraft: an entity's box size.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight) {
	public static EntityDimensions scalable(float width, float height) {
		return new EntityDimensions(width, height, height * 0.85F);
	}

	public EntityDimensions scale(float factor) {
		return scale(factor, factor);
	}

	public EntityDimensions scale(float widthFactor, float heightFactor) {
		// Always returns a new scaled size, whereas Minecraft returns fixed dimensions unchanged.
		return new EntityDimensions(width * widthFactor, height * heightFactor, eyeHeight * heightFactor);
	}

	public AABB makeBoundingBox(Vec3 pos) {
		double half = width / 2.0;
		return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + height, pos.z + half);
	}
}
