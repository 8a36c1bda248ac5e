// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's display holds slot displays and a crafting station; here plain item lists and the
 * result stack.
 */
public record ShapelessCraftingRecipeDisplay(List<List<Item>> ingredients, ItemStack result) implements RecipeDisplay {
}
