/*
 * Loads the journal's recipe pages from a JSON array in the mod's resources and turns their item
 * ids into stacks for display. `load` turns each array entry into an immutable `Page`.
 * `ingredient` resolves either a plain item id or a `#`-prefixed tag, stepping through the tag's
 * members with a cycle counter. `result` builds the output stack, with a special path for the fish
 * mount.
 */
package net.lanvatra.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.lanvatra.BassSize;
import net.lanvatra.FishMountData;
import net.lanvatra.LanvaTra;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

final class JournalRecipes {
    /**
     * Each grid entry is an ingredient id or tag string, and an empty string stands for an empty
     * slot. The screen chooses its layout from `mode`.
     */
    record Page(String id, String mode, List<String> grid, String result, int count, String note) {}

    static List<Page> load() {
        // A missing resource makes `orElseThrow` throw `NoSuchElementException`. That is not an
        // `IOException`, so it is not wrapped below.
        try (InputStream stream = Minecraft.getInstance().getResourceManager()
                .getResource(LanvaTra.id("journal/recipes.json")).orElseThrow().open();
                InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            List<Page> pages = new ArrayList<>();
            // Every entry must have `id`, `mode`, `grid`, `result`, `count` and `note` of the
            // right JSON types. One bad entry fails the whole load rather than skipping that page.
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject object = value.getAsJsonObject();
                List<String> grid = new ArrayList<>();
                object.getAsJsonArray("grid").forEach(entry -> grid.add(entry.getAsString()));
                pages.add(new Page(object.get("id").getAsString(), object.get("mode").getAsString(),
                        List.copyOf(grid), object.get("result").getAsString(),
                        object.get("count").getAsInt(), object.get("note").getAsString()));
            }
            return List.copyOf(pages);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not load Fish On journal recipes", exception);
        }
    }

    static ItemStack ingredient(String id, int cycle) {
        // An empty id yields an empty stack, which the screen draws as a blank slot.
        if (id.isEmpty()) return ItemStack.EMPTY;
        Item item;
        if (id.startsWith("#")) {
            List<Item> items = new ArrayList<>();
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(id.substring(1)));
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(holder.value());
            // A tag with no members also yields an empty stack, so nothing is drawn for it.
            if (items.isEmpty()) return ItemStack.EMPTY;
            // `floorMod` keeps the index in range even for a negative cycle. With three tag
            // members, cycle 7 picks index 1 and cycle -1 picks index 2.
            item = items.get(Math.floorMod(cycle, items.size()));
        } else {
            item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
        ItemStack stack = new ItemStack(item);
        // Trophy stacks get a custom-data flag plus weight and length taken from the species size
        // at 2.0, so the preview shows a sized fish instead of a bare item.
        if (LanvaTra.isTrophy(stack)) {
            BassSize size = LanvaTra.trophySpecies(stack).size(2.0f);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putBoolean("lanvatra_legitimate", true);
                tag.putFloat("lanvatra_weight", size.pounds());
                tag.putFloat("lanvatra_length", size.inches());
            });
        }
        return stack;
    }

    static ItemStack result(Page page, int cycle) {
        if (page.result().equals("lanvatra:fish_mount")) {
            // The mount pairs a cycled caught fish with a cycled slab. The page's `count` is not
            // applied on this path.
            return FishMountData.create(ingredient("#lanvatra:caught_fish", cycle), ingredient("#lanvatra:mount_slabs", cycle));
        }
        ItemStack stack = ingredient(page.result(), cycle);
        // The page's count overrides the stack's default count of one.
        stack.setCount(page.count());
        return stack;
    }
}
