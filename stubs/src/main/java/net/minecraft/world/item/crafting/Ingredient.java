// Stand-in for Minecraft: net.minecraft.world.item.crafting.Ingredient, the items one recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Either an item tag ("#ns:tag") or a list of item ids ("ns:item" or ["ns:a", "ns:b"]). */
public final class Ingredient implements Predicate<ItemStack> {
	private static final Codec<Item> ITEM = Codec.STRING.flatXmap(Ingredient::item,
			item -> DataResult.success(BuiltInRegistries.ITEM.getKey(item).toString()));
	private static final Codec<Ingredient> SINGLE = Codec.STRING.flatXmap(s -> s.startsWith("#")
			? Identifier.tryParse(s.substring(1)) == null ? DataResult.error(() -> "bad tag " + s)
					: DataResult.success(new Ingredient(TagKey.create(Registries.ITEM, Identifier.parse(s.substring(1))), List.of()))
			: item(s).map(Ingredient::of),
			i -> i.tag != null ? DataResult.success("#" + i.tag.location()) : i.items.size() == 1
					? DataResult.success(BuiltInRegistries.ITEM.getKey(i.items.getFirst()).toString()) : DataResult.error(() -> "several items"));
	/**
	 * An empty list decodes here to an ingredient matching nothing; Minecraft refuses empty
	 * ingredients.
	 */
	public static final Codec<Ingredient> CODEC = Codec.either(SINGLE, ITEM.listOf()).xmap(
			e -> e.map(i -> i, items -> new Ingredient(null, items)),
			i -> i.tag != null || i.items.size() == 1 ? Either.left(i) : Either.right(i.items));
	private final TagKey<Item> tag;
	private final List<Item> items;

	private Ingredient(TagKey<Item> tag, List<Item> items) {
		this.tag = tag;
		this.items = List.copyOf(items);
	}

	private static DataResult<Item> item(String s) {
		Identifier id = Identifier.tryParse(s);
		Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
		return item == null ? DataResult.error(() -> "unknown item " + s) : DataResult.success(item);
	}

	public static Ingredient of(Item... items) {
		return new Ingredient(null, List.of(items));
	}

	@Override
	public boolean test(ItemStack stack) {
		return !stack.isEmpty() && (tag != null ? stack.is(tag) : items.contains(stack.getItem()));
	}

	/** The items this slot accepts. */
	public List<Item> items() {
		if (tag == null) return items;
		List<Item> out = new ArrayList<>();
		for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(h.value());
		return out;
	}
}
