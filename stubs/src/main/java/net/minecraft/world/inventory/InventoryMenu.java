// Stand-in for Minecraft: net.minecraft.world.inventory.InventoryMenu, the player's own inventory screen.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Menu slots: 0-26 the main inventory (inventory slots 9-35), 27-35 the hotbar (0-8), 36 the offhand. No crafting grid. */
public class InventoryMenu extends AbstractContainerMenu {
	public static final int HOTBAR_START = 27;
	public static final int OFFHAND = 36;

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, 9 + c + r * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, 8 + c * 18, 142));
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	/** Shift-click: main inventory to hotbar and back, offhand to either. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		boolean moved = index < HOTBAR_START ? moveItemStackTo(stack, HOTBAR_START, OFFHAND, false)
				: index < OFFHAND ? moveItemStackTo(stack, 0, HOTBAR_START, false) : moveItemStackTo(stack, 0, OFFHAND, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return before;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}
}
