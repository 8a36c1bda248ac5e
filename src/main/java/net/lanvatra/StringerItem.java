package net.lanvatra;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block item for the stringer. It carries the strung fish in its container component, so it
 * cannot be put inside other container items.
 */
public final class StringerItem extends BlockItem {
    public StringerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean canFitInsideContainerItems() {
        // Holds for every stringer, filled or empty, whenever a container item would take this
        // stack.
        return false;
    }
}
