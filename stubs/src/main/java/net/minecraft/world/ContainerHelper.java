// Stand-in for Minecraft: net.minecraft.world.ContainerHelper, saving and splitting container slots.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
	private record SlotEntry(int slot, ItemStack stack) {
	}

	private static final Codec<List<SlotEntry>> ITEMS = Codec.<SlotEntry>lazy(() -> RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("Slot").forGetter(SlotEntry::slot),
			ItemStack.CODEC.fieldOf("Item").forGetter(SlotEntry::stack)).apply(i, SlotEntry::new))).listOf();

	private ContainerHelper() {
	}

	public static ItemStack removeItem(List<ItemStack> items, int slot, int count) {
		return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0 ? items.get(slot).split(count) : ItemStack.EMPTY;
	}

	/** Writes the non-empty slots as an "Items" list. */
	public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
		List<SlotEntry> out = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) out.add(new SlotEntry(i, items.get(i)));
		// Minecraft's two-argument save always writes the list, even when empty; this stub writes
		// nothing when every slot is empty.
		if (!out.isEmpty()) output.store("Items", ITEMS, out);
	}

	public static void loadAllItems(ValueInput input, List<ItemStack> items) {
		input.read("Items", ITEMS).ifPresent(list -> {
			for (SlotEntry e : list) if (e.slot() >= 0 && e.slot() < items.size()) items.set(e.slot(), e.stack());
		});
	}
}
