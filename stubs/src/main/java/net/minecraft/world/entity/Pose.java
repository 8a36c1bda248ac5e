// Stand-in for Minecraft: entity poses.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's many poses.
 */
public enum Pose {
	STANDING, SWIMMING
}
