// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentHelper, reads enchantment levels off items.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
		return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
	}

	/** Lure: 5 seconds less waiting per level. */
	public static float getFishingTimeReduction(ServerLevel level, ItemStack stack, Entity entity) {
		// Only Lure counts here, and the level and entity are ignored; Minecraft sums the
		// fishing-time-reduction effects of all enchantments on the stack.
		return 5.0F * getItemEnchantmentLevel(holder(Enchantments.LURE), stack);
	}

	/** Luck of the Sea: one point of luck per level. */
	public static int getFishingLuckBonus(ServerLevel level, ItemStack stack, Entity entity) {
		return getItemEnchantmentLevel(holder(Enchantments.LUCK_OF_THE_SEA), stack);
	}

	private static Holder<Enchantment> holder(net.minecraft.resources.ResourceKey<Enchantment> key) {
		return BuiltInRegistries.<Enchantment>lookup(Registries.ENCHANTMENT).getOrThrow(key);
	}
}
