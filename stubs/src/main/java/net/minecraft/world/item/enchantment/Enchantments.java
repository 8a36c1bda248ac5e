// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantments, the keys of the enchantments the mod reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
	public static final ResourceKey<Enchantment> LURE = register("lure", 3);
	public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = register("luck_of_the_sea", 3);

	private Enchantments() {
	}

	/** Adds the enchantment to the (data-driven) enchantment registry and returns its key. */
	private static ResourceKey<Enchantment> register(String name, int maxLevel) {
		Identifier id = Identifier.withDefaultNamespace(name);
		// Minecraft only makes keys here; data packs define the enchantments.
		Registry.register(BuiltInRegistries.lookup(Registries.ENCHANTMENT), id, new Enchantment(maxLevel));
		return ResourceKey.create(Registries.ENCHANTMENT, id);
	}
}
