/*
 * Reads and builds the item form of a fish mount. The mounted fish lives in the container
 * component and the base slab's item id as a string in custom data. create is the only builder and
 * accepts just a legitimate catch and a slab from the mount_slabs tag.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

public final class FishMountData {
    public static final TagKey<Item> SLABS = TagKey.create(Registries.ITEM, LanvaTra.id("mount_slabs"));
    private FishMountData() {}

    public static ItemStack fish(ItemStack mount) {
        // The first stored stack is copied out, or an empty stack if the container is missing or
        // empty.
        return mount.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyOne();
    }

    public static ItemStack slab(ItemStack mount) {
        // Each bad case falls back to an oak slab: a missing key, an unparseable id, or an item
        // outside the SLABS tag, which also covers ids that name no registered slab.
        String id = mount.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getStringOr("lanvatra_mount_slab", "minecraft:oak_slab");
        Identifier key = Identifier.tryParse(id);
        Item item = key == null ? Items.OAK_SLAB : BuiltInRegistries.ITEM.getValue(key);
        ItemStack stack = new ItemStack(item == null ? Items.OAK_SLAB : item);
        return stack.is(SLABS) ? stack : new ItemStack(Items.OAK_SLAB);
    }

    public static ItemStack create(ItemStack fish, ItemStack slab) {
        // An empty result makes the recipe give no output instead of an invalid mount.
        if (!CatchData.legitimate(fish) || !slab.is(SLABS)) return ItemStack.EMPTY;
        ItemStack output = new ItemStack(LanvaTra.FISH_MOUNT_ITEM);
        // Only one fish is stored, whatever the input stack's count.
        output.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(fish.copyWithCount(1))));
        CustomData.update(DataComponents.CUSTOM_DATA, output,
                tag -> tag.putString("lanvatra_mount_slab", BuiltInRegistries.ITEM.getKey(slab.getItem()).toString()));
        return output;
    }
}
