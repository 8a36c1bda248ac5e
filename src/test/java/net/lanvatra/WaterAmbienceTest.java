/*
 * Builds a shallow pond around a player and reads the level's recorded particle list to check the
 * ambience. By day, flies, skaters and a minnow school appear over fresh water, and the insects
 * stop once the water is covered. Fireflies come at night. A narrow ocean inlet brings crabs and
 * no insects. Each scenario starts a new Host through pond, and emitted filters the records by
 * kind from a start index.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 15: the water ambience the level tick runs near players. */
class WaterAmbienceTest {
	/**
	 * Reaches one block past the water (-12 to 28) on each horizontal side and spans y 61 to 66,
	 * so every insect must stay over or just beside the pond.
	 */
	private static final AABB POND = new AABB(-13, 61, -13, 29, 66, 29);

	@Test
	void insectsMinnowsFirefliesAndCrabsComeWithTheWater() {
		Host h = pond(0);
		h.tick(220);
		List<Level.ParticleRecord> insects = emitted(h, 0, AmbientParticles.FLY, AmbientParticles.SKATER);
		assertFalse(insects.isEmpty(), "no flies or skaters over the pond");
		assertTrue(insects.stream().allMatch(p -> POND.contains(p.x(), p.y(), p.z())));
		// At least one record must have a nonzero horizontal velocity.
		assertTrue(insects.stream().anyMatch(p -> p.dx() != 0 || p.dz() != 0), "the patches never moved");
		assertFalse(h.level.getEntitiesOfClass(MinnowEntity.class, POND).isEmpty(), "no minnow school");
		// The client draws them with the sprites their particle descriptions name.
		assertTrue(Host.client().particleEngine.particles().stream().anyMatch(p -> p instanceof SingleQuadParticle q
				&& List.of("lanvatra:water_fly", "lanvatra:water_skater").contains(q.getSprite().contents().toString())));

		// Without the water the patches end and no new ones come.
		h.fill(new BlockPos(-12, 62, -12), new BlockPos(28, 62, 28), Blocks.STONE.defaultBlockState());
		// One tick lets the stone take effect; the record count then marks where later particles
		// start, so only emissions after the draining are checked.
		h.tick(1);
		int drained = h.level.particles.size();
		h.tick(200);
		assertTrue(emitted(h, drained, AmbientParticles.FLY, AmbientParticles.SKATER).isEmpty());

		// Day time 18000 is the middle of the night.
		h = pond(18000);
		h.tick(300);
		assertFalse(emitted(h, 0, ParticleTypes.FIREFLY).isEmpty(), "no fireflies at night");

		// A narrow inlet of the sea, shore all along.
		h = pond(0);
		// Leaves water only at z 6 to 10, a strip five blocks wide with stone shore on both sides;
		// the biome loop then turns a square wider than the pond into ocean.
		h.fill(new BlockPos(-12, 62, -12), new BlockPos(28, 62, 5), Blocks.STONE.defaultBlockState());
		h.fill(new BlockPos(-12, 62, 11), new BlockPos(28, 62, 28), Blocks.STONE.defaultBlockState());
		for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-16, 62, -16), new BlockPos(32, 62, 32))) h.level.setBiome(p, Biomes.OCEAN);
		h.tick(400);
		assertFalse(emitted(h, 0, AmbientParticles.CRAB).isEmpty(), "no crabs on the sea shore");
		assertTrue(emitted(h, 0, AmbientParticles.FLY, AmbientParticles.SKATER).isEmpty(), "insects over the sea");
	}

	/**
	 * The single stone block at (8,62,8) is the rock, and the player joins on top of it at y 63.
	 */
	private static Host pond(long time) {
		Host h = Host.start();
		h.level.setDayTime(time);
		// A wide shallow pond; the player stands on a rock in its middle.
		h.fill(new BlockPos(-12, 62, -12), new BlockPos(28, 62, 28), Blocks.WATER.defaultBlockState());
		h.fill(new BlockPos(8, 62, 8), new BlockPos(8, 62, 8), Blocks.STONE.defaultBlockState());
		h.join("Alex", new BlockPos(8, 63, 8));
		return h;
	}

	/**
	 * Returns the records from index from to the end whose particle is one of kinds; from 0 takes
	 * every record since the level started.
	 */
	private static List<Level.ParticleRecord> emitted(Host h, int from, ParticleOptions... kinds) {
		List<ParticleOptions> wanted = List.of(kinds);
		return h.level.particles.subList(from, h.level.particles.size()).stream().filter(p -> wanted.contains(p.particle())).toList();
	}
}
