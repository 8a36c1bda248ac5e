// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingRecipe, a crafting-grid recipe.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
	CraftingBookCategory category();
}
