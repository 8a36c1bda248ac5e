/*
 * Crafts a worn, enchanted, renamed and baited vanilla fishing rod with string and an iron ingot
 * in a 3x3 grid. The result must be a sportsman rod that keeps damage 20, Lure at level 2, the
 * custom name and the worm bait, and whose maximum damage is 384.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

import standin.Host;

class SportsmanRecipeTest {
	@Test
	void upgradeKeepsTheRodsDamageEnchantmentsNameAndBait() {
		Host h = Host.start();
		ItemStack rod = new ItemStack(Items.FISHING_ROD);
		rod.setDamageValue(20);
		rod.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(Enchantments.LURE.location(), 2)));
		rod.set(DataComponents.CUSTOM_NAME, Component.literal("Old Faithful"));
		Bait.set(rod, "worm");
		// The grid is filled row by row, so index 0 is the top left, 4 the centre and 7 the bottom
		// middle.
		List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
		grid.set(0, new ItemStack(Items.STRING));
		grid.set(4, rod);
		grid.set(7, new ItemStack(Items.IRON_INGOT));
		CraftingInput input = CraftingInput.of(3, 3, grid);
		// orElseThrow fails the test when no recipe matches the grid.
		ItemStack result = new RecipeManager().getRecipeFor(input, h.level).orElseThrow().assemble(input);
		assertTrue(result.is(LanvaTra.SPORTSMAN_ROD));
		assertEquals(20, result.getDamageValue());
		// The damage value carries over unchanged rather than in proportion: 20 of vanilla's 64
		// stays 20 of 384.
		assertEquals(384, result.getMaxDamage());
		assertEquals(Map.of(Enchantments.LURE.location(), 2), result.get(DataComponents.ENCHANTMENTS).levels());
		assertEquals("Old Faithful", result.getHoverName().getString());
		assertEquals("worm", Bait.get(result));
	}
}
