// Stand-in for Fabric API: the entries of one creative tab that modify-output listeners add to.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTabOutput implements CreativeModeTab.Output {
	private final List<ItemStack> entries;

	public FabricCreativeModeTabOutput(List<ItemStack> entries) {
		this.entries = entries;
	}

	@Override
	public void accept(ItemStack stack) {
		// Only appends, where Fabric API can also insert before or after a stack.
		entries.add(stack);
	}
}
