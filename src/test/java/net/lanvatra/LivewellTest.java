/*
 * Checks the livewell from placement to release. Landed bass go in through the catch screen's
 * Store alive button until five are held. The stored fish then travel inside the block's dropped
 * item. Sneak-use from the bank puts every one back into the pond. The first bass is named and
 * weighed before it is stored, so the released fish can be found again by UUID and compared on
 * weight, name and catch tag.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

class LivewellTest {
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	@Test
	void storedAliveFishAreReleasedIntoDeepWaterWithTheirSizeTagAndName() {
		Host h = Host.start();
		Catches.pond(h);
		ServerPlayer p = h.join("Alex", new BlockPos(2, 63, 0));
		BlockPos at = new BlockPos(1, 63, 0);
		p.setItemInHand(MAIN, new ItemStack(LanvaTra.LIVEWELL_ITEM));
		// The livewell goes on top of the block below at, so it stands at at, which is where
		// breakBlock aims later.
		h.place(p, at.below(), Direction.UP, MAIN);
		AbstractFish named = Catches.bass(h);
		named.setCustomName(Component.literal("Old Mossback"));
		float pounds = FishBehavior.of(named).size().pounds();
		Catches.land(h, p, named);
		assertTrue(Catches.press(h, "Store alive"));
		for (int i = 0; i < 4; i++) {
			Catches.land(h, p, Catches.bass(h));
			assertTrue(Catches.press(h, "Store alive"));
		}
		// Full: the sixth catch gets no Store alive button.
		Catches.land(h, p, Catches.bass(h));
		// With five stored, the sixth catch's screen has no Store alive button, so it is released
		// instead.
		assertFalse(Catches.press(h, "Store alive"));
		assertTrue(Catches.press(h, "Release"));

		h.breakBlock(p, at);
		// The broken livewell lies as an item entity within one block of its position.
		ItemStack livewell = h.level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1)).getFirst().getItem();
		assertEquals(5, StringerData.count(livewell));
		// 13 is the width of a full item bar, so five of five fills it.
		assertEquals(13, livewell.getItem().getBarWidth(livewell));
		assertTrue(livewell.getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL).get(1).getString().startsWith("Live fish: 5/5"));

		// Sneak-use, looking down into the pond (x 3..7, 4 deep) from the bank.
		p.setItemInHand(MAIN, livewell);
		p.setShiftKeyDown(true);
		p.setYRot(-90);
		p.setXRot(40);
		h.useItem(p, MAIN);
		assertEquals("Released 5 tagged fish.", p.overlayMessages.getLast().getString());
		assertEquals(0, StringerData.count(p.getMainHandItem()));
		// Looking up the named fish's UUID shows that the release brought back that same entity
		// id.
		AbstractFish back = (AbstractFish) h.level.getEntity(named.getUUID());
		assertEquals(pounds, FishBehavior.of(back).size().pounds());
		assertEquals("Old Mossback", back.getCustomName().getString());
		assertFalse(FishBehavior.of(back).catchTag().isEmpty());
	}
}
