/*
 * Block item for the tackle box that reports it cannot be placed inside container items.
 */
package net.lanvatra;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class TackleBoxItem extends BlockItem {
    public TackleBoxItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }
}
