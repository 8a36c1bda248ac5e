package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import standin.Host;

class BaitTest {
	// Menu slots: 0.. are inventory slots 9.., 27.. the hotbar.
	@Test
	void rightClickingBaitOntoARodInTheInventoryLoadsAndUnloadsIt() {
		Host h = Host.start();
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		ItemStack rod = new ItemStack(LanvaTra.SPORTSMAN_ROD), plain = new ItemStack(Items.FISHING_ROD), fly = new ItemStack(LanvaTra.FLY_ROD);
		// Inventory slots 0 to 2 are hotbar slots, so the rods sit at menu slots 27 to 29.
		p.getInventory().setItem(0, rod);
		p.getInventory().setItem(1, plain);
		p.getInventory().setItem(2, fly);
		// Inventory slots 9 and 10 are menu slots 0 and 1.
		p.getInventory().setItem(9, new ItemStack(LanvaTra.WORM, 3));
		p.getInventory().setItem(10, new ItemStack(LanvaTra.SPINNERBAIT));

		h.click(p, 0, 0); // pick up the worms
		h.click(p, 27, 1); // right-click one onto the sportsman rod
		assertEquals("worm", Bait.get(rod));
		assertEquals(2, p.containerMenu.getCarried().getCount());
		h.click(p, 29, 1); // worms do not go on a fly rod
		assertEquals("", Bait.get(fly));
		assertEquals(2, p.containerMenu.getCarried().getCount());
		// The remaining worms go back to slot 0, leaving the cursor empty to pick up the lure.
		h.click(p, 0, 0);
		h.click(p, 1, 0); // a lure does not go on a plain rod, and the rod stays in its slot
		h.click(p, 28, 1);
		assertEquals("", Bait.get(plain));
		assertTrue(p.containerMenu.getCarried().is(LanvaTra.SPINNERBAIT));
		assertTrue(p.getInventory().getItem(1) == plain);
		// The lure goes back to its slot, leaving the cursor empty before the tooltip checks.
		h.click(p, 1, 0);

		var lines = rod.getTooltipLines(Item.TooltipContext.of(h.level), p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
		assertTrue(lines.contains("Bait: Worm"), lines.toString());
		var wormLines = new ItemStack(LanvaTra.WORM).getTooltipLines(Item.TooltipContext.of(h.level), p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
		assertTrue(wormLines.contains("Natural bait: used up when a fish bites"), wormLines.toString());

		h.useItem(p, InteractionHand.MAIN_HAND); // the line is out: the click just picks the rod up, bait and all
		assertNotNull(p.fishing);
		h.click(p, 27, 1);
		assertEquals("worm", Bait.get(p.containerMenu.getCarried()));
		// Button 0 puts the rod back in the hotbar, and the rod is read again from the main hand
		// because the stack there may differ.
		h.click(p, 27, 0);
		rod = p.getMainHandItem();
		p.setShiftKeyDown(true); // sneak-use reels in without using the bait
		h.useItem(p, InteractionHand.MAIN_HAND);
		p.setShiftKeyDown(false);
		h.click(p, 27, 1); // an empty cursor takes the bait off
		assertEquals("", Bait.get(rod));
		// The worm comes back to the cursor, since reeling in while sneaking left it on the rod.
		assertTrue(p.containerMenu.getCarried().is(LanvaTra.WORM), p.containerMenu.getCarried().toString());
	}
}
