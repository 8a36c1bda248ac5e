/*
 * Checks two ways of taking minnows. The net scoops two to four of five minnows out of the water
 * in view. It loses one point of durability and starts a cooldown, but a use with nothing in reach
 * leaves it undamaged. A water bucket used on a single minnow becomes the mod's minnow item and
 * removes the entity.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

class MinnowNetTest {
	@Test
	void netScoopsTwoToFourMinnowsFromTheWaterInView() {
		Host h = Host.start();
		// Water spans x -3..3, y 60..62, z 2..8: south of a player at the origin who keeps the
		// default yaw and looks 35 degrees down.
		h.fill(new BlockPos(-3, 60, 2), new BlockPos(3, 62, 8), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		p.setXRot(35);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(LanvaTra.MINNOW_NET));
		// Nothing to scoop: the net stays whole and ready.
		h.useItem(p, InteractionHand.MAIN_HAND);
		assertEquals(0, p.getMainHandItem().getDamageValue());
		for (int i = 0; i < 5; i++) {
			MinnowEntity minnow = LanvaTra.MINNOW_ENTITY.create(h.level, EntitySpawnReason.SPAWN_ITEM_USE);
			// i % 3 gives 0, 1, 2, 0, 1, so the five minnows sit at x -0.5, 0.5, 1.5, -0.5, 0.5,
			// all at z 3.5 just below the surface.
			minnow.setPos(i % 3 - 0.5, 62.2, 3.5);
			h.level.addFreshEntity(minnow);
		}
		h.tick(1);
		h.useItem(p, InteractionHand.MAIN_HAND);
		int caught = 0;
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			if (p.getInventory().getItem(i).is(LanvaTra.MINNOW)) caught += p.getInventory().getItem(i).getCount();
		}
		assertTrue(caught >= 2 && caught <= 4, "caught " + caught);
		// Every minnow caught must be gone, so the number still alive within 16 blocks is five
		// minus the catch.
		assertEquals(5 - caught, h.level.getEntitiesOfClass(MinnowEntity.class, p.getBoundingBox().inflate(16), MinnowEntity::isAlive).size());
		assertEquals(1, p.getMainHandItem().getDamageValue());
		assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
	}

	@Test
	void waterBucketScoopsAMinnow() {
		Host h = Host.start();
		h.fill(new BlockPos(-3, 60, 2), new BlockPos(3, 62, 8), Blocks.WATER.defaultBlockState());
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		MinnowEntity minnow = LanvaTra.MINNOW_ENTITY.create(h.level, EntitySpawnReason.SPAWN_ITEM_USE);
		minnow.setPos(0.5, 62.2, 2.5);
		h.level.addFreshEntity(minnow);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
		// The bucket is used on the minnow entity itself rather than on a block.
		h.interact(p, minnow, InteractionHand.MAIN_HAND);
		assertTrue(p.getMainHandItem().is(LanvaTra.MINNOW));
		assertTrue(minnow.isRemoved());
	}
}
