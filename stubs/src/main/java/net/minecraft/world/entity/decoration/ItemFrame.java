// Stand-in for Minecraft: an item frame holding one item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemFrame extends BlockAttachedEntity {
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemFrame.class, EntityDataSerializers.ITEM_STACK);
	private static final EntityDataAccessor<Integer> DATA_ROTATION = SynchedEntityData.defineId(ItemFrame.class, EntityDataSerializers.INT);
	private Direction direction = Direction.SOUTH;

	public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
		super(type, level);
	}

	// Hangs in the cell at pos, facing the given way (away from the block it rests on).
	public ItemFrame(Level level, BlockPos pos, Direction direction) {
		super(EntityTypes.ITEM_FRAME, level, pos);
		this.direction = direction;
		setPos(pos.getX() + 0.5 - direction.getStepX() * 0.46875, pos.getY() + 0.5 - direction.getStepY() * 0.46875 - 0.25, pos.getZ() + 0.5 - direction.getStepZ() * 0.46875);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_ITEM, ItemStack.EMPTY);
		builder.define(DATA_ROTATION, 0);
	}

	public Direction getDirection() {
		return direction;
	}

	public ItemStack getItem() {
		return entityData.get(DATA_ITEM);
	}

	public void setItem(ItemStack stack) {
		entityData.set(DATA_ITEM, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
	}

	public int getRotation() {
		return entityData.get(DATA_ROTATION);
	}

	private void setRotation(int rotation) {
		entityData.set(DATA_ROTATION, Math.floorMod(rotation, 8));
	}

	/**
	 * Unlike Minecraft, hitting this frame does not knock its item out, since no damage handling
	 * is overridden.
	 */
	@Override
	public boolean isPickable() {
		return true;
	}

	// An empty frame takes one of the held item; a filled one turns its item.
	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		// This stub plays no sounds when the item is placed or turned, unlike Minecraft.
		if (getItem().isEmpty()) {
			if (held.isEmpty()) return InteractionResult.PASS;
			if (!level().isClientSide()) {
				setItem(held);
				if (!player.isCreative()) held.shrink(1);
			}
			return InteractionResult.SUCCESS;
		}
		if (!level().isClientSide()) setRotation(getRotation() + 1);
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		if (!getItem().isEmpty()) output.store("Item", ItemStack.CODEC, getItem());
		output.putInt("ItemRotation", getRotation());
		// Facing is saved as the direction's name here; Minecraft saves it as a byte holding the
		// direction's 3D data value.
		output.putString("Facing", direction.name());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setItem(input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
		setRotation(input.getIntOr("ItemRotation", 0));
		direction = Direction.valueOf(input.getStringOr("Facing", Direction.SOUTH.name()));
	}
}
