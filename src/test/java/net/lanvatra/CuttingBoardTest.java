/*
 * Places a cutting board, then uses it twice. The first use is with a trophy item that lacks catch
 * data: it must show the hint on the action bar and leave the stack as it was. The second use is
 * with a real catch built by Catches.trophy, which turns the held stack into two raw fillets.
 * Catches.pond supplies water for the bass that Catches.trophy creates.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class CuttingBoardTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	@Test
	void catchIsFilletedAndAnythingElseGetsTheHint() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BlockPos at = new BlockPos(1, 63, 0);
		p.setItemInHand(MAIN, new ItemStack(LanvaTra.CUTTING_BOARD_ITEM));
		// The board is placed against the top of the block below, so it ends up at `at`.
		h.place(p, at.below(), Direction.UP, MAIN);
		// A trophy item without the catch's data is no catch.
		ItemStack forged = new ItemStack(LanvaTra.trophy(FishSpecies.LARGEMOUTH_BASS));
		p.setItemInHand(MAIN, forged);
		h.useBlock(p, at, Direction.UP, MAIN);
		assertEquals("Use a caught fish on the cutting board to fillet it.", p.overlayMessages.getLast().getString());
		// The refused item is still a single item, so nothing was used up.
		assertEquals(1, forged.getCount());
		p.setItemInHand(MAIN, Catches.trophy(h, p));
		h.useBlock(p, at, Direction.UP, MAIN);
		// The catch is used up and the fillets take its place.
		assertTrue(p.getMainHandItem().is(LanvaTra.RAW_FILLET));
		assertEquals(2, p.getMainHandItem().getCount());
	}
}
