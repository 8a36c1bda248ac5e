// Stand-in for Minecraft: net.minecraft.world.inventory.ClickAction, left (primary) or right (secondary) click.
package net.minecraft.world.inventory;

public enum ClickAction {
	PRIMARY, SECONDARY
}
