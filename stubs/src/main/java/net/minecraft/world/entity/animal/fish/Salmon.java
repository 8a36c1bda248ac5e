// Stand-in for Minecraft: the salmon, in three sizes.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Salmon extends AbstractSchoolingFish {
	private static final EntityDataAccessor<Integer> DATA_TYPE = SynchedEntityData.defineId(Salmon.class, EntityDataSerializers.INT);
	private static final float[] SCALES = {0.5F, 1.0F, 1.5F};

	public Salmon(EntityType<? extends Salmon> type, Level level) {
		super(type, level);
		// Size is drawn uniformly here at construction; Minecraft picks it by weighted choice when
		// the salmon spawns.
		if (!level.isClientSide()) setVariant(random.nextInt(SCALES.length));
	}

	private void setVariant(int variant) {
		entityData.set(DATA_TYPE, variant);
		refreshDimensions();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_TYPE, 1);
	}

	public float getSalmonScale() {
		return SCALES[Math.clamp(entityData.get(DATA_TYPE), 0, SCALES.length - 1)];
	}

	@Override
	public EntityDimensions getDefaultDimensions(Pose pose) {
		return super.getDefaultDimensions(pose).scale(getSalmonScale());
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("type", entityData.get(DATA_TYPE));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setVariant(input.getIntOr("type", 1));
	}

	@Override
	public ItemStack getBucketItemStack() {
		return new ItemStack(Items.SALMON_BUCKET);
	}

	@Override
	protected SoundEvent getFlopSound() {
		return SoundEvents.SALMON_FLOP;
	}
}
