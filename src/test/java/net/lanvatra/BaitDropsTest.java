/*
 * Counts bait drops by placing and breaking the same block at one cell many times, then tallying
 * worms and grubs among the item entities left in the level. Survival tallies are checked against
 * their expected means with wide tolerances for chance, then the player switches to creative and
 * must get none.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 2: breaking dirt pops a worm 1 in 12, logs and leaves a grub 1 in 24; never for creative players. */
class BaitDropsTest {
	private static final BlockPos AT = new BlockPos(2, 63, 0);

	@Test
	void survivalBreaksPopBaitAtTheirRatesCreativeBreaksNone() {
		Host h = Host.start();
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		int[] dirt = breakMany(h, p, Blocks.DIRT, 2400);
		// 2400 dirt breaks at 1 in 12 give an expected 200 worms; the delta of 60 allows for
		// chance.
		assertEquals(200, dirt[0], 60);
		assertEquals(0, dirt[1]);
		int[] log = breakMany(h, p, Blocks.OAK_LOG, 1200);
		assertEquals(0, log[0]);
		// 1200 log breaks at 1 in 24 give an expected 50 grubs, accepted within 28 either way.
		assertEquals(50, log[1], 28);
		// For leaves the test only checks that at least one grub drops in 600 breaks.
		assertTrue(breakMany(h, p, Blocks.OAK_LEAVES, 600)[1] > 0);
		p.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
		int[] creative = breakMany(h, p, Blocks.DIRT, 600);
		assertEquals(0, creative[0] + creative[1]);
	}

	/** Places and breaks the block n times; returns {worms, grubs} that popped out (and clears the drops). */
	private static int[] breakMany(Host h, ServerPlayer p, Block block, int n) {
		for (int i = 0; i < n; i++) {
			// The cell is refilled before each break so that one position serves every round.
			h.fill(AT, AT, block.defaultBlockState());
			assertTrue(h.breakBlock(p, AT));
		}
		int[] bait = new int[2];
		for (Entity e : h.level.getAllEntities()) {
			if (!(e instanceof ItemEntity item) || e.isRemoved()) continue;
			Item it = item.getItem().getItem();
			if (it == LanvaTra.WORM) bait[0] += item.getItem().getCount();
			if (it == LanvaTra.GRUB) bait[1] += item.getItem().getCount();
			// Counted drops are discarded so the next call's tally starts from zero.
			e.discard();
		}
		return bait;
	}
}
