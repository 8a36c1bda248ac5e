/*
 * Chest-style menu with one row, whose nine container slots are swapped for slots that accept only
 * what TackleBoxEntity.accepts allows. The two-argument constructor builds a plain nine-slot
 * container for the client side. broadcastChanges pulls overflow items into view before syncing,
 * stillValid ties the menu to the player who opened it, and quickMoveStack rejects out-of-range
 * indexes.
 */
package net.lanvatra;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class TackleBoxMenu extends ChestMenu {
    private final Player owner;

    public TackleBoxMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(TackleBoxEntity.SIZE));
    }

    public TackleBoxMenu(int id, Inventory inventory, Container container) {
        super(LanvaTra.TACKLE_BOX_MENU, id, inventory, container, 1);
        owner = inventory.player;
        for (int i = 0; i < TackleBoxEntity.SIZE; i++) {
            Slot old = slots.get(i);
            // Each replacement slot keeps the position of the slot it replaces. It also asks the
            // container, and for a tackle box entity that check also refuses while recovering.
            Slot slot = new Slot(container, i, old.x, old.y) {
                @Override
                public boolean mayPlace(@SuppressWarnings("null") ItemStack stack) {
                    return TackleBoxEntity.accepts(stack)
                            && container.canPlaceItem(getContainerSlot(), stack);
                }
            };
            // The menu index is set by hand so the replaced slot keeps the index the chest menu
            // gave the original.
            slot.index = i;
            slots.set(i, slot);
        }
    }

    @Override
    public void broadcastChanges() {
        if (getContainer() instanceof TackleBoxEntity box) {
            // Refilling before each sync lets freed usable slots fill with remaining overflow
            // items while the menu is open.
            box.refillLegacy();
        }
        super.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the player who opened the menu keeps it valid.
        return player == owner && super.stillValid(player);
    }

    @SuppressWarnings("null")
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (!stillValid(player) || index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }
        return super.quickMoveStack(player, index);
    }
}
