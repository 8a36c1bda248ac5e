package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 12: fish behaviour as the entity ticks run the goals. */
class FishGoalsTest {
	@Test
	void bassInAPondCruisesAndFeedsOnTheWaterInsects() {
		Host h = Host.start();
		h.fill(new BlockPos(0, 59, 0), new BlockPos(15, 62, 15), Blocks.WATER.defaultBlockState());
		h.join("Alex", new BlockPos(-4, 63, 8));
		BassEntity bass = LanvaTra.BASS.create(h.level, EntitySpawnReason.NATURAL);
		bass.setPos(8.5, 60, 8.5);
		h.level.addFreshEntity(bass);
		Vec3 start = bass.position();
		double farthest = 0;
		int fed = -1;
		for (int t = 0; t < 3000 && fed < 0; t++) {
			h.tick(1);
			farthest = Math.max(farthest, bass.position().distanceTo(start));
			// The bass snaps its mouth (entity event 61) only when it takes an insect here.
			if (h.level.entityEvents.stream().anyMatch(e -> e.entity() == bass && e.event() == 61)) fed = t;
		}
		System.out.println("fed at " + fed + " farthest " + farthest);
		assertTrue(fed >= 0, "the bass never fed");
		assertTrue(farthest > 2, "the bass never swam off");
		assertTrue(bass.isInWater() && bass.isAlive());
	}
}
