/*
 * Drives one muskie through its whole life and checks that the weight drawn at spawn never
 * changes. The muskie is spawned by using its egg on pond water, then seen on the client after a
 * tick. It is saved and loaded into a new entity, refused by a water bucket while fighting,
 * scooped into a muskie bucket and poured back out. The fish(h) helper asserts that exactly one
 * live bass is in the area, so each stage must leave exactly one fish not removed.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 11: fish mobs from eggs, saved, synced, bucketed and poured back out. */
class BassEntityTest {
	private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

	@Test
	void eggFishKeepsItsSpeciesSizeThroughSaveSyncAndBucket() {
		Host h = Host.start();
		h.fill(new BlockPos(-4, 60, -4), new BlockPos(4, 62, 4), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 60, 0));
		p.setItemInHand(HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(LanvaTra.id("muskie_spawn_egg"))));
		h.useBlock(p, new BlockPos(2, 61, 2), Direction.UP, HAND);
		BassEntity fish = fish(h);
		assertSame(FishSpecies.MUSKIE, fish.species());
		float pounds = fish.size().pounds();
		// Muskie band: 5% of the 30 lb trophy up to the 50 lb max; length from the species factor.
		assertTrue(pounds >= 1.5f && pounds <= 50f, "weight " + pounds);
		// Length is 16 times the cube root of the weight: a 27 lb muskie gives 16 × 3 = 48 inches.
		// The hitbox width is 0.65 times the size's scale.
		assertEquals(16f * Math.cbrt(pounds), fish.size().inches(), 1e-3);
		assertEquals(0.65f * fish.size().scale(), fish.getBbWidth(), 1e-4);

		// One tick lets the server send the new fish to the client, whose copy must carry the same
		// weight and hitbox.
		h.tick(1);
		BassEntity copy = (BassEntity) Host.client().level.getEntity(fish.getId());
		assertEquals(pounds, copy.size().pounds());
		assertEquals(fish.getBbWidth(), copy.getBbWidth(), 1e-6);

		TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, h.level.registryAccess());
		fish.saveWithoutId(saved);
		// A fresh muskie entity is created and loaded from the save, so the weight must come from
		// the stored data.
		BassEntity loaded = LanvaTra.FISH_TYPES.get(FishSpecies.MUSKIE).create(h.level, EntitySpawnReason.LOAD);
		loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, h.level.registryAccess(), saved.buildResult()));
		assertEquals(pounds, loaded.size().pounds());

		// A fish on the line refuses the bucket.
		p.setItemInHand(HAND, new ItemStack(Items.WATER_BUCKET));
		fish.setFighting(true);
		assertNotEquals(InteractionResult.SUCCESS, h.interact(p, fish, HAND));
		assertFalse(fish.isRemoved());
		assertTrue(p.getItemInHand(HAND).is(Items.WATER_BUCKET));
		// Fighting is switched off again; otherwise the next interaction would be refused in the
		// same way.
		fish.setFighting(false);

		h.interact(p, fish, HAND);
		assertTrue(fish.isRemoved());
		ItemStack bucket = p.getItemInHand(HAND);
		assertTrue(bucket.is(LanvaTra.bucket(FishSpecies.MUSKIE)));
		// The bucket keeps the weight under "LanvaTraWeight"; the 0 default would fail the
		// comparison if the key were absent.
		assertEquals(pounds, bucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getFloatOr("LanvaTraWeight", 0f));

		// A pitch of 90 aims the player straight down before the bucket is used.
		p.setXRot(90);
		h.useItem(p, HAND);
		BassEntity poured = fish(h);
		assertEquals(pounds, poured.size().pounds());
		// The poured fish is marked as an aquarium fish, and the hand is left holding an empty
		// bucket.
		assertTrue(poured.aquarium());
		assertTrue(p.getItemInHand(HAND).is(Items.BUCKET));
	}

	private static BassEntity fish(Host h) {
		// The box reaches well past the filled water, and removed entities are filtered out so a
		// bucketed fish is not counted.
		List<BassEntity> all = h.level.getEntitiesOfClass(BassEntity.class, new AABB(-8, 50, -8, 8, 70, 8), f -> !f.isRemoved());
		assertEquals(1, all.size());
		return all.getFirst();
	}
}
