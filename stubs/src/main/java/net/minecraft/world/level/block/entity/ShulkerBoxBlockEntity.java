// Stand-in for Minecraft: the shulker box's block entity (its face insertion rule).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class ShulkerBoxBlockEntity {
	/** Whether a hopper may insert the stack through that face (no shulker box items exist here to refuse). */
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
		return true;
	}
}
