// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantable, an item's enchanting value.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

public record Enchantable(int value) {
	public static final Codec<Enchantable> CODEC = Codec.intRange(1, Integer.MAX_VALUE).xmap(Enchantable::new, Enchantable::value);
}
