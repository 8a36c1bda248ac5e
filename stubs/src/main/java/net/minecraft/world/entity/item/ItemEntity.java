// Stand-in for Minecraft: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
	private int pickupDelay;
	private int age;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityTypes.ITEM, level);
		setPos(x, y, z);
		setItem(stack);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_ITEM, ItemStack.EMPTY);
	}

	public ItemStack getItem() {
		return entityData.get(DATA_ITEM);
	}

	public void setItem(ItemStack stack) {
		entityData.set(DATA_ITEM, stack);
	}

	public void setPickUpDelay(int ticks) {
		pickupDelay = ticks;
	}

	// Falls, slides, and despawns after five minutes.
	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0) pickupDelay--;
		if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, isInWater() ? 0.01 : -0.04, 0));
		move(MoverType.SELF, getDeltaMovement());
		// Ground friction is fixed at 0.6 here, while Minecraft uses the slipperiness of the block
		// below.
		double friction = onGround() ? 0.6 * 0.98 : 0.98;
		setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
		// Unlike Minecraft, nearby matching item entities never merge here.
		if (!level().isClientSide() && (++age >= 6000 || getItem().isEmpty())) discard();
	}

	// A player touching the item takes as much as fits.
	public void playerTouch(Player player) {
		if (level().isClientSide() || pickupDelay > 0) return;
		ItemStack stack = getItem();
		// Minecraft also plays the pickup animation and counts a stat; this stub only moves items.
		player.getInventory().add(stack);
		if (stack.isEmpty()) discard();
		else setItem(stack.copy());
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("Age", age);
		output.putInt("PickupDelay", pickupDelay);
		output.store("Item", ItemStack.CODEC, getItem());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		age = input.getIntOr("Age", 0);
		pickupDelay = input.getIntOr("PickupDelay", 0);
		input.read("Item", ItemStack.CODEC).ifPresentOrElse(this::setItem, this::discard);
	}
}
