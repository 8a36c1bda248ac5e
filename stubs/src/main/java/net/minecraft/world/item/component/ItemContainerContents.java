// Stand-in for Minecraft: net.minecraft.world.item.component.ItemContainerContents, the items an item carries.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
	/** Saved as a list of {slot, item} for the non-empty slots. */
	public static final Codec<ItemContainerContents> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemContainerContents input) {
			List<Slot> slots = new ArrayList<>();
			for (int i = 0; i < input.items.size(); i++) if (!input.items.get(i).isEmpty()) slots.add(new Slot(i, input.items.get(i)));
			return Slot.LIST.encodeStart(ops, slots);
		}

		@Override
		public <T> DataResult<ItemContainerContents> parse(DynamicOps<T> ops, T input) {
			return Slot.LIST.parse(ops, input).map(slots -> {
				int size = 0;
				for (Slot s : slots) size = Math.max(size, s.slot() + 1);
				List<ItemStack> items = new ArrayList<>();
				for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
				for (Slot s : slots) items.set(s.slot(), s.item());
				return new ItemContainerContents(items);
			});
		}
	};
	private final List<ItemStack> items;

	private record Slot(int slot, ItemStack item) {
		static final Codec<List<Slot>> LIST = RecordCodecBuilder.<Slot>create(i -> i.group(
				Codec.intRange(0, 255).fieldOf("slot").forGetter(Slot::slot),
				ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)).apply(i, Slot::new)).listOf();
	}

	private ItemContainerContents(List<ItemStack> items) {
		this.items = items;
	}

	/** Keeps copies, trailing empty slots dropped. */
	public static ItemContainerContents fromItems(List<ItemStack> items) {
		// Minecraft refuses more than 256 stacks; any count passes here, though the codec encodes
		// only slots 0 to 255.
		int size = items.size();
		while (size > 0 && items.get(size - 1).isEmpty()) size--;
		if (size == 0) return EMPTY;
		List<ItemStack> copy = new ArrayList<>();
		for (int i = 0; i < size; i++) copy.add(items.get(i).copy());
		return new ItemContainerContents(copy);
	}

	public void copyInto(NonNullList<ItemStack> target) {
		for (int i = 0; i < target.size(); i++) target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
	}

	/** The first item (a copy), or EMPTY. */
	public ItemStack copyOne() {
		return items.isEmpty() ? ItemStack.EMPTY : items.getFirst().copy();
	}

	public Stream<ItemStack> nonEmptyItemCopyStream() {
		return items.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
		for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return items.size();
	}
}
