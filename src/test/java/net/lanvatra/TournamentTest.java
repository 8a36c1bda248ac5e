/*
 * Drives the tournament board both through its client screens and directly. A player joins, sets
 * the rules, starts, lands a bass and sees the score; then cancels, finds the event saved after a
 * restart and resets it. Bots fish a lake while their angler entities stand at its water. The
 * winner gets an engraved trophy whose placed block opens a screen with its record. Actions from
 * an old session, an old revision or a non-operator are refused, and TournamentData's scoring is
 * checked with no world at all. Each test starts from world(), and press finds buttons by their
 * label.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.lanvatra.client.TournamentClient;
import net.lanvatra.client.TournamentScreen;
import net.lanvatra.client.TournamentTrophyScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Jobs 24-26: the tournament board, its bots and anglers, the awards and the trophy. */
class TournamentTest {
	private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
	private static final BlockPos BOARD = new BlockPos(-2, 63, 0);
	/**
	 * Replaced by world() before each test and again by restart, so the helpers always read the
	 * current host.
	 */
	private Host h;
	private ServerPlayer p;

	/**
	 * Each test gets a new host and player, a pond and a board west of the player, and has hotbar
	 * slot 1 selected.
	 */
	@BeforeEach
	void world() {
		h = Host.start();
		p = h.join("Alex", new BlockPos(0, 63, 0));
		p.getInventory().setSelectedSlot(1);
		Catches.pond(h);
		// Flag 3 updates neighbours and sends the change to clients.
		h.level.setBlock(BOARD, LanvaTra.TOURNAMENT_BOARD.defaultBlockState(), 3);
	}

	@Test
	void boardScreenRunsATournamentAndScoresALandedCatch() {
		// Start, cancel and reset need an operator; the last test shows start refused without one.
		h.server.getPlayerList().op(p);
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		assertTrue(texts().contains("No anglers yet. Join to enter!"));
		press("Join tournament");
		assertTrue(texts().contains("1. Alex"), texts().toString());
		startOneMinute();
		assertInstanceOf(TournamentScreen.class, Host.client().screen);
		assertTrue(texts().contains("Starts in 0:03"), texts().toString());
		// 61 ticks cover the three-second countdown of 60 ticks with one to spare, after which the
		// event must be running.
		h.tick(61);
		assertEquals(TournamentData.Phase.RUNNING, data().state().phase);
		land(4.2f);
		// Weights are stored in hundredths of a pound: 4.2 lb becomes 420.
		assertEquals(420, data().view(h.level.getGameTime()).rows().getFirst().weight());
		// With the screen closed, the HUD line shows the best bag out of five and the rank.
		Host.client().setScreenAndShow(null);
		assertTrue(texts().contains("Best 1/5: 4.20 lb | Rank: 1/1"), texts().toString());

		h.useBlock(p, BOARD, Direction.EAST, HAND);
		press("Cancel event");
		press("Confirm cancel");
		assertTrue(data().state().cancelled && data().state().phase == TournamentData.Phase.FINISHED);
		assertTrue(texts().contains("Tournament cancelled"), texts().toString());
		h.tick(20);
		// The twenty ticks give any payout a chance to happen, and none may.
		assertFalse(p.getAdvancements().isDone(h.server.getAdvancements().get(LanvaTra.id("fishing/tournament_win"))), "a cancelled event pays out nothing");

		// The restart reloads the saved world, so the cancelled event and its results must survive
		// it.
		h = h.restart();
		h.level.setBlock(BOARD, LanvaTra.TOURNAMENT_BOARD.defaultBlockState(), 3);
		p = h.join("Alex", new BlockPos(0, 63, 0));
		h.server.getPlayerList().op(p);
		p.getInventory().setSelectedSlot(1);
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		assertTrue(texts().containsAll(List.of("Tournament cancelled", "1. Alex", "4.20 lb")), "saved: " + texts());
		press("New tournament");
		press("Confirm reset");
		assertEquals(TournamentData.Phase.REGISTRATION, data().state().phase);
		assertTrue(data().state().anglers.isEmpty());
	}

