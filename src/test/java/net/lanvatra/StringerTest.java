/*
 * Walks a placed stringer through each use. It reports being empty and refuses a trophy item that
 * has no catch data. It takes six catches and turns away a seventh. It gives the last fish back to
 * an empty hand. On sneak-use it is picked up with the other fish kept in its item, and it still
 * holds them when placed again.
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

class StringerTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	/**
	 * Only the newest overlay message is read, so each check has to come straight after the use
	 * that sent it.
	 */
	private static String lastMessage(ServerPlayer p) {
		return p.overlayMessages.getLast().getString();
	}

	@Test
	void stringerHoldsSixCatchesGivesTheLastBackAndIsPickedUpWithThem() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BlockPos at = new BlockPos(1, 63, 0);
		p.setItemInHand(MAIN, new ItemStack(LanvaTra.STRINGER_ITEM));
		h.place(p, at.below(), Direction.UP, MAIN);
		StringerEntity stringer = (StringerEntity) h.level.getBlockEntity(at);
		h.useBlock(p, at, Direction.UP, MAIN);
		assertEquals("The stringer is empty.", lastMessage(p));
		// A trophy item without the catch's data is no catch.
		p.setItemInHand(MAIN, new ItemStack(LanvaTra.trophy(FishSpecies.LARGEMOUTH_BASS)));
		h.useBlock(p, at, Direction.UP, MAIN);
		assertEquals("Only caught fish go on a stringer.", lastMessage(p));
		// Seven tries: six fit and the seventh is refused with the full message, staying in hand,
		// hence the count of 1.
		for (int i = 0; i < 7; i++) {
			p.setItemInHand(MAIN, Catches.trophy(h, p));
			h.useBlock(p, at, Direction.UP, MAIN);
		}
		assertEquals("The stringer is full.", lastMessage(p));
		assertEquals(1, p.getMainHandItem().getCount());
		assertEquals(6, StringerData.count(stringer.stack()));

		// Empty-handed: the last fish comes back; sneaking: the stringer comes back with the rest.
		ItemStack sixth = StringerData.fish(stringer.stack()).getLast();
		p.setItemInHand(MAIN, ItemStack.EMPTY);
		h.useBlock(p, at, Direction.UP, MAIN);
		assertEquals(5, StringerData.count(stringer.stack()));
		// Matching item and components shows that the fish returned is the exact stack stored
		// last.
		assertTrue(ItemStack.isSameItemSameComponents(sixth, p.getMainHandItem()));

		p.setShiftKeyDown(true);
		h.useBlock(p, at, Direction.UP, MAIN);
		p.setShiftKeyDown(false);
		assertTrue(h.level.getBlockState(at).isAir());
		// Slot 0 holds the returned sixth fish, so the picked-up stringer lands in slot 1.
		ItemStack picked = p.getInventory().getItem(1);
		assertEquals(5, StringerData.count(picked));

		// Placed again, it keeps them (Keep on the catch screen filling a hotbar stringer is in client/CatchScreenTest).
		p.getInventory().setSelectedSlot(1);
		h.place(p, at.below(), Direction.UP, MAIN);
		assertEquals(5, StringerData.count(((StringerEntity) h.level.getBlockEntity(at)).stack()));
	}
}
