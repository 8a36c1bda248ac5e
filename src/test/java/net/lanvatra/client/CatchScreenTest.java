/*
 * Lands a bass by hand and presses the catch screen's buttons to check each way a catch can end.
 * Keep removes the fish, hands over a legitimate trophy of the same weight and saves it as the
 * player's best. With a stringer in the hotbar, Keep fills the stringer instead. Release, or
 * leaving the screen unanswered, frees the fish and records it as released. Both tests share the
 * land, records, trophy and button helpers.
 */
package net.lanvatra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.lanvatra.BassEntity;
import net.lanvatra.CatchData;
import net.lanvatra.FishBehavior;
import net.lanvatra.FishSpecies;
import net.lanvatra.FishingRecords;
import net.lanvatra.HandLanding;
import net.lanvatra.LanvaTra;
import net.lanvatra.StringerData;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

class CatchScreenTest {
	@Test
	void keepingALandedFishSavesTheBestAndHandsOverTheTrophy() {
		Host h = Host.start();
		h.fill(new BlockPos(-3, 60, 2), new BlockPos(3, 62, 8), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BassEntity bass = land(h, p);
		float pounds = bass.size().pounds();
		CatchScreen screen = assertInstanceOf(CatchScreen.class, Host.client().screen);
		Button keep = button(screen, "Keep");
		// Pressed at once, Keep does nothing; after 16 more ticks the same press is accepted.
		assertFalse(keep.press());
		h.tick(16);
		// Species, weight and length, and the first catch is a personal best.
		assertEquals(List.of("Largemouth Bass", bass.size().weightText() + " • " + bass.size().lengthText(), "New personal best!"),
				Host.client().renderFrame(0).gui().texts().subList(0, 3));
		assertTrue(keep.press());
		h.tick(1);
		assertNull(Host.client().screen);
		assertTrue(bass.isRemoved());
		ItemStack trophy = trophy(p);
		assertEquals(pounds, CatchData.size(trophy).pounds());
		assertTrue(CatchData.legitimate(trophy));
		// The personal best is saved with the world.
		assertEquals(pounds, records(h.restart()).best(p.getUUID(), FishSpecies.LARGEMOUTH_BASS));
	}

	@Test
	void keepFillsAHotbarStringerFirstReleaseAndSilenceLetTheFishGo() {
		Host h = Host.start();
		h.fill(new BlockPos(-3, 60, 2), new BlockPos(3, 62, 8), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		// Keep goes to a stringer in the hotbar before the inventory.
		ItemStack stringer = new ItemStack(LanvaTra.STRINGER_ITEM);
		// Slot 1 is in the hotbar; after Keep the stringer holds one fish and no trophy reaches
		// the inventory.
		p.getInventory().setItem(1, stringer);
		BassEntity bass = land(h, p);
		h.tick(16);
		assertTrue(button(Host.client().screen, "Keep").press());
		h.tick(1);
		assertEquals(1, StringerData.count(stringer));
		assertNull(trophy(p));
		// Release puts the fish back, free and marked released.
		bass = land(h, p);
		h.tick(16);
		assertTrue(button(Host.client().screen, "Release").press());
		h.tick(1);
		// Once released, the fish is still in the world, no longer landed and not permanently
		// invulnerable.
		assertFalse(bass.isRemoved() || FishBehavior.of(bass).landed() || bass.isPermanentlyInvulnerable());
		assertTrue(records(h).previouslyReleased(bass.getUUID()));
		// No answer: the fish is released after 1200 ticks.
		bass = land(h, p);
		// Checked on both sides of the limit: still landed after 1190 ticks, and free after 10
		// more.
		h.tick(1190);
		assertTrue(FishBehavior.of(bass).landed());
		h.tick(10);
		assertFalse(bass.isRemoved() || FishBehavior.of(bass).landed());
		assertTrue(records(h).previouslyReleased(bass.getUUID()));
	}

	/** A fish the fight has landed (LiveBaitCast hands it to HandLanding.begin), then picked up by hand. */
	private static BassEntity land(Host h, ServerPlayer p) {
		// Spawns the bass at (0.5,62.2,3.5), at the top of the water each test fills. One tick
		// after HandLanding.begin the player picks it up with the main hand, and after a further
		// tick the tests expect the catch screen.
		BassEntity bass = LanvaTra.BASS.create(h.level, EntitySpawnReason.NATURAL);
		bass.setPos(0.5, 62.2, 3.5);
		h.level.addFreshEntity(bass);
		HandLanding.begin(p, bass, "worm");
		h.tick(1);
		h.interact(p, bass, InteractionHand.MAIN_HAND);
		h.tick(1);
		return bass;
	}

	private static FishingRecords records(Host h) {
		// computeIfAbsent fetches the overworld's saved FishingRecords and creates them if none
		// exist yet.
		return (FishingRecords) h.server.overworld().getDataStorage().computeIfAbsent(FishingRecords.TYPE);
	}

	private static ItemStack trophy(ServerPlayer p) {
		// Scans every inventory slot and returns the first trophy stack, or null when there is
		// none.
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			if (LanvaTra.isTrophy(p.getInventory().getItem(i))) return p.getInventory().getItem(i);
		}
		return null;
	}

	private static Button button(Screen screen, String label) {
		// Casts each child to Button and matches the exact label text; orElseThrow fails the test
		// when no button carries that label.
		return screen.children().stream().map(Button.class::cast).filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
	}
}
