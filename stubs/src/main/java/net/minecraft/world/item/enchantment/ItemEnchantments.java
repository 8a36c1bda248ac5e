// Stand-in for Minecraft: net.minecraft.world.item.enchantment.ItemEnchantments, enchantment levels on an item.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/**
 * Levels are keyed by Identifier here; Minecraft keys them by enchantment Holder.
 */
public record ItemEnchantments(Map<Identifier, Integer> levels) {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	/** Saved as {"minecraft:lure": 3, ...}; unknown enchantments are refused. */
	public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Codec.STRING, Codec.intRange(0, 255)).flatXmap(map -> {
		Registry<Enchantment> registry = registry();
		Map<Identifier, Integer> out = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			Identifier id = Identifier.tryParse(e.getKey());
			if (id == null || !registry.containsKey(id)) return DataResult.error(() -> "unknown enchantment " + e.getKey());
			out.put(id, e.getValue());
		}
		return DataResult.success(new ItemEnchantments(out));
	}, enchantments -> {
		Map<String, Integer> out = new LinkedHashMap<>();
		enchantments.levels.forEach((id, level) -> out.put(id.toString(), level));
		return DataResult.success(out);
	});

	public ItemEnchantments {
		levels = Map.copyOf(levels);
	}

	private static Registry<Enchantment> registry() {
		Enchantments.LURE.location();
		return BuiltInRegistries.lookup(Registries.ENCHANTMENT);
	}

	public int getLevel(Holder<Enchantment> enchantment) {
		Identifier id = registry().getKey(enchantment.value());
		return id == null ? 0 : levels.getOrDefault(id, 0);
	}
}
