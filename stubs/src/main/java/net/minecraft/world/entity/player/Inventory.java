// Stand-in for Minecraft: a player's 36 slots plus the offhand, with a selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	private static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	private static final int HOTBAR_SIZE = 9;
	public final Player player;
	private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	private ItemStack offhand = ItemStack.EMPTY;
	private int selected;

	public Inventory(Player player) {
		this.player = player;
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (slot >= 0 && slot < HOTBAR_SIZE) selected = slot;
	}

	public ItemStack getSelectedItem() {
		return items.get(selected);
	}

	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	// Merges into matching stacks first, then empty slots; false if anything is left over.
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		// Merging runs in slot order; Minecraft tries the selected slot and the offhand first.
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			ItemStack slot = items.get(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				slot.grow(moved);
				stack.shrink(moved);
			}
		}
		while (!stack.isEmpty()) {
			int free = getFreeSlot();
			if (free < 0) return false;
			items.set(free, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
		}
		setChanged();
		return true;
	}

	@Override
	public int getContainerSize() {
		return INVENTORY_SIZE + 5;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : items) if (!stack.isEmpty()) return false;
		return offhand.isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		if (slot < INVENTORY_SIZE) return items.get(slot);
		// Slots 36 to 39, armor in Minecraft, always read as empty here, and setItem ignores them.
		return slot == SLOT_OFFHAND ? offhand : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(count);
		setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < INVENTORY_SIZE) items.set(slot, stack);
		else if (slot == SLOT_OFFHAND) offhand = stack;
		setChanged();
	}

	/**
	 * Does nothing here; Minecraft counts each change.
	 */
	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(Player player) {
		return player.isAlive();
	}

	@Override
	public void clearContent() {
		items.replaceAll(stack -> ItemStack.EMPTY);
		offhand = ItemStack.EMPTY;
	}
}
