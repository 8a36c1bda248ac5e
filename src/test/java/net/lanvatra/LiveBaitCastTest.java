package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.lanvatra.client.FightClient;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.Test;
import standin.Host;

class LiveBaitCastTest {
	/** A creek, two deep and three wide, east of a player facing it with a sportsman rod in hand (no natural spawns). */
	static ServerPlayer angler(Host h) {
		// With natural spawns off, the only fish near the bait are the bass this test adds.
		h.server.getGameRules().set(GameRules.SPAWN_MOBS, false, h.server);
		h.fill(new BlockPos(2, 61, -1), new BlockPos(20, 62, 1), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		// A yaw of -90 faces +x, toward the creek. A pitch of -10 tilts the cast a little upward,
		// and the hook set later pulls up from there.
		p.setYRot(-90);
		p.setXRot(-10);
		p.getInventory().setItem(0, new ItemStack(LanvaTra.SPORTSMAN_ROD));
		return p;
	}

	/** Casts, then brings bass to the bait one by one until one bites (or refuses, for the first one). */
	static LiveBaitCast cast(Host h, ServerPlayer p, boolean untilBite) {
		h.useItem(p, InteractionHand.MAIN_HAND);
		var hook = p.fishing;
		assertEquals(1.2, hook.getDeltaMovement().length(), 0.05); // twice vanilla's 0.6
		LiveBaitCast cast = ((HookAccess) hook).lanvatra$cast();
		// Up to 60 ticks (three seconds) for the hook to settle in the creek before any fish is
		// brought in.
		for (int i = 0; i < 60 && !hook.isInWater(); i++) h.tick(1);
		// Offers at most eight bass. With untilBite false, the break below ends the loop after the
		// first one.
		for (int fish = 0; fish < 8 && !cast.biting(); fish++) {
			// Three blocks short of the bait, just before the cast's once-a-second look around.
			while (hook.tickCount % 20 != 19) h.tick(1);
			var bait = cast.baitPosition();
			BassEntity bass = LanvaTra.BASS.create(h.level, EntitySpawnReason.EVENT);
			// Three blocks toward the player, at a height inside the creek's upper water layer (y
			// 61..62).
			bass.setPos(bait.x - 3, 62.05, bait.z);
			h.level.addFreshEntity(bass);
			// One tick later the cast has made its once-a-second look and has picked this bass.
			h.tick(1);
			assertTrue(cast.fish() == bass, "the bass takes an interest in the bait");
			// Up to 200 ticks (ten seconds) for the bass to bite or to turn away, which shows as
			// cast.fish() no longer being this bass.
			for (int t = 0; t < 200 && cast.fish() == bass && !cast.biting(); t++) h.tick(1);
			// A refusal leaves the bass wary of bait, so a non-zero wariness stands for "refused".
			assertTrue(cast.biting() || bass.baitWarinessRemaining() > 0, "the bass bites or refuses");
			if (!untilBite) break;
		}
		return cast;
	}

	@Test
	void castingABaitedRodDrawsANearbyFishThatBitesOrRefuses() {
		Host h = Host.start();
		ServerPlayer p = angler(h);
		// The rod has no bait yet, so no hook is thrown and an overlay message explains why.
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertNull(p.fishing);
		assertEquals(Component.translatable("message.lanvatra.bait_required"), p.overlayMessages.getLast());

		Bait.set(p.getMainHandItem(), "worm");
		LiveBaitCast cast = cast(h, p, false);
		assertTrue(cast.sportsman());
		// Live bait is used up by the bite.
		assertEquals(cast.biting() ? "" : "worm", Bait.get(p.getMainHandItem()));
	}

	@Test
	void snappingTheRodUpAndReelingThroughTheFightLandsTheFish() {
		Host h = Host.start();
		ServerPlayer p = angler(h);
		// A fight can also be lost (a last run may break the line): then cast again.
		for (int attempt = 0; attempt < 4 && !HandLanding.waiting(p.getUUID()); attempt++) {
			Bait.set(p.getMainHandItem(), "minnow");
			p.setXRot(-10);
			LiveBaitCast cast = cast(h, p, true);
			h.tick(1);
			assertTrue(Host.client().renderFrame(0).gui().texts().contains("Bite! Snap the rod up!"));
			// Raising the pitch by 25 degrees (-10 to -35) is the snap that sets the hook.
			p.setXRot(p.getXRot() - 25);
			h.tick(1);
			assertNotNull(cast.fight());
			// Hold use through the client while the HUD's tension is low, let go when it is high; the
			// held key reels (Reel packets) instead of using the rod, so the hand never swings.
			var use = Host.client().options.keyUse;
			for (int t = 0; t < 2000 && cast.fighting(); t++) {
				var state = FightClient.state();
				// Reels only while tension is under 0.65, so the line is never pulled near
				// breaking.
				use.setDown(state != null && state.tension() < 0.65F);
				h.tick(1);
				assertNull(Host.client().player.getCurrentSwing(), "FishingInputMixin claims the use key");
			}
			use.setDown(false);
			h.tick(1);
			assertNull(p.fishing);
			// Leaps near the banks end back in the creek, so the fish never runs out the clock on land.
			assertNotEquals(Component.translatable("message.lanvatra.escaped"), p.overlayMessages.getLast());
		}
		// The last overlay message serves as the failure text, showing how the final attempt
		// ended.
		assertTrue(HandLanding.waiting(p.getUUID()), p.overlayMessages.getLast().getString());
	}

	@Test
	void aFightIsLostWithItsMessageWhenTheHookIsNotSetTheLineGoesSlackOrIsReeledTooHard() {
		Host h = Host.start();
		ServerPlayer p = angler(h);
		var use = Host.client().options.keyUse;
		for (String loss : new String[] {"missed_set", "slack", "line_broke"}) {
			Bait.set(p.getMainHandItem(), "minnow");
			p.setXRot(-10);
			LiveBaitCast cast = cast(h, p, true);
			// missed_set keeps the pitch at -10, so the hook is never set. The other two snap the
			// rod to -35.
			if (!loss.equals("missed_set")) p.setXRot(-35);
			// Only line_broke holds use, reeling without pause. slack never reels.
			use.setDown(loss.equals("line_broke"));
			// Up to 400 ticks (twenty seconds) for the fight to end and the hook to be removed.
			for (int t = 0; t < 400 && p.fishing != null; t++) h.tick(1);
			use.setDown(false);
			assertNull(p.fishing, loss);
			assertEquals(Component.translatable("message.lanvatra." + loss), p.overlayMessages.getLast());
		}
	}

	@Test
	void sneakCastingRigsNaturalBaitOnTheBottomButNeverALure() {
		Host h = Host.start();
		ServerPlayer p = angler(h);
		p.setShiftKeyDown(true);
		Bait.set(p.getMainHandItem(), "grub");
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertEquals(Component.translatable("message.lanvatra.bottom_rig"), p.overlayMessages.getLast());
		assertTrue(((HookAccess) p.fishing).lanvatra$cast().bottomRig());
		assertEquals(7, ((HookAccess) p.fishing).lanvatra$lureKind());
		h.useItem(p, InteractionHand.MAIN_HAND); // sneak-use reels in
		assertNull(p.fishing);
		Bait.set(p.getMainHandItem(), "jig");
		// The player is still sneaking. A jig is a lure, so it casts without a bottom rig and no
		// bottom_rig message is sent.
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertFalse(((HookAccess) p.fishing).lanvatra$cast().bottomRig());
		assertEquals(3, ((HookAccess) p.fishing).lanvatra$lureKind());
	}
}
