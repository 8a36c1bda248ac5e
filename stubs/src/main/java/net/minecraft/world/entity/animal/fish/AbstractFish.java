// Stand-in for Minecraft: the fish base: water navigation, flopping on land, buckets.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractFish extends WaterAnimal {
	private static final EntityDataAccessor<Boolean> FROM_BUCKET = SynchedEntityData.defineId(AbstractFish.class, EntityDataSerializers.BOOLEAN);

	public AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
		super(type, level);
		moveControl = new FishMoveControl(this);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3.0);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(FROM_BUCKET, false);
	}

	@Override
	protected PathNavigation createNavigation(Level level) {
		return new WaterBoundPathNavigation(this, level);
	}

	@Override
	protected void registerGoals() {
		// Minecraft's fish also flee nearby players, and schooling fish follow a school leader;
		// here only panic and random swimming run.
		goalSelector.addGoal(0, new PanicGoal(this, 1.25));
		goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0, 40));
	}

	// On land, a grounded fish flops about before it moves.
	@Override
	public void aiStep() {
		if (!level().isClientSide() && !isInWater() && onGround() && isAlive()) {
			setDeltaMovement(getDeltaMovement().add((random.nextFloat() * 2.0F - 1.0F) * 0.05F, 0.4F, (random.nextFloat() * 2.0F - 1.0F) * 0.05F));
			setOnGround(false);
			level().playSound(null, getX(), getY(), getZ(), getFlopSound(), getSoundSource(), 1.0F, 1.0F);
		}
		super.aiStep();
	}

	protected abstract SoundEvent getFlopSound();

	public boolean fromBucket() {
		return entityData.get(FROM_BUCKET);
	}

	public void setFromBucket(boolean fromBucket) {
		entityData.set(FROM_BUCKET, fromBucket);
	}

	@Override
	public boolean requiresCustomPersistence() {
		return super.requiresCustomPersistence() || fromBucket();
	}

	@Override
	public boolean removeWhenFarAway(double distanceSquared) {
		return !fromBucket() && !hasCustomName();
	}

	// A water bucket scoops the fish up into its bucket item.
	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		// Minecraft's bucket pickup also plays a fill sound and fires the filled-bucket
		// advancement trigger; this one does neither.
		if (!held.is(Items.WATER_BUCKET) || !isAlive()) return super.mobInteract(player, hand);
		if (!level().isClientSide()) {
			ItemStack bucket = getBucketItemStack();
			saveToBucketTag(bucket);
			if (!player.isCreative()) held.shrink(1);
			if (held.isEmpty()) player.setItemInHand(hand, bucket);
			else if (!player.getInventory().add(bucket)) player.drop(bucket, false, Prediction.SERVER_ONLY);
			discard();
		}
		return InteractionResult.SUCCESS;
	}

	public abstract ItemStack getBucketItemStack();

	public void saveToBucketTag(ItemStack stack) {
		if (hasCustomName()) stack.set(DataComponents.CUSTOM_NAME, getCustomName());
		// Silent and Glowing flags are not saved here, though Minecraft's bucket data keeps them.
		CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
			if (isNoAi()) tag.putBoolean("NoAI", true);
			if (isNoGravity()) tag.putBoolean("NoGravity", true);
			if (isPermanentlyInvulnerable()) tag.putBoolean("Invulnerable", true);
			tag.putFloat("Health", getHealth());
		});
	}

	public void loadFromBucketTag(CompoundTag tag) {
		setNoAi(tag.getBooleanOr("NoAI", false));
		setNoGravity(tag.getBooleanOr("NoGravity", false));
		setPermanentlyInvulnerable(tag.getBooleanOr("Invulnerable", false));
		setHealth(tag.getFloatOr("Health", getMaxHealth()));
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("FromBucket", fromBucket());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setFromBucket(input.getBooleanOr("FromBucket", false));
	}

	/** Swims: holds its depth while its eyes are under water, and rises or dives towards where it is going. */
	static class FishMoveControl extends MoveControl {
		FishMoveControl(AbstractFish fish) {
			super(fish);
		}

		@Override
		public void tick() {
			// Cancels the sinking in water: the lift comes before the move, the sinking after it.
			if (mob.isEyeInFluid(FluidTags.WATER)) mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.005, 0.0));
			boolean moving = hasWanted();
			super.tick();
			double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
			double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (!moving || distance < 1.0E-4) return;
			mob.yya = 0;
			double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
			mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, speed * dy / distance * 0.1, 0.0));
		}
	}
}
