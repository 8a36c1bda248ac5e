// Stand-in for Minecraft: EntityDataSerializers, the synced value kinds the mod uses (all immutable values).
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Boolean> BOOLEAN = v -> v;
	public static final EntityDataSerializer<Integer> INT = v -> v;
	public static final EntityDataSerializer<Long> LONG = v -> v;
	public static final EntityDataSerializer<Float> FLOAT = v -> v;
	public static final EntityDataSerializer<BlockPos> BLOCK_POS = v -> v;
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;

	private EntityDataSerializers() {
	}
}
