// Stand-in for Minecraft: net.minecraft.world.item.SwingAnimationType, how an arm swing looks.
package net.minecraft.world.item;

public enum SwingAnimationType {
	NONE, WHACK
}
