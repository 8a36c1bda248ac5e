/*
 * Checks two ice fishing blocks. An ice hole reports a water source at once and turns into plain
 * water after one tick. A tip-up keeps its bait through a save and load, and when broken drops
 * both itself and that bait. Bait is given to the first tip-up through a hand-built tag, and
 * reaches the second only through the first one's saved data.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

class IceFishingTest {
	@Test
	void iceHoleOpensToWaterAndTipUpKeepsAndDropsItsBait() {
		Host h = Host.start();
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BlockPos hole = new BlockPos(3, 62, 0), tipUp = new BlockPos(1, 63, 0), other = new BlockPos(-1, 63, 0);
		h.level.setBlockAndUpdate(hole, LanvaTra.ICE_HOLE.defaultBlockState());
		assertTrue(h.level.getFluidState(hole).isSource());
		h.tick(1);
		assertTrue(h.level.getBlockState(hole).is(Blocks.WATER));

		// A tip-up loaded with a minnow (as a chunk loads it) keeps the bait through a save and load.
		h.level.setBlockAndUpdate(tipUp, LanvaTra.TIP_UP.defaultBlockState());
		CompoundTag saved = new CompoundTag();
		saved.putString("Bait", "minnow");
		// The tag holds only a "Bait" string, the form a chunk load would pass in.
		h.level.getBlockEntity(tipUp).loadWithComponents(saved, h.level.registryAccess());
		h.level.setBlockAndUpdate(other, LanvaTra.TIP_UP.defaultBlockState());
		BlockEntity reloaded = h.level.getBlockEntity(other);
		// The first tip-up's save is loaded into the second, so the second holds bait only if the
		// save wrote it.
		reloaded.loadWithComponents(h.level.getBlockEntity(tipUp).saveWithoutMetadata(h.level.registryAccess()), h.level.registryAccess());
		// Broken, each drops itself and its bait.
		h.breakBlock(p, tipUp);
		h.breakBlock(p, other);
		for (BlockPos at : List.of(tipUp, other)) {
			// The tip-ups are two blocks apart, and inflating each box by 0.5 gathers only that
			// block's drops.
			List<String> drops = h.level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(0.5)).stream()
					.map(e -> e.getItem().getItem().toString()).sorted().toList();
			assertEquals(List.of("item.lanvatra.minnow", "item.lanvatra.tip_up"), drops);
		}
	}
}
