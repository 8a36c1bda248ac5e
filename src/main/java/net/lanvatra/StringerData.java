/*
 * Static helpers that treat a stringer item's CONTAINER component as an ordered list of single
 * catches, up to CAPACITY entries. fish and count read it; attach appends one unit from a source
 * stack; removeLast moves the newest entry into a player's inventory; collect offers a catch to
 * the hotbar stringers. Each write rebuilds the component from a fresh list instead of editing it
 * in place.
 */
package net.lanvatra;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public final class StringerData {
    public static final int CAPACITY = 6;

    private StringerData() {
    }

    @SuppressWarnings("null")
    public static List<ItemStack> fish(ItemStack stack) {
        // A stack without the component reads as an empty list, so count returns 0.
        return stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .nonEmptyItemCopyStream().toList();
    }

    public static int count(ItemStack stack) {
        return fish(stack).size();
    }

    @SuppressWarnings("null")
    public static boolean attach(ItemStack stringer, ItemStack catchItem) {
        if (!stringer.is(LanvaTra.STRINGER_ITEM) || !CatchData.legitimate(catchItem)) {
            return false;
        }

        List<ItemStack> contents = new ArrayList<>(fish(stringer));
        // With six catches stored, a seventh is refused and nothing changes.
        if (contents.size() >= CAPACITY) {
            return false;
        }

        // One unit is stored and one is taken from the source; a held stack of 3 leaves 2.
        contents.add(catchItem.copyWithCount(1));
        stringer.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        catchItem.shrink(1);
        return true;
    }

    public static boolean collect(Player player, ItemStack fish) {
        // Slots 0–8 are tried in order, and the first stringer that accepts takes the catch,
        // shrinking the fish stack by one.
        for (int slot = 0; slot < 9; slot++) {
            if (attach(player.getInventory().getItem(slot), fish)) {
                player.getInventory().setChanged();
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("null")
    public static boolean removeLast(ItemStack stringer, Player player) {
        List<ItemStack> contents = new ArrayList<>(fish(stringer));
        if (contents.isEmpty()) {
            return false;
        }

        ItemStack fish = contents.getLast();
        // A full inventory refuses even when the catch could merge into an existing stack.
        if (player.getInventory().getFreeSlot() < 0) {
            return false;
        }

        if (!player.getInventory().add(fish.copy())) {
            return false;
        }

        // The entry is removed only after the inventory accepted its copy, so a failed add leaves
        // the stringer unchanged.
        contents.removeLast();
        stringer.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        return true;
    }
}
