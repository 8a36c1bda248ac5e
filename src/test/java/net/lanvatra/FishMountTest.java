/*
 * Crafts a fish mount from a real catch and a spruce slab, and checks that a trophy item lacking
 * catch data matches no recipe. The mount is then placed on a wall, used to show the catch line,
 * broken, and placed again on the floor. After each step the item must be identical, components
 * included, to the crafted mount, so the fish and slab stored in it survive the block entity and
 * the drop.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

class FishMountTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	@Test
	void mountCraftedFromACatchAndASlabKeepsThemOnWallAndFloorAndShowsTheCatch() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		ItemStack fish = Catches.trophy(h, p);
		RecipeManager recipes = new RecipeManager();
		CraftingInput forged = CraftingInput.of(2, 1, List.of(new ItemStack(LanvaTra.trophy(FishSpecies.LARGEMOUTH_BASS)), new ItemStack(Items.SPRUCE_SLAB)));
		assertTrue(recipes.getRecipeFor(forged, h.level).isEmpty());
		// The real grid puts the slab before the fish, the reverse of the refused grid.
		CraftingInput grid = CraftingInput.of(2, 1, List.of(new ItemStack(Items.SPRUCE_SLAB), fish));
		ItemStack mount = recipes.getRecipeFor(grid, h.level).orElseThrow().assemble(grid);
		// FishMountData reads the exact catch stack back out of the mount, components included.
		assertTrue(ItemStack.isSameItemSameComponents(fish, FishMountData.fish(mount)));
		assertEquals(Items.SPRUCE_SLAB, FishMountData.slab(mount).getItem());

		// On the west side of a stone block: a wall mount holding the crafted item.
		BlockPos wall = new BlockPos(2, 63, 0), at = wall.relative(Direction.WEST);
		h.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
		p.setItemInHand(MAIN, mount.copy());
		h.place(p, wall, Direction.WEST, MAIN);
		assertTrue(h.level.getBlockState(at).getValue(FishMountBlock.WALL));
		assertTrue(ItemStack.isSameItemSameComponents(mount, ((FishMountEntity) h.level.getBlockEntity(at)).mount()));
		h.useBlock(p, at, Direction.WEST, MAIN);
		BassSize size = CatchData.size(fish);
		// The shown line is species, weight text, length text and the angler's name, separated by
		// bullets.
		assertEquals("Largemouth Bass • " + size.weightText() + " • " + size.lengthText() + " • Alex", p.overlayMessages.getLast().getString());

		// Broken, it drops the mount with its fish and slab; placed on the floor, it keeps them.
		h.breakBlock(p, at);
		// The first item entity within a block of the broken mount is taken as its drop.
		ItemStack dropped = h.level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1)).getFirst().getItem();
		assertTrue(ItemStack.isSameItemSameComponents(mount, dropped));
		p.setItemInHand(MAIN, dropped);
		h.place(p, at.below(), Direction.UP, MAIN);
		// Placed on the top face of the block below, the same item becomes a floor mount with WALL
		// set to false.
		assertFalse(h.level.getBlockState(at).getValue(FishMountBlock.WALL));
		assertTrue(ItemStack.isSameItemSameComponents(mount, ((FishMountEntity) h.level.getBlockEntity(at)).mount()));
	}
}
