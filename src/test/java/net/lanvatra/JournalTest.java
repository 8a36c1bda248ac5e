/*
 * Checks the journal end to end. It must be in slot 0 on join and must not come back after being
 * removed. It then opens on the guide page. After a kept 4.2 lb bass, the species page shows that
 * catch as a personal best, the next species is still unknown, and the recipes page can be
 * reached. The pages change through Catches.press, and texts() reads what the current screen
 * draws.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;
import net.lanvatra.client.JournalScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 27: the journal is handed out once and shows the guide, personal bests and recipes. */
class JournalTest {
	@Test
	void journalIsGivenOnceAndShowsGuideBestsAndRecipes() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		assertTrue(p.getInventory().getItem(0).is(LanvaTra.JOURNAL));
		p.getInventory().setItem(0, ItemStack.EMPTY);
		// Forty ticks pass, and none of the 36 inventory slots may hold a journal again.
		h.tick(40);
		assertTrue(IntStream.range(0, 36).noneMatch(i -> p.getInventory().getItem(i).is(LanvaTra.JOURNAL)), "given only once");

		p.getInventory().setSelectedSlot(1);
		AbstractFish bass = Catches.bass(h);
		// The 4.2 lb weight is what the species page must show as "4.20 lb / 19.4 in".
		FishBehavior.of(bass).setSize(FishSpecies.LARGEMOUTH_BASS.size(4.2f));
		Catches.land(h, p, bass);
		// Keeping the catch is what records it for the species page.
		assertTrue(Catches.press(h, "Keep"));

		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(LanvaTra.JOURNAL));
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertInstanceOf(JournalScreen.class, Host.client().screen);
		assertTrue(texts().contains("Rods and bait"), texts().toString());
		assertTrue(Catches.press(h, "Species"));
		assertTrue(texts().containsAll(List.of("Largemouth Bass", "Personal best:", "4.20 lb / 19.4 in", "1 / 19")), texts().toString());
		assertTrue(Catches.press(h, ">"));
		// The ">" button moves to a species not yet caught, which shows no name and no best.
		assertTrue(texts().contains("Unknown fish") && !texts().contains("Personal best:"), texts().toString());
		assertTrue(Catches.press(h, "Recipes"));
		assertTrue(texts().contains("Sportsman Rod"), texts().toString());
	}

	private static List<String> texts() {
		// A frame is rendered and every text the GUI drew is collected.
		return Host.client().renderFrame(0).gui().texts();
	}
}
