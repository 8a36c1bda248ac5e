// Stand-in for Minecraft: why an entity was spawned.
package net.minecraft.world.entity;

/**
 * Fewer reasons than Minecraft's.
 */
public enum EntitySpawnReason {
	NATURAL, EVENT, BUCKET, SPAWN_ITEM_USE, COMMAND, LOAD
}
