package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.lanvatra.client.CatchScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import org.junit.jupiter.api.Test;
import standin.Host;

class HandLandingTest {
	@Test
	void rightClickingTheHeldFishLandsItAndGrantsFirstSportFish() {
		Host h = Host.start();
		ServerPlayer p = LiveBaitCastTest.angler(h);
		BassEntity bass = LanvaTra.BASS.create(h.level, EntitySpawnReason.EVENT);
		bass.setPos(3.5, 62.05, 0.5);
		h.level.addFreshEntity(bass);
		// The fight ended "landed" (see LiveBaitCastTest): the fish is held beside the angler.
		HandLanding.begin(p, bass, "minnow");
		h.tick(1);

		// Using an item must not land the fish; only interacting with the fish itself ends the
		// wait.
		p.setYRot(90); // looking away, using an item grabs nothing
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertTrue(HandLanding.waiting(p.getUUID()));
		h.interact(p, bass, InteractionHand.MAIN_HAND);
		// The wait ends as soon as the held fish is clicked.
		assertFalse(HandLanding.waiting(p.getUUID()));
		var award = h.server.getAdvancements().get(LanvaTra.id("fishing/first_sport_fish"));
		assertTrue(p.getAdvancements().isDone(award));
		// One tick for the landing to reach the client.
		h.tick(1);
		assertTrue(Host.client().screen instanceof CatchScreen); // CatchNetworking.land opened the catch screen
	}
}
