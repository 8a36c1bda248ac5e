// Stand-in for Minecraft: what moved an entity.
package net.minecraft.world.entity;

/**
 * Only SELF here; Minecraft also has PLAYER, PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType {
	SELF
}
