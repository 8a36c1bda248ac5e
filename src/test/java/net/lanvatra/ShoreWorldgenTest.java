package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 16: world generation places the mod's shore props and inland ponds in the biomes that list them. */
class ShoreWorldgenTest {
	@Test
	void decorationAddsShoreTreesSunkenCoverAndPondsOnlyInTheirBiomes() {
		Host h = Host.start();
		// West half: grass banks between channels three deep; east half: flat grass, its far quarter a grove.
		for (int x = -32; x < 0; x++) {
			// floorMod keeps the pattern steady for negative x. Banks are x -32..-27 and -16..-11;
			// channels are -26..-17 and -10..-1, ten wide.
			boolean bank = Math.floorMod(x, 16) < 6;
			// Banks fill only y 62, while channels fill y 60..62, three deep.
			h.fill(new BlockPos(x, bank ? 62 : 60, -32), new BlockPos(x, 62, 31), (bank ? Blocks.GRASS_BLOCK : Blocks.WATER).defaultBlockState());
		}
		h.fill(new BlockPos(0, 62, -32), new BlockPos(31, 62, 31), Blocks.GRASS_BLOCK.defaultBlockState());
		// The grove covers x 16..31. Its biome is set block by block on the surface layer.
		for (BlockPos p : BlockPos.betweenClosed(new BlockPos(16, 62, -32), new BlockPos(31, 62, 31))) h.level.setBiome(p, Biomes.GROVE);
		// Chunks -2..1 on both axes span x and z -32..31, the whole area built above.
		h.decorate(-2, -2, 1, 1);

		Predicate<BlockPos> water = p -> h.level.getBlockState(p).is(Blocks.WATER);
		// y 63 is one above the surface, so a log there with water below leans over a channel.
		assertTrue(any(h, -32, -1, 63, p -> is(h, p, BlockTags.LOGS) && water.test(p.below())), "no tree leaning over the water");
		assertTrue(any(h, -32, -1, 63, p -> is(h, p, BlockTags.LEAVES)), "shore trees without leaves");
		// y 60 is the channel floor, so a log or rock with water above is sunken cover.
		assertTrue(any(h, -32, -1, 60, p -> is(h, p, BlockTags.LOGS) && water.test(p.above())), "no sunken log");
		assertTrue(any(h, -32, -1, 60, p -> h.level.getBlockState(p).is(Blocks.MOSSY_COBBLESTONE) && water.test(p.above())), "no rock pile");
		// A pond dug into the plain, deep and wide enough for the fish to spawn in.
		assertTrue(any(h, 0, 15, 62, p -> water.test(p) && BassSpawning.habitat(h.level, p)), "no pond fit for fish");
		List<BlockState> grove = new ArrayList<>();
		// Stone and grass are terrain. Any other non-air block in the grove column counts as a
		// placed feature.
		for (BlockPos p : BlockPos.betweenClosed(new BlockPos(16, 48, -32), new BlockPos(31, 75, 31))) {
			BlockState s = h.level.getBlockState(p);
			if (!s.isAir() && !s.is(Blocks.STONE) && !s.is(Blocks.GRASS_BLOCK)) grove.add(s);
		}
		assertTrue(grove.isEmpty(), "features in the grove: " + grove);
	}

	private static boolean is(Host h, BlockPos p, net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> tag) {
		return h.level.getBlockState(p).is(tag);
	}

	/** Whether any cell of the layer y over x0..x1 (all z) matches. */
	private static boolean any(Host h, int x0, int x1, int y, Predicate<BlockPos> test) {
		// betweenClosed hands out one reused mutable position, so the predicate gets an immutable
		// copy.
		for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x0, y, -32), new BlockPos(x1, y, 31))) if (test.test(p.immutable())) return true;
		return false;
	}
}
