// Stand-in for Minecraft: the first-person hands: held items and equip heights.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderState {
	public ItemStack mainHandItem = ItemStack.EMPTY, offHandItem = ItemStack.EMPTY;
	public float mainHandHeight = 1, oldMainHandHeight = 1, offHandHeight = 1, oldOffHandHeight = 1;
}
