// Stand-in for Minecraft: net.minecraft.world.inventory.ClickType, the kind of slot click.
package net.minecraft.world.inventory;

public enum ClickType {
	/**
	 * Only two of Minecraft's click kinds.
	 */
	PICKUP, QUICK_MOVE
}
