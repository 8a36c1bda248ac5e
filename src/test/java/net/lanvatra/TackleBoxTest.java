/*
 * A placed tackle box opens a menu of nine box slots above the player's inventory. The menu takes
 * a stack of worms but refuses string. When the box is broken and placed again, and when it is
 * broken in creative, its contents travel in the dropped item's container data. A hopper cannot
 * push that packed item into a shulker box, while the tackle taken out of the box can go in.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

class TackleBoxTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	/**
	 * Takes the first item entity within a block of the position and discards it, so later
	 * searches there no longer find it.
	 */
	private static ItemStack dropAt(Host h, BlockPos at) {
		ItemEntity drop = h.level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1)).getFirst();
		drop.discard();
		return drop.getItem();
	}

	@Test
	void tackleBoxMenuTakesOnlyTackleAndItsContentsTravelInTheItem() {
		Host h = Host.start();
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BlockPos at = new BlockPos(1, 63, 0);
		p.setItemInHand(MAIN, new ItemStack(LanvaTra.TACKLE_BOX_ITEM));
		h.place(p, at.below(), Direction.UP, MAIN);
		p.getInventory().setItem(0, new ItemStack(LanvaTra.WORM, 5));
		p.getInventory().setItem(1, new ItemStack(Items.STRING));
		h.useBlock(p, at, Direction.UP, MAIN);
		TackleBoxMenu menu = assertInstanceOf(TackleBoxMenu.class, p.containerMenu);
		assertEquals(9 + 36, menu.slots.size());
		// Menu slots: 0-8 the box, 9-35 the inventory, 36-44 the hotbar.
		h.click(p, 37, 0);
		h.click(p, 0, 0);
		assertTrue(menu.getSlot(0).getItem().isEmpty());
		// Puts the string back, then takes the five worms from slot 36 (hotbar slot 0) and drops
		// them all into box slot 0.
		h.click(p, 37, 0);
		h.click(p, 36, 0);
		h.click(p, 0, 0);
		assertEquals(5, menu.getSlot(0).getItem().getCount());
		p.closeContainer();

		h.breakBlock(p, at);
		p.setItemInHand(MAIN, dropAt(h, at));
		h.place(p, at.below(), Direction.UP, MAIN);
		TackleBoxEntity box = (TackleBoxEntity) h.level.getBlockEntity(at);
		assertEquals(5, box.getItem(0).getCount());
		// Broken in creative, where blocks drop nothing, the box still drops with its contents.
		p.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
		h.breakBlock(p, at);
		ItemStack packed = dropAt(h, at);
		assertEquals(5, packed.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyOne().getCount());
		// Nothing is left after dropAt, so the creative break dropped exactly one item.
		assertTrue(h.level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1)).isEmpty());
		// A hopper may not put it into a shulker box; tackle still goes in.
		assertFalse(new ShulkerBoxBlockEntity().canPlaceItemThroughFace(0, packed, Direction.UP));
		assertTrue(new ShulkerBoxBlockEntity().canPlaceItemThroughFace(0, box.getItem(0), Direction.UP));
	}
}
