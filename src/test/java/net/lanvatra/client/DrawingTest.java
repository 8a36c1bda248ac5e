/*
 * Sets up scenes by a pond, renders one client frame and inspects the collected submits. The
 * checks cover the models, texts and poses drawn for fish, placed items and a framed catch, and
 * the quad and sagging line of a cast lure. They also cover the arm and trophy poses for a held
 * catch and a stringer, in first and third person. Each test gets a fresh Host and player from
 * world, and firstPerson restores the camera afterwards. A trophy pose reports mode 0 for a fish
 * hanging on a stringer and mode 3 for a mounted, carried or framed catch.
 */
package net.lanvatra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.lanvatra.Bait;
import net.lanvatra.BassEntity;
import net.lanvatra.BassSize;
import net.lanvatra.CatchData;
import net.lanvatra.FishBehavior;
import net.lanvatra.FishMountData;
import net.lanvatra.FishSpecies;
import net.lanvatra.LanvaTra;
import net.lanvatra.StringerData;
import net.minecraft.client.CameraType;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class DrawingTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
	/**
	 * Created anew for each test by world.
	 */
	private Host h;
	private ServerPlayer p;

	/** A player by a 5x5 pond east of them; the client draws in first person unless a test turns the camera. */
	@BeforeEach
	void world() {
		h = Host.start();
		// Water fills x 3 to 7 and z -2 to 2 from y 59 to 62; the player stands at (0,63,0), west
		// of it.
		h.fill(new BlockPos(3, 59, -2), new BlockPos(7, 62, 2), Blocks.WATER.defaultBlockState());
		p = h.join("Alex", new BlockPos(0, 63, 0));
	}

	@AfterEach
	void firstPerson() {
		// Resets the camera after each test, so a test that switches to third person does not
		// carry that into the next one.
		Host.client().options.setCameraType(CameraType.FIRST_PERSON);
	}

	@Test
	void worldDrawsFishAnglerMountStringerTrophyBoardAndAFramedCatch() {
		// The bass at x 5 becomes a trophy stack; copies of it go on the mount, on the stringer
		// and into the frame.
		ItemStack fish = CatchData.trophy(spawn(LanvaTra.BASS, 5), p, "worm");
		spawn(LanvaTra.MINNOW_ENTITY, 4);
		AbstractFish cod = spawn(EntityTypes.COD, 6);
		// place sets each item on top of the block at (x,62,2): the mount at x 0, the stringer at
		// 1, the tournament trophy at -1 and the board at -2.
		place(FishMountData.create(fish.copy(), new ItemStack(Items.SPRUCE_SLAB)), 0);
		ItemStack stringer = new ItemStack(LanvaTra.STRINGER_ITEM);
		StringerData.attach(stringer, fish.copy());
		StringerData.attach(stringer, fish.copy());
		place(stringer, 1);
		place(new ItemStack(LanvaTra.TOURNAMENT_TROPHY_ITEM), -1);
		place(new ItemStack(LanvaTra.TOURNAMENT_BOARD_ITEM), -2);
		h.level.setBlockAndUpdate(new BlockPos(2, 63, -2), Blocks.STONE.defaultBlockState());
		// The frame hangs at (1,63,-2) on the stone placed just east of it.
		ItemFrame frame = new ItemFrame(h.level, new BlockPos(1, 63, -2), Direction.WEST);
		h.level.addFreshEntity(frame);
		p.setItemInHand(MAIN, fish.copy());
		h.interact(p, frame, MAIN);
		h.tick(5);
		// Anglers live only in a running tournament (TournamentTest); the client draws any it is sent.
		Entity angler = LanvaTra.TOURNAMENT_ANGLER.create(Host.client().level, EntitySpawnReason.LOAD);
		angler.setPos(-2.5, 63, -2.5);
		Host.client().level.addFreshEntity(angler);
		SubmitNodeCollector drawn = Host.client().renderFrame(0).level();

		// The names are sorted, so the check ignores draw order; the four TrophyModel submits are
		// the stringer's two fish, the mount and the framed catch.
		assertEquals(List.of("BassModel", "CodModel", "CodModel", "Model", "TrophyModel", "TrophyModel", "TrophyModel", "TrophyModel"),
				drawn.submits("model").stream().map(SubmitNodeCollector.Submit::name).sorted().toList());
		// Cod and salmon are drawn at their fishable size.
		LivingEntityRenderState codState = models(drawn, "CodModel").stream().map(s -> (LivingEntityRenderState) s.argument())
				.filter(s -> s.entityType == EntityTypes.COD).findFirst().orElseThrow();
		// The cod's render state scale must equal the scale of its rolled size.
		assertEquals(FishBehavior.of(cod).size().scale(), codState.scale, 1e-4);
		// The stringer's two hanging fish, the upright mount and the framed catch show the catch's size.
		BassSize size = CatchData.size(fish);
		// The peek checks that every pose carries the catch's size; the two 0s are the hanging
		// stringer fish, and the two 3s are the mount and the frame.
		assertEquals(List.of(0, 0, 3, 3), models(drawn, "TrophyModel").stream()
				.map(s -> (BassTrophyRenderer.Pose) s.argument()).peek(pose -> assertEquals(size, pose.size()))
				.map(pose -> pose.mode()).sorted().toList());
		// Text submits are compared unsorted, in the order they were drawn.
		assertEquals(List.of("FISH ON TOURNAMENT", "Registration open", "Right-click to join", "FISH ON", "TOURNAMENT TROPHY"),
				drawn.submits("text").stream().map(SubmitNodeCollector.Submit::name).toList());
	}

	@Test
	void castLureShowsAsACardAtTheEndOfASaggingLine() {
		ItemStack rod = new ItemStack(LanvaTra.SPORTSMAN_ROD);
		Bait.set(rod, "frog_lure");
		p.setItemInHand(MAIN, rod);
		// Yaw -90 faces along +x, toward the pond.
		p.setYRot(-90);
		h.useItem(p, MAIN);
		h.tick(20);
		List<SubmitNodeCollector.Submit> drawn = Host.client().renderFrame(0).level().submits("geometry");
		// Exactly two geometry submits: a textured cutout for the lure, then the line.
		assertEquals(List.of("entity_cutout", "lines"), drawn.stream().map(SubmitNodeCollector.Submit::name).toList());
		assertEquals(LanvaTra.id("textures/item/frog_lure.png"), drawn.getFirst().renderType().texture());
		// Four vertices make the lure a single flat card.
		assertEquals(4, drawn.getFirst().vertices().size());
		List<SubmitNodeCollector.Vertex> line = drawn.getLast().vertices();
		assertEquals(48, line.size());
		// Index 24 is the middle of the line's 48 vertices; it must sit more than 0.1 below the
		// average height of the two ends, and that gap is the sag.
		assertTrue(line.get(24).y < (line.getFirst().y + line.getLast().y) / 2 - 0.1f);
	}

	@Test
	void heldCatchAndStringerRaiseTheArmsAndHeldItemsDrawTheirRenderers() {
		BassEntity bass = spawn(LanvaTra.BASS, 5);
		// Sets the bass to LARGEMOUTH_BASS.size(1) before making the trophy, so the third-person
		// check below uses a small catch.
		FishBehavior.of(bass).setSize(FishSpecies.LARGEMOUTH_BASS.size(1));
		ItemStack fish = CatchData.trophy(bass, p, "worm");
		ItemStack stringer = new ItemStack(LanvaTra.STRINGER_ITEM);
		StringerData.attach(stringer, fish.copy());
		// First person: the stringer (left, its fish hanging) and the mount (its slab and upright fish).
		p.setItemInHand(MAIN, FishMountData.create(fish.copy(), new ItemStack(Items.SPRUCE_SLAB)));
		p.setItemInHand(InteractionHand.OFF_HAND, stringer);
		h.tick(1);
		SubmitNodeCollector drawn = Host.client().renderFrame(0).level();
		// Unsorted here: the stringer's hanging fish (mode 0) is drawn before the mount's upright
		// fish (mode 3), and the first item submit is the mount's slab.
		assertEquals(List.of(0, 3), models(drawn, "TrophyModel").stream().map(s -> ((BassTrophyRenderer.Pose) s.argument()).mode()).toList());
		assertEquals("minecraft:item/spruce_slab", drawn.submits("item").getFirst().name());
		// Third person: a small catch carried in the main arm, the stringer held up in the other.
		p.setItemInHand(MAIN, fish);
		h.tick(1);
		Host.client().options.setCameraType(CameraType.THIRD_PERSON_BACK);
		drawn = Host.client().renderFrame(0).level();
		// The right arm carrying the catch sits at xRot -1.15, and the left arm with the stringer
		// is raised further, to -2.15.
		assertEquals(-1.15f, arm(drawn, "right_arm").xRot);
		assertEquals(-2.15f, arm(drawn, "left_arm").xRot);
		// In third person the carried catch (mode 3) comes before the stringer's fish (mode 0).
		assertEquals(List.of(3, 0), models(drawn, "TrophyModel").stream().map(s -> ((BassTrophyRenderer.Pose) s.argument()).mode()).toList());
	}

	private static ModelPart arm(SubmitNodeCollector drawn, String name) {
		// Finds the first part submit named HumanoidModel/ plus the given name and returns its
		// ModelPart; orElseThrow fails the test if that arm was not drawn.
		return (ModelPart) drawn.submits("part").stream().filter(s -> s.name().equals("HumanoidModel/" + name)).findFirst().orElseThrow().argument();
	}

	private <T extends Entity> T spawn(EntityType<T> type, double x) {
		T entity = type.create(h.level, EntitySpawnReason.NATURAL);
		// Centres the entity on block x at y 61 and z 0.5, which is inside the pond for x from 3
		// to 7.
		entity.setPos(x + 0.5, 61, 0.5);
		h.level.addFreshEntity(entity);
		return entity;
	}

	private void place(ItemStack stack, int x) {
		p.setItemInHand(MAIN, stack);
		// Puts the stack in the main hand and places it against the top face of the block at
		// (x,62,2).
		h.place(p, new BlockPos(x, 62, 2), Direction.UP, MAIN);
	}

	private static List<SubmitNodeCollector.Submit> models(SubmitNodeCollector submits, String name) {
		// Keeps only the model submits with exactly this name, in draw order.
		return submits.submits("model").stream().filter(s -> s.name().equals(name)).toList();
	}
}
