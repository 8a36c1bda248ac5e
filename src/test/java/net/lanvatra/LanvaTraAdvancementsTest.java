/*
 * Checks that each fishing advancement is granted by its own event and by no other. The steps are
 * a muskie landing, a recapture of the same fish, bass at 7.9 and 8 lb, and explosions with and
 * without an angler as cause. done() lists the granted advancements in the order of ALL, so each
 * expected list must keep that order. The Host and player are fields so that done() and fish() can
 * reach them.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 28: each fishing advancement is granted by its own trigger, and only by it. */
class LanvaTraAdvancementsTest {
	/**
	 * This order is the order done() reports, so it fixes the order of every expected list.
	 */
	private static final List<String> ALL = List.of("first_catch", "topwater", "trophy_bass", "muskie", "personal_best",
		"recapture", "first_sport_fish", "fishing_with_dynamite", "tournament_win");
	private Host h;
	private ServerPlayer p;

	@Test
	void catchesAndBlastsGrantTheirAdvancements() {
		h = Host.start();
		Catches.pond(h);
		p = h.join("Alex", new BlockPos(0, 63, 0));
		p.getInventory().setSelectedSlot(1);
		BassEntity muskie = fish(FishSpecies.MUSKIE, 12f);
		HandLanding.begin(p, muskie, "frog_lure");
		h.interact(p, muskie, InteractionHand.MAIN_HAND);
		// The first landing, a muskie on a frog lure, grants five advancements at once.
		assertEquals(List.of("first_catch", "topwater", "muskie", "personal_best", "first_sport_fish"), done());
		Catches.press(h, "Release");
		Catches.land(h, p, muskie);
		// Landing the same released muskie again adds recapture.
		assertEquals(List.of("first_catch", "topwater", "muskie", "personal_best", "recapture", "first_sport_fish"), done());
		Catches.press(h, "Release");
		Catches.land(h, p, fish(FishSpecies.LARGEMOUTH_BASS, 7.9f));
		Catches.press(h, "Keep");
		// A 7.9 lb bass falls short of trophy_bass, and the 8 lb bass below grants it.
		assertEquals(false, done().contains("trophy_bass"));
		Catches.land(h, p, fish(FishSpecies.LARGEMOUTH_BASS, 8f));
		assertEquals(true, done().contains("trophy_bass"));

		// A blast with no cause that kills a fish, and a blast caused by the angler that hits only
		// another player, must not grant it.
		fish(FishSpecies.BLUEGILL, 1f).hurtServer(h.level, h.level.damageSources().explosion(null, null), 100);
		h.join("Bob", new BlockPos(0, 63, 4)).hurtServer(h.level, h.level.damageSources().explosion(null, p), 100);
		assertEquals(false, done().contains("fishing_with_dynamite"), "a stray blast, or a blast that kills no fish");
		// Only a blast caused by the angler that kills a fish grants fishing_with_dynamite.
		fish(FishSpecies.BLUEGILL, 1f).hurtServer(h.level, h.level.damageSources().explosion(null, p), 100);
		assertEquals(true, done().contains("fishing_with_dynamite"));
	}

	private List<String> done() {
		return ALL.stream().filter(a -> p.getAdvancements().isDone(h.server.getAdvancements().get(LanvaTra.id("fishing/" + a)))).toList();
	}

	private BassEntity fish(FishSpecies species, float pounds) {
		BassEntity fish = LanvaTra.FISH_TYPES.get(species).create(h.level, EntitySpawnReason.SPAWN_ITEM_USE);
		fish.setPos(5.5, 61, 0.5);
		FishBehavior.of(fish).setSize(species.size(pounds));
		h.level.addFreshEntity(fish);
		return fish;
	}
}