	@Test
	void botsCatchFishFromTheWaterAndAnglersStandAtIt() {
		h.server.getPlayerList().op(p);
		// A lake east of the player with its shore (from x=34) beyond the 30 blocks anglers keep from
		// entrants, so shuffling along the shore cannot bring one nearer.
		h.fill(new BlockPos(34, 58, -30), new BlockPos(66, 62, 30), Blocks.STONE.defaultBlockState());
		h.fill(new BlockPos(40, 59, -24), new BlockPos(62, 62, 24), Blocks.WATER.defaultBlockState());
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		press("Join tournament");
		press("Competitors");
		// Each press cycles a button's label, so the bots go from Off through 3 and 5 to the
		// setting the checks expect, ten bots, and the skill moves past Normal to COMPETITIVE.
		for (String label : List.of("Bots: Off", "Bots: 3", "Bots: 5", "Skill: Normal", "Save competitors", "Start")) press(label);
		// Twelve hundred ticks is one minute of game time, enough for the bots to land something.
		h.tick(60 * 20);

		TournamentData.State state = data().state();
		assertEquals(TournamentData.Phase.RUNNING, state.phase);
		List<TournamentData.Angler> bots = state.anglers.values().stream().filter(a -> a.bot != null).toList();
		assertEquals(10, bots.size());
		assertEquals(TournamentBots.Difficulty.COMPETITIVE, state.bots.difficulty());
		assertTrue(bots.stream().anyMatch(a -> a.catches > 0));
		// Expects a broadcast such as "Bot caught a 3.25 lb Largemouth Bass!", with two decimals.
		assertTrue(p.systemMessages.stream().anyMatch(m -> m.getString().matches(".+ caught a \\d+\\.\\d\\d lb (Large|Small)mouth Bass!")), p.systemMessages.toString());
		List<TournamentAngler> anglers = h.level.getEntitiesOfClass(TournamentAngler.class, p.getBoundingBox().inflate(80));
		assertFalse(anglers.isEmpty());
		for (TournamentAngler angler : anglers) {
			assertTrue(h.level.getFluidState(angler.water()).is(FluidTags.WATER));
			// Anglers must stand at water and keep at least 30 blocks from the entrant.
			assertTrue(angler.distanceTo(p) >= 30);
		}
	}

	@Test
	void winnerGetsAnEngravedTrophyThatShowsItsRecord() {
		h.server.getPlayerList().op(p);
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		press("Join tournament");
		startOneMinute();
		h.tick(61);
		land(4.2f);
		// 1200 ticks is the one-minute event, which must be finished afterwards.
		h.tick(1200);
		assertEquals(TournamentData.Phase.FINISHED, data().state().phase);
		assertTrue(Host.client().gui.chat().getLast().getString().startsWith("Tournament complete! Winner: Alex (4.20 lb)"));
		assertTrue(p.systemMessages.getLast().getString().startsWith("Tournament won!"));
		int slot = IntStream.range(0, 36).filter(i -> p.getInventory().getItem(i).is(LanvaTra.TOURNAMENT_TROPHY_ITEM)).findFirst().orElseThrow();
		ItemStack trophy = p.getInventory().getItem(slot);
		List<String> tooltip = trophy.getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
		assertTrue(tooltip.contains("Winner: Alex") && tooltip.contains("Winning bag: 4.20 lb • 1 catches"), tooltip.toString());
		assertTrue(p.getAdvancements().isDone(h.server.getAdvancements().get(LanvaTra.id("fishing/tournament_win"))));

		p.getInventory().setSelectedSlot(slot);
		h.place(p, new BlockPos(0, 62, 3), Direction.UP, HAND);
		// Picks another hotbar slot so that using the placed trophy opens its screen rather than
		// placing something.
		p.getInventory().setSelectedSlot(slot == 8 ? 7 : 8);
		h.useBlock(p, new BlockPos(0, 63, 3), Direction.UP, HAND);
		assertInstanceOf(TournamentTrophyScreen.class, Host.client().screen);
		List<String> shown = texts();
		assertTrue(shown.contains("Winner: Alex") && shown.contains("1. Largemouth Bass — 4.20 lb / 19.4 in") && shown.contains("Bait: Worm"), shown.toString());
	}

	@Test
	void actionsNeedTheOpenSessionTheCurrentRevisionAndAnOperator() {
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		// This first screen is kept; opening the board again starts a new session, so pressing on
		// the old screen sends an old token.
		TournamentScreen stale = assertInstanceOf(TournamentScreen.class, Host.client().screen);
		h.useBlock(p, BOARD, Direction.EAST, HAND);
		press(stale, "Join tournament");
		assertTrue(data().state().anglers.isEmpty(), "an action from an earlier opening");
		press("Join tournament");
		assertEquals(1, data().state().anglers.size());
		long token = TournamentNetworking.sessionToken(p.getUUID());
		TournamentData.View v = TournamentClient.view();
		// Current token and revision but no operator, so the action is refused with the generic
		// message.
		ClientPlayNetworking.send(new TournamentNetworking.Action(token, v.event(), v.revision(), "start", 10, 5, 3, 10));
		assertEquals("Action unavailable. Check tournament status, rules and OP permissions.", p.overlayMessages.getLast().getString());
		h.server.getPlayerList().op(p);
		// Now an operator, but one revision behind, so the board reports a change and stays in
		// registration.
		ClientPlayNetworking.send(new TournamentNetworking.Action(token, v.event(), v.revision() - 1, "start", 10, 5, 3, 10));
		assertEquals("The board changed. Please try again.", p.overlayMessages.getLast().getString());
		assertEquals(TournamentData.Phase.REGISTRATION, data().state().phase);
		ClientPlayNetworking.send(new TournamentNetworking.Action(token, v.event(), v.revision(), "start", 10, 5, 3, 10));
		assertEquals(TournamentData.Phase.COUNTDOWN, data().state().phase);
	}

