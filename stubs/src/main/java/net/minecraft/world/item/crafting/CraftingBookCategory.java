// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingBookCategory, a recipe book tab.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum CraftingBookCategory {
	BUILDING, REDSTONE, EQUIPMENT, MISC;

	/**
	 * An unknown name throws, where Minecraft reports a decode error.
	 */
	public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
}
