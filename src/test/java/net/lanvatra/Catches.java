package net.lanvatra;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import standin.Host;

/** Catches as the game makes them: a bass in a pond, landed by hand, decided on the catch screen. */
final class Catches {
	/** A 5x5, 4-deep pond from (3, 59, -2) to (7, 62, 2). */
	static void pond(Host h) {
		// Water rows 59 to 62, so row 62 is the surface.
		h.fill(new BlockPos(3, 59, -2), new BlockPos(7, 62, 2), Blocks.WATER.defaultBlockState());
	}

	static AbstractFish bass(Host h) {
		// Created as if from an item and placed in the pond's centre column, one block below the
		// surface.
		AbstractFish fish = LanvaTra.FISH_TYPES.get(FishSpecies.LARGEMOUTH_BASS).create(h.level, EntitySpawnReason.SPAWN_ITEM_USE);
		fish.setPos(new Vec3(5.5, 61, 0.5));
		h.level.addFreshEntity(fish);
		return fish;
	}

	/** The catch item the landing builds (CatchNetworking.land makes it with CatchData.trophy). */
	static ItemStack trophy(Host h, ServerPlayer p) {
		// Built from a freshly spawned bass, landed with worm bait.
		return CatchData.trophy(bass(h), p, "worm");
	}

	/** The hooked fish is held for landing, the player right-clicks it and the catch screen opens. */
	static void land(Host h, ServerPlayer p, AbstractFish fish) {
		HandLanding.begin(p, fish, "worm");
		h.interact(p, fish, InteractionHand.MAIN_HAND);
		// Sixteen ticks give the landing time to reach the client and open the catch screen.
		h.tick(16);
	}

	/** Presses the open screen's button with this label; false when the screen has none. */
	static boolean press(Host h, String label) {
		// Found first and pressed after: a press may rebuild the screen's widgets.
		boolean pressed = Host.client().screen.children().stream().filter(c -> c instanceof Button b
				&& b.getMessage().getString().equals(label)).map(Button.class::cast).findFirst().map(Button::press).orElse(false);
		// One tick lets the press reach the server before the caller checks its effect.
		h.tick(1);
		return pressed;
	}
}