	@Test
	void scoringKeepsTheBestBagCountsEachFishOnceAndSharesTiedRanks() {
		// The checks below show what configure sets: a one-minute event, a bag of two fish, only
		// largemouth bass in the species mask, and a three-second countdown. With start(0),
		// catches count from tick 60 until tick 1260.
		TournamentData d = new TournamentData();
		UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();
		d.configure(1, 2, 1 << FishSpecies.LARGEMOUTH_BASS.ordinal(), 3);
		d.join(a, "A"); d.join(b, "B"); d.join(c, "C");
		d.start(0);
		FishSpecies bass = FishSpecies.LARGEMOUTH_BASS;
		UUID fish = UUID.randomUUID();
		assertFalse(d.record(a, fish, bass, 3f, 59), "before the start");
		assertTrue(d.record(a, fish, bass, 3f, 60));
		// The fish's UUID is already recorded, so a second angler cannot score it.
		assertFalse(d.record(b, fish, bass, 3f, 61), "the same fish twice");
		assertFalse(d.record(b, UUID.randomUUID(), FishSpecies.SMALLMOUTH_BASS, 3f, 61), "species not in the rules");
		assertFalse(d.record(b, UUID.randomUUID(), bass, 14f, 61), "over the species maximum");
		d.record(a, UUID.randomUUID(), bass, 1f, 62);
		d.record(a, UUID.randomUUID(), bass, 2f, 63);
		d.record(b, UUID.randomUUID(), bass, 2f, 64);
		d.record(b, UUID.randomUUID(), bass, 3f, 65);
		d.record(c, UUID.randomUUID(), bass, 6f, 66);
		List<TournamentData.Row> rows = d.view(70).rows();
		// A and B both bag 500 and share rank 2 behind C's 600.
		assertEquals(List.of("C", "A", "B"), rows.stream().map(TournamentData.Row::name).toList());
		assertEquals(List.of(1, 2, 2), rows.stream().map(TournamentData.Row::rank).toList());
		TournamentData.Row rowA = rows.get(1);
		// A landed 3, 1 and 2 lb, so the best two make 3 + 2 = 5 lb, which is 500. Three catches,
		// and the biggest is 300.
		assertEquals(List.of(500, 2, 3, 300), List.of(rowA.weight(), rowA.bag(), rowA.catches(), rowA.biggest()));
		// Only the fish in the bag are kept as details, best first.
		assertEquals(List.of(300, 200), d.state().anglers.get(a.toString()).catchDetails.stream().map(TournamentCatch::weight).toList());
		// 60 + 1200 is the end tick, so a catch there is refused.
		assertFalse(d.record(c, UUID.randomUUID(), bass, 3f, 60 + 1200), "at the end");
	}

	private TournamentData data() {
		return TournamentNetworking.data(h.server);
	}

	/** Rules through the screen: one minute, three seconds' countdown; then Start. */
	private void startOneMinute() {
		press("Rules");
		// Edit boxes in screen order: box 0 takes the minutes and box 2 the countdown seconds.
		List<EditBox> fields = Host.client().screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
		fields.get(0).setValue("1");
		fields.get(2).setValue("3");
		press("Save rules");
		assertEquals(1, data().state().minutes);
		press("Start");
		assertEquals(TournamentData.Phase.COUNTDOWN, data().state().phase);
	}

	/** A landed bass of this weight: the catch path scores it. */
	private void land(float pounds) {
		// Sets the size from the weight, then lands the bass through the normal catch path so the
		// board scores it.
		AbstractFish bass = Catches.bass(h);
		FishBehavior.of(bass).setSize(FishSpecies.LARGEMOUTH_BASS.size(pounds));
		Catches.land(h, p, bass);
	}

	private static List<String> texts() {
		return Host.client().renderFrame(0).gui().texts();
	}

	private static void press(String label) {
		press(Host.client().screen, label);
	}

	private static void press(Screen screen, String label) {
		// Takes the first button whose text is exactly the label and fails with the label when
		// none exists; press must also return true.
		Button button = screen.children().stream()
			.filter(w -> w instanceof Button b && b.getMessage().getString().equals(label)).map(Button.class::cast)
			.findFirst().orElseThrow(() -> new AssertionError("no button " + label));
		assertTrue(button.press(), label);
	}
}
