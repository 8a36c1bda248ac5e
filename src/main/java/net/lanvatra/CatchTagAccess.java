/*
 * A getter and setter for an item stack carried on a fish.
 */
package net.lanvatra;

import net.minecraft.world.item.ItemStack;

public interface CatchTagAccess {
    ItemStack lanvatra$tag();

    void lanvatra$tag(ItemStack tag);
}
