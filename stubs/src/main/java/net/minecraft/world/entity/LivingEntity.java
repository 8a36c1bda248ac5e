// Stand-in for Minecraft: an entity with health, attributes, equipment, item use and movement input.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	private final AttributeSupplier attributeSupplier;
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
	public float xxa, yya, zza;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemRemaining;
	private SwingDescription currentSwing;
	private int swingTime;
	private boolean dead;
	public int hurtTime, deathTime;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributeSupplier = DefaultAttributes.getSupplier(type);
		setHealth(getMaxHealth());
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_HEALTH_ID, 1.0F);
	}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.computeIfAbsent(attribute, attributeSupplier::createInstance);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		AttributeInstance instance = getAttribute(attribute);
		if (instance == null) throw new IllegalArgumentException("no attribute " + attribute.value().getDescriptionId() + " on " + getType());
		return instance.getValue();
	}

	public float getHealth() {
		return entityData.get(DATA_HEALTH_ID);
	}

	public void setHealth(float health) {
		entityData.set(DATA_HEALTH_ID, Math.clamp(health, 0.0F, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public float getAbsorptionAmount() {
		// Always zero in this stub, unlike Minecraft, which returns the entity's absorption
		// hearts.
		return 0.0F;
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0.0F;
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	public boolean canBeAffected(MobEffectInstance effect) {
		return true;
	}

	public LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public int getLastHurtByMobTimestamp() {
		return lastHurtByMobTimestamp;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// No hurt cooldown, armour or resistance here: every positive hit lands in full, whereas
		// Minecraft ignores most repeat hits for several ticks after one lands.
		if (isPermanentlyInvulnerable() || isDeadOrDying() || amount <= 0) return false;
		if (source.getEntity() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			lastHurtByMobTimestamp = tickCount;
		}
		setHealth(getHealth() - amount);
		hurtTime = 10;
		SoundEvent sound = isDeadOrDying() ? getDeathSound() : getHurtSound(source);
		if (sound != null) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), 1.0F, 1.0F);
		if (isDeadOrDying()) die(source);
		return true;
	}

	// Dies once; the body lies for 20 ticks before it is removed.
	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		dead = true;
		// Only fires Fabric's after-death event here; Minecraft's die also drops loot and
		// experience.
		if (level() instanceof ServerLevel) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
	}

	// No elytra in the stand-in.
	public boolean isFallFlying() {
		return false;
	}

	public float getScale() {
		// Fixed at 1 in this stub, whereas Minecraft reads the scale attribute.
		return 1.0F;
	}

	public void swing(InteractionHand hand) {
		currentSwing = new SwingDescription(hand, new SwingAnimation(SwingAnimationType.WHACK, 6));
		swingTime = 0;
	}

	// The swing in progress, or null.
	public SwingDescription getCurrentSwing() {
		return currentSwing;
	}

	// Progress 0..1 of the current swing.
	public float getSwingAnimation(float partialTick) {
		return currentSwing == null ? 0.0F : Math.min(1.0F, (swingTime + partialTick) / currentSwing.animation().duration());
	}

	protected SoundEvent getHurtSound(DamageSource source) {
		return null;
	}

	protected SoundEvent getDeathSound() {
		return null;
	}

	public net.minecraft.sounds.SoundSource getSoundSource() {
		return net.minecraft.sounds.SoundSource.NEUTRAL;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public HumanoidArm getMainArm() {
		return HumanoidArm.RIGHT;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		useItem = stack;
		useItemRemaining = stack.getUseDuration(this);
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	// Host: the user lets go of the use key.
	public void releaseUsingItem() {
		if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
		stopUsingItem();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}

	public boolean hasLineOfSight(Entity other) {
		// Unlike Minecraft, there is no distance limit here; Minecraft also returns false beyond
		// 128 blocks.
		if (other.level() != level()) return false;
		return level().clip(new net.minecraft.world.level.ClipContext(getEyePosition(), other.getEyePosition(),
				net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this))
				.getType() == net.minecraft.world.phys.HitResult.Type.MISS;
	}

	@Override
	public void setYHeadRot(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	@Override
	public float getYHeadRot() {
		return yHeadRot;
	}

	public void setYBodyRot(float yBodyRot) {
		this.yBodyRot = yBodyRot;
	}

	@Override
	public void tick() {
		super.tick();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		if (hurtTime > 0) hurtTime--;
		if (currentSwing != null && ++swingTime >= currentSwing.animation().duration()) currentSwing = null;
		if (isDeadOrDying() && ++deathTime >= 20 && !level().isClientSide()) remove(RemovalReason.KILLED);
		if (isUsingItem() && --useItemRemaining <= 0) stopUsingItem();
		aiStep();
	}

	// Server side: AI picks the movement input, then travel applies it.
	public void aiStep() {
		if (level().isClientSide() || isImmobile()) return;
		serverAiStep();
		travel(new Vec3(xxa, yya, zza));
	}

	protected boolean isImmobile() {
		return isDeadOrDying();
	}

	protected void serverAiStep() {
	}

	// Turns the input (strafe, up, forward) by the body yaw, accelerates, moves, then applies drag
	// and gravity (lighter in water).
	public void travel(Vec3 input) {
		boolean water = isInWater();
		moveRelative(water ? 0.02F : onGround() ? 0.1F : 0.02F, input);
		move(MoverType.SELF, getDeltaMovement());
		Vec3 motion = getDeltaMovement();
		double gravity = isNoGravity() ? 0 : water ? 0.005 : 0.08;
		// On land the drag is 0.91 even on the ground, whereas Minecraft uses block friction times
		// 0.91 there (about 0.546 on most blocks).
		if (water) setDeltaMovement(motion.x * 0.8, motion.y * 0.8 - gravity, motion.z * 0.8);
		else setDeltaMovement(motion.x * 0.91, (motion.y - gravity) * 0.98, motion.z * 0.91);
		yBodyRot = getYRot();
	}

	public void moveRelative(float amount, Vec3 input) {
		double length = input.lengthSqr();
		if (length < 1.0E-7) return;
		Vec3 scaled = (length > 1.0 ? input.normalize() : input).scale(amount);
		double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
		setDeltaMovement(getDeltaMovement().add(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin));
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", getHealth());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setHealth(input.getFloatOr("Health", getMaxHealth()));
	}

	public record SwingDescription(InteractionHand hand, SwingAnimation animation) {
	}
}
