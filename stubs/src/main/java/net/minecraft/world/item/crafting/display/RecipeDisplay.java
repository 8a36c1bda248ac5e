// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.RecipeDisplay, how a recipe is shown.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
}
