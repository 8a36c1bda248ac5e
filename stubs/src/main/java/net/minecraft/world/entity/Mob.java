// Stand-in for Minecraft: a living entity driven by goals, navigation, look and move control.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	private LookControl lookControl;
	protected MoveControl moveControl;
	private PathNavigation navigation;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private LivingEntity target;
	private boolean noAi, persistenceRequired;
	private int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		lookControl = new LookControl(this);
		moveControl = new MoveControl(this);
		navigation = createNavigation(level);
		if (level != null && !level.isClientSide()) registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return createLivingAttributes();
	}

	protected void registerGoals() {
	}

	protected PathNavigation createNavigation(Level level) {
		return new PathNavigation(this, level);
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public MoveControl getMoveControl() {
		return moveControl;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	@Override
	protected boolean isImmobile() {
		return super.isImmobile() || noAi;
	}

	public void setPersistenceRequired() {
		persistenceRequired = true;
	}

	public boolean isPersistenceRequired() {
		return persistenceRequired;
	}

	public boolean requiresCustomPersistence() {
		return isPassenger();
	}

	public boolean removeWhenFarAway(double distanceSquared) {
		return true;
	}

	// Far from the nearest player, a mob that may despawn is removed (never without players).
	public void checkDespawn() {
		if (persistenceRequired || requiresCustomPersistence()) return;
		Player nearest = level().getNearestPlayer(this, -1.0);
		if (nearest == null) return;
		double distance = nearest.distanceToSqr(this);
		if (distance > 128 * 128 && removeWhenFarAway(distance)) discard();
		else if (distance > 32 * 32 && random.nextInt(800) == 0 && removeWhenFarAway(distance)) discard();
	}

	public void setDropChance(EquipmentSlot slot, float chance) {
		// Only stored here; nothing reads it, so equipment is never dropped on death as in
		// Minecraft.
		dropChances.put(slot, chance);
	}

	public boolean canBeLeashed() {
		return true;
	}

	protected SoundEvent getAmbientSound() {
		return null;
	}

	public void playAmbientSound() {
		SoundEvent sound = getAmbientSound();
		if (sound != null) level().playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), 1.0F, 1.0F);
	}

	public boolean doHurtTarget(ServerLevel level, Entity target) {
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		// Deals only the attack-damage attribute here, without the knockback and enchantment
		// effects Minecraft adds.
		return target.hurtServer(level, level.damageSources().mobAttack(this), damage);
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!isAlive()) return InteractionResult.PASS;
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Override
	public void tick() {
		if (!level().isClientSide()) checkDespawn();
		super.tick();
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && !level().isClientSide() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -80;
			playAmbientSound();
		}
	}

	@Override
	protected void serverAiStep() {
		// Ticks only this one goal selector here; Minecraft also ticks a target selector, sensing
		// and jump control.
		goalSelector.tick();
		navigation.tick();
		moveControl.tick();
		lookControl.tick();
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("PersistenceRequired", persistenceRequired);
		output.putBoolean("NoAI", noAi);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
		noAi = input.getBooleanOr("NoAI", false);
	}
}
