// Stand-in for Minecraft: net.minecraft.world.inventory.ChestMenu, rows of 9 container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int containerRows;

	public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
		super(type, containerId);
		this.container = container;
		this.containerRows = rows;
		// Unlike Minecraft, which throws when the container has fewer than rows * 9 slots, this
		// stub does not check the container's size.
		container.startOpen(inventory.player);
		for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
		int top = 18 + rows * 18 + 13;
		for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, 9 + c + r * 9, 8 + c * 18, top + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, top + 58));
	}

	public Container getContainer() {
		return container;
	}

	/** Shift-click: container slots go to the inventory (from the end), inventory slots into the container. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		int boxSlots = containerRows * 9;
		if (index < boxSlots ? !moveItemStackTo(stack, boxSlots, slots.size(), true) : !moveItemStackTo(stack, 0, boxSlots, false)) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return before;
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		container.stopOpen(player);
	}
}
