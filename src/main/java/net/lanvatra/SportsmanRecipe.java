/*
 * Wraps a shapeless recipe so that matching, category, book placement and display all behave
 * exactly like it. When crafted, it carries the first fishing rod's component changes over to the
 * result. The serializer reuses the shapeless codecs, mapping through the record's single field,
 * so its data format is that of a plain shapeless recipe.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public record SportsmanRecipe(ShapelessRecipe recipe) implements CraftingRecipe {
    public static final RecipeSerializer<SportsmanRecipe> SERIALIZER = new RecipeSerializer<>(
            ShapelessRecipe.MAP_CODEC.xmap(SportsmanRecipe::new, SportsmanRecipe::recipe),
            ShapelessRecipe.STREAM_CODEC.map(SportsmanRecipe::new, SportsmanRecipe::recipe));

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return recipe.matches(input, level);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack result = recipe.assemble(input);
        // Slots are scanned in order and the break keeps only the first rod's components. With no
        // rod present, the plain result is returned.
        for (int i = 0; i < input.size(); i++) {
            ItemStack rod = input.getItem(i);
            if (SportsmanRodItem.isRod(rod)) {
                // The components patch holds the rod's differences from its item defaults, such as
                // damage or enchantments.
                result.applyComponents(rod.getComponentsPatch());
                // Keep the result item's own durability cap and enchantability rather than any copied from the rod.
                result.set(DataComponents.MAX_DAMAGE, result.getItem().components().get(DataComponents.MAX_DAMAGE));
                result.set(DataComponents.ENCHANTABLE, result.getItem().components().get(DataComponents.ENCHANTABLE));
                break;
            }
        }
        return result;
    }

    @Override public RecipeSerializer<SportsmanRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override public CraftingBookCategory category() {
        return recipe.category();
    }

    @Override public String group() {
        return recipe.group();
    }

    @Override public boolean showNotification() {
        return recipe.showNotification();
    }

    @Override public PlacementInfo placementInfo() {
        return recipe.placementInfo();
    }

    @Override public List<RecipeDisplay> display() {
        return recipe.display();
    }
}
