package net.lanvatra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.lanvatra.Bait;
import net.lanvatra.FishingSounds;
import net.lanvatra.LanvaTra;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

class FlyCastTest {
	@Test
	void swingingTheMouseWhileDrawingLaunchesTheFly() {
		Host h = Host.start();
		h.fill(new BlockPos(-3, 60, 2), new BlockPos(3, 62, 12), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		ItemStack rod = new ItemStack(LanvaTra.FLY_ROD);
		Bait.set(rod, "fly");
		p.setItemInHand(InteractionHand.MAIN_HAND, rod);
		Minecraft mc = Host.client();
		// One tick so the client sees the rod in hand.
		h.tick(1);
		// Held and let go without working the line: no cast.
		mc.options.keyUse.setDown(true);
		h.tick(5);
		mc.options.keyUse.setDown(false);
		h.tick(1);
		assertNull(p.fishing);
		// Five ticks of holding with no mouse movement give no cast, only this hint.
		assertEquals("Work the line back and forth before releasing.", p.overlayMessages.getLast().getString());
		// Drawn again, the mouse goes up and down; the view stays put and the swings launch the hook.
		mc.options.keyUse.setDown(true);
		h.tick(1);
		// The view is read once drawing starts, and the mouse moves must not turn it.
		float yaw = mc.player.getYRot(), pitch = mc.player.getXRot();
		for (int i = 0; i < 6; i++) {
			// Alternating vertical moves of 40 make the back-and-forth swings, and each frame
			// feeds the move in.
			mc.mouseHandler.onMove(5, i % 2 == 0 ? 40 : -40);
			mc.renderFrame(0);
			// Eight ticks between swings is the good timing.
			h.tick(8);
		}
		assertEquals(yaw, mc.player.getYRot());
		assertEquals(pitch, mc.player.getXRot());
		// This is the index of the first sound the release makes.
		int sounds = h.level.sounds.size();
		mc.options.keyUse.setDown(false);
		h.tick(1);
		assertNotNull(p.fishing);
		assertEquals(FishingSounds.FLY, h.level.sounds.get(sounds).sound());
		// The client plays it through the mod's sounds.json.
		assertEquals(FishingSounds.FLY, mc.getSoundManager().played().getLast().sound());
		// Five swings, the last four well timed (8 ticks apart): full power, 1.1 x 2.15.
		assertEquals(1.1 * 2.15, p.fishing.getDeltaMovement().length(), 1e-3);
	}
}
