// Stand-in for Minecraft: equipment slots.
package net.minecraft.world.entity;

/**
 * Only the hands here; Minecraft also has armour slots.
 */
public enum EquipmentSlot {
	MAINHAND, OFFHAND
}
