// Stand-in for Minecraft: net.minecraft.world.inventory.Slot, one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container container;
	public int index;
	public final int x;
	public final int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public int getContainerSlot() {
		return slot;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() {
		container.setChanged();
	}

	public boolean mayPlace(ItemStack stack) {
		return true;
	}

	public boolean mayPickup(Player player) {
		return true;
	}

	public boolean allowModification(Player player) {
		return mayPickup(player) && mayPlace(getItem());
	}

	public int getMaxStackSize(ItemStack stack) {
		return Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
	}

	public ItemStack remove(int count) {
		return container.removeItem(slot, count);
	}

	/** Puts up to count of the stack in; returns what is left of it. */
	public ItemStack safeInsert(ItemStack stack, int count) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack here = getItem();
		int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - here.getCount());
		if (n <= 0) return stack;
		if (here.isEmpty()) set(stack.split(n));
		else if (ItemStack.isSameItemSameComponents(here, stack)) {
			stack.shrink(n);
			here.grow(n);
			set(here);
		}
		return stack;
	}
}
