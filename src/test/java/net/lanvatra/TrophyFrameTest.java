/*
 * Frames two trophies on stone walls, one from a real catch and one built straight from the
 * species. It then reads the animation mode the client copy of each frame reports as a jukebox and
 * a lever are added and removed. Mode 3 is the mount pose, 2 singing, 1 swimming and 0 still. Each
 * check follows five server ticks.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.LeverBlock;
import org.junit.jupiter.api.Test;
import standin.Host;

class TrophyFrameTest {
	/**
	 * Looks up the client's copy of the frame by its entity id and reads the mode through
	 * TrophyMount, so every check sees what the client holds.
	 */
	private static int clientMode(ItemFrame frame) {
		return ((TrophyMount) Host.client().level.getEntity(frame.getId())).lanvatra$animationMode();
	}

	@Test
	void catchInAFrameSingsToARecordSwimsOnAPoweredWallElseTakesTheMountPoseAndAnythingElseStaysStill() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		h.level.setBlockAndUpdate(new BlockPos(2, 63, 0), Blocks.STONE.defaultBlockState());
		h.level.setBlockAndUpdate(new BlockPos(2, 63, 1), Blocks.STONE.defaultBlockState());
		ItemFrame mounted = new ItemFrame(h.level, new BlockPos(1, 63, 0), Direction.WEST);
		ItemFrame forged = new ItemFrame(h.level, new BlockPos(1, 63, 1), Direction.WEST);
		h.level.addFreshEntity(mounted);
		h.level.addFreshEntity(forged);
		p.setItemInHand(InteractionHand.MAIN_HAND, Catches.trophy(h, p));
		h.interact(p, mounted, InteractionHand.MAIN_HAND);
		// A trophy made straight from the item type, without Catches.trophy, stays at mode 0 in
		// every check below.
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(LanvaTra.trophy(FishSpecies.LARGEMOUTH_BASS)));
		h.interact(p, forged, InteractionHand.MAIN_HAND);
		h.tick(5);
		assertEquals(3, clientMode(mounted));
		assertEquals(0, clientMode(forged));
		// A jukebox holding a record four blocks off beats a lever powering the wall behind the frame.
		BlockPos jukebox = new BlockPos(-3, 67, 4), lever = new BlockPos(3, 63, 0);
		h.level.setBlockAndUpdate(jukebox, Blocks.JUKEBOX.defaultBlockState().setValue(JukeboxBlock.HAS_RECORD, true));
		// Facing east, the lever at (3,63,0) sits on the stone at (2,63,0), which is the mounted
		// frame's wall and not the forged frame's wall at (2,63,1).
		h.level.setBlockAndUpdate(lever, Blocks.LEVER.defaultBlockState().setValue(LeverBlock.FACING, Direction.EAST).setValue(LeverBlock.POWERED, true));
		h.tick(5);
		assertEquals(2, clientMode(mounted));
		assertEquals(0, clientMode(forged));
		h.level.setBlockAndUpdate(jukebox, Blocks.JUKEBOX.defaultBlockState());
		h.tick(5);
		// With the record gone, the still-powered wall gives mode 1; taking the lever away then
		// brings back mode 3.
		assertEquals(1, clientMode(mounted));
		h.level.removeBlock(lever, false);
		h.tick(5);
		assertEquals(3, clientMode(mounted));
	}
}
