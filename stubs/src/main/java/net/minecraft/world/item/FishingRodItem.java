// Stand-in for Minecraft: net.minecraft.world.item.FishingRodItem, casts a hook or reels the one out.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
	public FishingRodItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (player.fishing != null) {
			if (!level.isClientSide()) {
				int damage = player.fishing.retrieve(stack);
				stack.hurtAndBreak(damage, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
			}
		} else if (level instanceof ServerLevel server) {
			int lure = (int) (EnchantmentHelper.getFishingTimeReduction(server, stack, player) * 20.0F);
			int luck = EnchantmentHelper.getFishingLuckBonus(server, stack, player);
			FishingHook hook = new FishingHook(player, level, luck, lure);
			level.addFreshEntity(hook);
			player.fishing = hook;
		}
		// Unlike Minecraft, no cast or reel-in sound is played and no use statistic or game event
		// is recorded here.
		return InteractionResult.SUCCESS;
	}
}
