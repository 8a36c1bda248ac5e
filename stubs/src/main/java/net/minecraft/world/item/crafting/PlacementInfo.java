// Stand-in for Minecraft: net.minecraft.world.item.crafting.PlacementInfo, a recipe's ingredients for the recipe book.
package net.minecraft.world.item.crafting;

import java.util.List;

public record PlacementInfo(List<Ingredient> ingredients) {
	public static PlacementInfo create(List<Ingredient> ingredients) {
		return new PlacementInfo(List.copyOf(ingredients));
	}
}
