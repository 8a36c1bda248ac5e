/*
 * Wraps a shapeless recipe that matches ingredients and supplies the recipe book's category,
 * group, placement and display. This type adds a check that at least one slot holds a
 * CatchData-legitimate catch, and builds the result through FishMountData.create instead of the
 * recipe's fixed output. The serializer reuses the shapeless codecs and only maps to and from the
 * wrapper.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public record FishMountRecipe(ShapelessRecipe recipe) implements CraftingRecipe {
    public static final RecipeSerializer<FishMountRecipe> SERIALIZER =
            new RecipeSerializer<>(ShapelessRecipe.MAP_CODEC.xmap(FishMountRecipe::new, FishMountRecipe::recipe),
                    ShapelessRecipe.STREAM_CODEC.map(FishMountRecipe::new, FishMountRecipe::recipe));

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (!recipe.matches(input, level)) return false;
        // Every slot is scanned, since shapeless inputs can put the fish in any position.
        for (int index = 0; index < input.size(); index++) {
            if (CatchData.legitimate(input.getItem(index))) return true;
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack fish = ItemStack.EMPTY;
        ItemStack slab = ItemStack.EMPTY;
        // If several stacks qualify, the last one scanned wins. One stack that is both legitimate
        // and in SLABS would fill both roles.
        for (int index = 0; index < input.size(); index++) {
            ItemStack stack = input.getItem(index);
            if (CatchData.legitimate(stack)) fish = stack;
            if (stack.is(FishMountData.SLABS)) slab = stack;
        }
        // An empty fish or a slab outside the tag makes create return an empty stack, so nothing
        // is crafted.
        return FishMountData.create(fish, slab);
    }

    @Override public RecipeSerializer<FishMountRecipe> getSerializer() { return SERIALIZER; }
    @Override public CraftingBookCategory category() { return recipe.category(); }
    @Override public String group() { return recipe.group(); }
    @Override public boolean showNotification() { return recipe.showNotification(); }
    @Override public PlacementInfo placementInfo() { return recipe.placementInfo(); }
    @Override public List<RecipeDisplay> display() { return recipe.display(); }
}
