// Stand-in for Fabric API: per-tab events run when the host builds a creative tab's contents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

	private CreativeModeTabEvents() {
	}

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
		return EVENTS.computeIfAbsent(tab, key -> EventFactory.createArrayBacked(ModifyOutput.class, list -> output -> {
			for (ModifyOutput l : list) l.modifyOutput(output);
		}));
	}

	/** Runs the tab's listeners over its entries; the host calls this after the tab's own display items. */
	public static List<ItemStack> modify(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries) {
		modifyOutputEvent(tab).invoker().modifyOutput(new FabricCreativeModeTabOutput(entries));
		return entries;
	}

	@FunctionalInterface
	public interface ModifyOutput {
		void modifyOutput(FabricCreativeModeTabOutput output);
	}
}
