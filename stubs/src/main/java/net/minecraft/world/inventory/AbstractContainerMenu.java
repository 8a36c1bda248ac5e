// Stand-in for Minecraft: net.minecraft.world.inventory.AbstractContainerMenu, slots plus the cursor stack and click handling.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/** Called each tick while open; the one-process host keeps no remote copy to update. */
	public void broadcastChanges() {
	}

	/** Closing: the cursor stack goes back to the player. */
	public void removed(Player player) {
		if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false, Prediction.SERVER_ONLY);
		carried = ItemStack.EMPTY;
	}

	/** A click on a slot: button 0 primary, 1 secondary; PICKUP or QUICK_MOVE (shift-click). */
	public void clicked(int slotIndex, int button, ClickType type, Player player) {
		// Clicks outside any slot are ignored here; Minecraft drops the cursor stack on a click
		// outside the window.
		if (slotIndex < 0 || slotIndex >= slots.size()) return;
		Slot slot = slots.get(slotIndex);
		if (type == ClickType.QUICK_MOVE) {
			if (!slot.mayPickup(player)) return;
			ItemStack moved = quickMoveStack(player, slotIndex);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotIndex);
			return;
		}
		// Every type but QUICK_MOVE is handled as PICKUP here; Minecraft also handles swap, clone,
		// throw, drag and pick-all clicks.
		ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
		ItemStack here = slot.getItem();
		ItemStack cursor = getCarried();
		if (cursor.getItem().overrideStackedOnOther(cursor, slot, action, player)
				|| here.getItem().overrideOtherStackedOnMe(here, cursor, slot, action, player, carriedAccess())) {
			return;
		}
		if (here.isEmpty()) {
			if (!cursor.isEmpty()) setCarried(slot.safeInsert(cursor, action == ClickAction.PRIMARY ? cursor.getCount() : 1));
		} else if (slot.mayPickup(player)) {
			if (cursor.isEmpty()) {
				int n = action == ClickAction.PRIMARY ? here.getCount() : (here.getCount() + 1) / 2;
				setCarried(slot.remove(n));
			} else if (slot.mayPlace(cursor)) {
				if (ItemStack.isSameItemSameComponents(here, cursor)) {
					setCarried(slot.safeInsert(cursor, action == ClickAction.PRIMARY ? cursor.getCount() : 1));
				} else if (cursor.getCount() <= slot.getMaxStackSize(cursor)) {
					slot.set(cursor);
					setCarried(here);
				}
			} else if (ItemStack.isSameItemSameComponents(here, cursor)) {
				int n = Math.min(here.getCount(), cursor.getMaxStackSize() - cursor.getCount());
				if (n > 0) cursor.grow(slot.remove(n).getCount());
			}
		}
		slot.setChanged();
	}

	private SlotAccess carriedAccess() {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return carried;
			}

			@Override
			public boolean set(ItemStack stack) {
				carried = stack;
				return true;
			}
		};
	}

	/** Moves the stack into slots [start, end) (merging first, then empty slots); true if any moved. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
				Slot slot = slots.get(reverse ? end - 1 - k : start + k);
				ItemStack here = slot.getItem();
				if (pass == 0 ? here.isEmpty() || !ItemStack.isSameItemSameComponents(here, stack) : !here.isEmpty() || !slot.mayPlace(stack)) continue;
				int before = stack.getCount();
				slot.safeInsert(stack, stack.getCount());
				moved |= stack.getCount() != before;
			}
		}
		return moved;
	}
}
