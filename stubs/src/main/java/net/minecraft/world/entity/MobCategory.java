// Stand-in for Minecraft: spawn categories.
package net.minecraft.world.entity;

/**
 * Fewer categories than Minecraft's.
 */
public enum MobCategory {
	MONSTER, CREATURE, AMBIENT, WATER_CREATURE, WATER_AMBIENT, MISC
}
