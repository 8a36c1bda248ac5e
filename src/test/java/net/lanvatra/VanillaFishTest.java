/*
 * Drives vanilla cod and salmon through the mod's fish behaviour. Each fish gets a rolled size
 * that scales its hitbox, and a nearby player makes the cod flee and refuse bait. A landed cod is
 * kept persistent and refuses the water bucket. Its weight survives a save and load into a fresh
 * cod, and survives bucketing and pouring it back out.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 14: vanilla cod and salmon as fishable fish, through VanillaFishMixin, CodSizeMixin, SalmonSizeMixin. */
class VanillaFishTest {
	private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

	@Test
	void codAndSalmonGetSizesFleeSaveAndBucketAsCatches() {
		Host h = Host.start();
		h.fill(new BlockPos(0, 59, 0), new BlockPos(15, 62, 15), Blocks.WATER.defaultBlockState());
		// The cod at x 8.5 and the salmon at x 12.5 share y 60 and z 8.5 inside the water filled
		// above, four blocks apart.
		Cod cod = spawn(h, EntityTypes.COD.create(h.level, EntitySpawnReason.NATURAL), 8.5);
		Salmon salmon = spawn(h, EntityTypes.SALMON.create(h.level, EntitySpawnReason.NATURAL), 12.5);
		BassSize size = FishBehavior.of(cod).size();
		// The rolled weight must lie between 0.75 and 40 pounds and carry the COD species; the
		// hitbox width is the base 0.5 times the size's scale.
		assertTrue(size.pounds() >= 0.75f && size.pounds() <= 40f && size.species() == FishSpecies.COD, "cod " + size);
		assertEquals(0.5f * size.scale(), cod.getBbWidth(), 1e-4);
		// The salmon's own variant scale is replaced by its rolled size.
		assertEquals(0.7f * FishBehavior.of(salmon).size().scale(), salmon.getBbWidth(), 1e-4);

		// A swimmer close by spooks the cod: it flees and won't take bait.
		ServerPlayer p = h.join("Alex", new BlockPos(5, 60, 8));
		assertTrue(FishBehavior.of(cod).canTakeBait());
		h.tick(60);
		assertFalse(FishBehavior.of(cod).canTakeBait());
		assertTrue(cod.distanceTo(p) > 4.5, "cod stayed at " + cod.position());

		// A landed cod is kept and can't be bucketed.
		FishBehavior.of(cod).setLanded(true);
		assertTrue(cod.requiresCustomPersistence());
		p.setItemInHand(HAND, new ItemStack(Items.WATER_BUCKET));
		// While the cod is landed, using the bucket on it must not succeed, and the cod stays in
		// the world.
		assertNotEquals(InteractionResult.SUCCESS, h.interact(p, cod, HAND));
		assertFalse(cod.isRemoved());

		// Writes the cod to saved data and loads it into a new cod created for loading; both the
		// weight and the hitbox width must come back unchanged.
		TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, h.level.registryAccess());
		cod.saveWithoutId(saved);
		Cod loaded = EntityTypes.COD.create(h.level, EntitySpawnReason.LOAD);
		loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, h.level.registryAccess(), saved.buildResult()));
		assertEquals(size.pounds(), FishBehavior.of(loaded).size().pounds());
		assertEquals(cod.getBbWidth(), loaded.getBbWidth(), 1e-6);

		FishBehavior.of(cod).setLanded(false);
		h.interact(p, cod, HAND);
		ItemStack bucket = p.getItemInHand(HAND);
		assertTrue(bucket.is(Items.COD_BUCKET) && cod.isRemoved());
		// The bucket's entity data holds the weight as the float LanvaTraWeight; a missing tag
		// reads 0 and fails the comparison.
		assertEquals(size.pounds(), bucket.get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getFloatOr("LanvaTraWeight", 0f));
		// Stands the player at (3.5,59,3.5) looking straight down, so the bucket empties into the
		// box searched below; the poured cod keeps its weight and is marked aquarium.
		p.setPos(3.5, 59, 3.5);
		p.setXRot(90);
		h.useItem(p, HAND);
		Cod poured = h.level.getEntitiesOfClass(Cod.class, new AABB(2, 58, 2, 5, 63, 5)).getFirst();
		assertEquals(size.pounds(), FishBehavior.of(poured).size().pounds());
		assertTrue(FishBehavior.of(poured).aquarium());
	}

	/**
	 * Places the fish at y 60 and z 8.5, inside the water the test filled, and adds it to the
	 * level.
	 */
	private static <T extends net.minecraft.world.entity.Entity> T spawn(Host h, T fish, double x) {
		fish.setPos(x, 60, 8.5);
		h.level.addFreshEntity(fish);
		return fish;
	}
}
