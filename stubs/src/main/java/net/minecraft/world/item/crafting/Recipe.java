// Stand-in for Minecraft: net.minecraft.world.item.crafting.Recipe, a data-driven recipe.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {
	boolean matches(I input, Level level);

	ItemStack assemble(I input);

	RecipeSerializer<? extends Recipe<I>> getSerializer();

	default String group() {
		return "";
	}

	default boolean showNotification() {
		return true;
	}

	PlacementInfo placementInfo();

	List<RecipeDisplay> display();
}
