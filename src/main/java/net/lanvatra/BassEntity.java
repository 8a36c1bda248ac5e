/*
 * A catchable fish whose behaviour is driven by state flags (fighting, landed, fleeing, moving
 * along, regrouping, interested hook). A priority-0 goal reads those flags to steer or freeze
 * navigation before the feeding, schooling, cover and random-swim goals get a turn. Weight,
 * aquarium status, fight state, exertion and presentation pitch are synced entity data, so clients
 * can size the hitbox and drive the swim, pitch and mouth animations. tick() eases a cruise pace
 * that travel() applies to wild movement. aiStep() counts down timers, keeps air full while hooked
 * or landed, spooks the fish near players and tries periodic feeding.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class BassEntity extends AbstractFish implements FishBehavior {
    /**
     * Weight in pounds; when a client receives a new value, onSyncedDataUpdated refreshes
     * dimensions so the hitbox follows the size.
     */
    private static final EntityDataAccessor<Float> WEIGHT = SynchedEntityData.defineId(BassEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> AQUARIUM = SynchedEntityData.defineId(BassEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FIGHTING = SynchedEntityData.defineId(BassEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Fight exertion in 0..1, passed to the swim animation only while the synced FIGHTING flag is
     * set.
     */
    private static final EntityDataAccessor<Float> EXERTION = SynchedEntityData.defineId(BassEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Pitch in degrees handed to the client pitch animation as its presentation target.
     */
    private static final EntityDataAccessor<Float> PRESENTATION_PITCH = SynchedEntityData.defineId(BassEntity.class, EntityDataSerializers.FLOAT);

    @Override public float presentationPitch() { return entityData.get(PRESENTATION_PITCH); }
    @Override public void presentationPitch(float degrees) { entityData.set(PRESENTATION_PITCH, degrees); }
    /**
     * cruisePace eases toward targetPace times conditionPace; paceTicks counts down to the next
     * roll of targetPace.
     */
    private float cruisePace = 1f; private float targetPace = 1f; private float conditionPace = 1f; private int paceTicks;
    private final SwimAnimation swimAnimation = new SwimAnimation();
    private static final byte MOUTH_EVENT = 61;
    /**
     * mouthTicks holds the mouth fully open for 10 ticks after a snap; the previous and current
     * openness allow per-frame interpolation.
     */
    private int mouthTicks; private float mouthOpen; private float previousMouthOpen;
    /**
     * Client-only last position; swim motion is the position change between client ticks, and null
     * on the first tick yields zero motion.
     */
    private Vec3 lastSwimPosition;
    /**
     * Both are absolute game times: bait is refused until waryUntil, and feeding waits for
     * nextMeal.
     */
    private long waryUntil; private long nextMeal;
    /**
     * fleeFrom is the point fled from; schoolHome and regroupUntil (a tickCount deadline) bring a
     * scattered fish back; moveAlongTicks and rejectedBait steer it away from refused bait.
     */
    private int fleeTicks; private Vec3 fleeFrom; private Vec3 schoolHome; private int regroupUntil; private int moveAlongTicks; private Vec3 rejectedBait;
    public FishingHook interestedHook;
    /**
     * Plain fields read by server logic; the synced FIGHTING mirrors fighting for clients.
     * fightWater is the last spot found submerged at feet and head.
     */
    private boolean landed, fighting; private Vec3 fightWater;
    private FishSpecies cachedSpecies; private BassSize cachedSize; // lookups and allocations kept out of per-frame paths

    public float swimPhase(float partialTick) { return swimAnimation.phase(partialTick); }
    public float swimActivity(float partialTick) { return swimAnimation.activity(partialTick); }

    /**
     * Clamps first, so 1.3 becomes 1, and 0.37 becomes round(7.4) / 20 = 0.35.
     */
    public void setFightExertion(float level) {
        // Quantized to steps of 0.05 so tiny changes don't resync.
        entityData.set(EXERTION, Math.round(Mth.clamp(level, 0f, 1f) * 20f) / 20f);
    }

    @Override public void travel(Vec3 movement) {
        // Wild fish may slow to a lazy cruise (condition x personal idle pace); all other movement stays untouched.
        super.travel(isInWater() && !fighting && !landed && !isNoAi() ? movement.scale(cruisePace) : movement);
    }

    public float mouthOpen(float partialTick) { return Mth.lerp(partialTick, previousMouthOpen, mouthOpen); }

    /**
     * On the server this also broadcasts MOUTH_EVENT, so clients start the same 10-tick open mouth
     * through handleEntityEvent; on a client it only animates locally.
     */
    public void snapMouth() {
        mouthTicks = 10;
        if (!level().isClientSide()) level().broadcastEntityEvent(this, MOUTH_EVENT);
    }

    @Override public void handleEntityEvent(byte id) {
        if (id == MOUTH_EVENT) mouthTicks = 10; else super.handleEntityEvent(id);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractFish.createAttributes().add(Attributes.ATTACK_DAMAGE, 4D);
    }

    public float swimPitch(float partialTick) {
        return swimAnimation.pitch(partialTick);
    }

    @Override public void tick() {
        // Personal cruise pace scaled by periodically re-checked fishing conditions; full speed while
        // fighting, landed, fleeing, baited or chasing a target.
        if (!level().isClientSide() && !isNoAi()) {
            if (tickCount % 80 == 0) conditionPace = FishingConditions.activity(level(), blockPosition(), species());
            // Every 80 ticks, once every four seconds, the pace re-reads the fishing
            // conditions, so a sampled condition value can stay in effect for up to 80 ticks.
            if (--paceTicks <= 0) {
                // 40 + nextInt(81) gives 40 to 120 ticks until the next personal pace roll.
                paceTicks = 40 + random.nextInt(81);
                // Personal pace falls in [0.5, 1.45), so a fish can cruise faster than normal as
                // well as slower.
                targetPace = 0.5f + random.nextFloat() * 0.95f;
            }
            // Any override state forces full pace, so hooked, fleeing or chasing fish never crawl.
            float desired = fighting || landed || fleeTicks > 0 || interestedHook != null || getTarget() != null ? 1f : targetPace * conditionPace;
            // Closes 6% of the gap each tick; going from 1 to 0.5, about half the gap remains
            // after 11 ticks (0.94^11 ≈ 0.51).
            cruisePace += (desired - cruisePace) * 0.06f;
        }
        super.tick();
        // The rest is client animation only.
        if (!level().isClientSide()) return;
        Vec3 motion = lastSwimPosition == null ? Vec3.ZERO : position().subtract(lastSwimPosition);
        swimAnimation.tick(motion, isInWater(), fighting() ? entityData.get(EXERTION) : 0f);
        lastSwimPosition = position();
        swimAnimation.tickPitch(motion, isInWater() && isAlive(), presentationPitch());
    }

    /**
     * Both the block at the feet and the one at the top of the hitbox must hold water, so a
     * half-stranded position never replaces the last fully submerged one.
     */
    @Override public void rememberFightWater() {
        if (level().getFluidState(BlockPos.containing(position())).is(FluidTags.WATER) && level().getFluidState(BlockPos.containing(position().add(0, getBbHeight(), 0))).is(FluidTags.WATER)) fightWater = position();
    }

    /** Whether this fish is currently in its client-synced fight state (animation source of truth). */
    public boolean fighting() { return entityData.get(FIGHTING); }

    /** Whether the feeding cooldown has run out; always false for fish without AI. */
    boolean readyToFeed() { return !isNoAi() && level().getGameTime() >= nextMeal; }
    /**
     * 2400 ticks of feeding cooldown, counted in game time so it keeps running while the fish is
     * unloaded.
     */
    void fed() { nextMeal = level().getGameTime() + 2400L; }

    @Override public void setFighting(boolean fighting) {
        // A new fight remembers the water it started in.
        if (fighting) { fightWater = null; rememberFightWater(); }
        // The plain field serves server logic and the synced flag serves client animation; both
        // must change together.
        this.fighting = fighting; entityData.set(FIGHTING, fighting);
        setFightExertion(fighting ? 1f : 0f); getNavigation().stop();
    }

    /**
     * Each new fish rolls a random size for its species; territorial species get 20 health instead
     * of the inherited default.
     */
    public BassEntity(EntityType<? extends BassEntity> type, Level level) { super(type, level); setSize(species().random(random)); if (species().territorial()) { getAttribute(Attributes.MAX_HEALTH).setBaseValue(20D); setHealth(20); } }

    /**
     * The weight default of 2 matches the fallback used when loading.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); builder.define(WEIGHT, 2f); builder.define(AQUARIUM, false); builder.define(FIGHTING, false); builder.define(EXERTION, 0f); builder.define(PRESENTATION_PITCH, 0f); }

    /**
     * Species is resolved from the entity type's registry path once and cached, since the type
     * never changes.
     */
    public FishSpecies species() { if (cachedSpecies == null) cachedSpecies = FishSpecies.byId(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()); return cachedSpecies; }
    @Override public FishingHook interestedHook() { return interestedHook; }
    @Override public void interestedHook(FishingHook hook) { interestedHook = hook; }

    /**
     * Rebuilds the cached size only when the synced weight differs from it, for example after a
     * client receives a new weight.
     */
    @Override public BassSize size() { float w = entityData.get(WEIGHT); if (cachedSize == null || cachedSize.pounds() != w) cachedSize = species().size(w); return cachedSize; }
    @Override public void setSize(BassSize size) { entityData.set(WEIGHT, size.pounds()); refreshDimensions(); }
    /**
     * Width scales by size().scale() (×1.3 for flounder), height by scale times bulk (×0.4 for
     * flounder); an 18-inch bass keeps the default dimensions.
     */
    @Override public EntityDimensions getDefaultDimensions(Pose pose) { return super.getDefaultDimensions(pose).scale(size().scale() * (species() == FishSpecies.FLOUNDER ? 1.3f : 1f), size().scale() * size().bulk() * (species() == FishSpecies.FLOUNDER ? 0.4f : 1f)); }
    @Override public void onSyncedDataUpdated(net.minecraft.network.syncher.EntityDataAccessor<?> key) { super.onSyncedDataUpdated(key); if (WEIGHT.equals(key)) refreshDimensions(); }
    @Override public boolean aquarium() { return entityData.get(AQUARIUM) || fromBucket(); }
    /**
     * Only true is mirrored, so once set, the aquarium flag stays on.
     */
    @Override public void setFromBucket(boolean value) { super.setFromBucket(value); if (value) entityData.set(AQUARIUM, true); }
    public boolean canSchool() { return isAlive() && isInWater() && !landed && !fighting && fleeTicks == 0 && moveAlongTicks == 0 && interestedHook == null; }
    @Override public boolean canTakeBait() { return canTakeBait(0); }
    /**
     * graceTicks admits a fish whose wariness ends within that many ticks; aquarium, landed,
     * fighting or fleeing fish are always refused.
     */
    @Override public boolean canTakeBait(int graceTicks) { return isAlive() && isInWater() && !aquarium() && !landed && !fighting && fleeTicks == 0 && baitWarinessRemaining() <= graceTicks; }
    @Override public long baitWarinessRemaining() { return Math.max(0L, waryUntil - level().getGameTime()); }

    @Override public boolean landed() { return landed; }
    /**
     * Clears the fight state and hook interest whether the fish is landing or being released,
     * which is why releaseCatch reuses it with false.
     */
    @Override public void setLanded(boolean value) { landed = value; fighting = false; entityData.set(FIGHTING, false); setFightExertion(0f); getNavigation().stop(); interestedHook = null; }
    /**
     * Refusing bait makes the fish wary for 200 ticks and starts 100 ticks of moving away from the
     * bait (or from its own spot if no hook).
     */
    @Override public void reject() { rejectedBait = interestedHook == null ? position() : interestedHook.position(); waryUntil = level().getGameTime() + 200L; interestedHook = null; moveAlongTicks = 100; getNavigation().stop(); findMoveAlongPath(); }

    private void findMoveAlongPath() {
        // Horizontal direction away from the bait; when the fish sits on the bait point this
        // normalizes to zero and the next line falls back to its facing.
        Vec3 away = position().subtract(rejectedBait).multiply(1, 0, 1).normalize();
        if (away.lengthSqr() < 0.01) away = new Vec3(-Math.sin(getYRot() * Math.PI / 180.0), 0, Math.cos(getYRot() * Math.PI / 180.0));
        // Tries up to 45 targets: 5, 3, then 2 blocks out, straight first then turned 0.65 and 1.2
        // radians each way, level before one lower or higher; the first reachable path wins.
        for (double d : new double[] { 5.0, 3.0, 2.0 }) for (float a : new float[] { 0f, 0.65f, -0.65f, 1.2f, -1.2f }) for (int y : new int[] { 0, -1, 1 }) {
            Vec3 target = position().add(away.yRot(a).scale(d)).add(0, y, 0);
            BlockPos pos = BlockPos.containing(target);
            // Skips unloaded or non-water targets and any target not at least 1 squared block
            // farther from the bait than the fish is now.
            if (!level().hasChunkAt(pos) || !level().getFluidState(pos).is(FluidTags.WATER) || target.distanceToSqr(rejectedBait) < position().distanceToSqr(rejectedBait) + 1) continue;
            Path path = getNavigation().createPath(pos, 0);
            if (path != null && path.canReach() && getNavigation().moveTo(path, 1.1)) return;
        }
    }

    /**
     * A released fish goes back to its remembered fight water and stays wary for 1200 ticks.
     */
    @Override public void releaseCatch() { setLanded(false); CatchRelease.returnToWater(this, fightWater); fightWater = null; waryUntil = level().getGameTime() + 1200L; }
    /** Briefly flees from the given position, then regroups where it was. */
    public void scatter(Vec3 threatPosition) {
        // Ignored by fish that could not take bait right now (aquarium, landed, fighting, fleeing
        // or wary) or are following a hook.
        if (!canTakeBait() || interestedHook != null) return;
        schoolHome = position(); regroupUntil = tickCount + 220;
        // Flees 40 to 69 ticks, staying wary 30 ticks beyond the flight; regrouping follows within
        // the 220-tick window.
        fleeFrom = threatPosition; fleeTicks = 40 + random.nextInt(30); waryUntil = level().getGameTime() + fleeTicks + 30L;
    }
    /**
     * Stronger than scatter: 160 ticks of flight and 1200 of wariness, dropping hook interest and
     * any regroup; a landed or already fleeing fish ignores it.
     */
    @Override public void spook(Vec3 source) {
        if (landed || fleeTicks > 0) return;
        interestedHook = null; schoolHome = null; moveAlongTicks = 0; fleeFrom = source; fleeTicks = 160; waryUntil = level().getGameTime() + 1200L;
    }
    /**
     * An aquarium fish, a caught fish or one following a live hook is kept persistent and never
     * despawns for distance.
     */
    private boolean protectedCatch() { return aquarium() || landed || fighting || interestedHook != null && !interestedHook.isRemoved(); }
    @Override public boolean requiresCustomPersistence() { return protectedCatch() || super.requiresCustomPersistence(); }
    @Override public boolean removeWhenFarAway(double distanceSquared) { return !protectedCatch() && super.removeWhenFarAway(distanceSquared); }
    public boolean canThreatenSwimmers() { return species().territorial() && !isNoAi() && !aquarium() && !hasCustomName() && canTakeBait() && interestedHook == null; }

    protected boolean canRandomSwim() { return !landed && !fighting && interestedHook == null && fleeTicks == 0 && moveAlongTicks == 0; }
    /**
     * Lower numbers win; the priority-0 goal claims MOVE and LOOK, so while any state flag is set
     * it preempts the goals that move the fish.
     */
    @Override protected void registerGoals() {
        goalSelector.addGoal(2, new ConditionDepthGoal(this));
        goalSelector.addGoal(0, new Goal() { { setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); } @Override public boolean canUse() { return landed || fighting || fleeTicks > 0 || moveAlongTicks > 0 || interestedHook != null || schoolHome != null; } @Override public boolean requiresUpdateEveryTick() { return true; } @Override public void tick() {
            // Branches run in priority order: fighting, landed, fleeing, regrouping, moving along,
            // then following a hook.
            if (fighting) { getNavigation().stop(); return; } if (landed) { getNavigation().stop(); setDeltaMovement(Vec3.ZERO); return; }
            // Heads 7 blocks horizontally away at speed 1.7, re-pathing every 10 ticks; a fish
            // exactly above or below the threat flees toward +x.
            if (fleeTicks > 0) { Vec3 d = position().subtract(fleeFrom).multiply(1, 0, 1).normalize(); if (d.lengthSqr() < 0.01) d = new Vec3(1, 0, 0); if (tickCount % 10 == 0) getNavigation().moveTo(getX() + d.x * 7, getY(), getZ() + d.z * 7, 1.7); return; }
            // Regrouping ends at the deadline or within about 1.22 blocks of home (squared
            // distance 1.5).
            if (schoolHome != null) { if (tickCount >= regroupUntil || position().distanceToSqr(schoolHome) < 1.5) schoolHome = null; else if (tickCount % 10 == 0) getNavigation().moveTo(schoolHome.x, schoolHome.y, schoolHome.z, 0.8); return; }
            if (moveAlongTicks > 0) { if (getNavigation().isDone() && tickCount % 10 == 0) findMoveAlongPath(); return; }
            // Swims toward the live-bait position when a cast is known, otherwise 0.35 below the
            // hook, re-pathing every 5 ticks.
            if (interestedHook != null && !interestedHook.isRemoved()) { LiveBaitCast cast = ((HookAccess) interestedHook).lanvatra$cast(); Vec3 target = cast == null ? interestedHook.position().add(0, -0.35, 0) : cast.baitPosition(); getLookControl().setLookAt(target.x, target.y, target.z); if (tickCount % 5 == 0) getNavigation().moveTo(target.x, target.y, target.z, 1.05); }
        } });
        goalSelector.addGoal(1, new SharkTerritoryGoal(this));
        goalSelector.addGoal(2, new PanicGoal(this, 1.6));
        goalSelector.addGoal(2, new PredatorChargeGoal(this));
        goalSelector.addGoal(2, new AmbientFeedingGoal(this));
        goalSelector.addGoal(3, new BottomDwellingGoal(this));
        goalSelector.addGoal(3, new SchoolingGoal(this));
        goalSelector.addGoal(3, new CoverGoal(this));
        // Predators wait about 80 ticks between random swims and others about 35; bottom dwellers
        // and panfish never use it.
        goalSelector.addGoal(4, new RandomSwimmingGoal(this, FishTuning.cruiseSpeed(species()), FishTuning.predator(species()) ? 80 : 35) { @Override public boolean canUse() { return !species().bottomDweller() && !FishTuning.panfish(species()) && canRandomSwim() && super.canUse(); } });
    }
    @Override public void aiStep() {
        super.aiStep();
        previousMouthOpen = mouthOpen;
        // A snap opens fully; fighting fish gape at 0.45 and fish out of water at 0.65.
        float targetOpen = mouthTicks > 0 ? 1f : fighting() ? 0.45f : !isInWater() ? 0.65f : 0f;
        // Opens up to 0.28 per tick and closes at most 0.16, so 0 to 1 takes 4 ticks and 1 to 0
        // takes 7.
        mouthOpen += Mth.clamp(targetOpen - mouthOpen, -0.16f, 0.28f);
        if (mouthTicks > 0) mouthTicks--;
        // Timers, air, spooking and feeding run only on the server.
        if (level().isClientSide()) return;
        if (moveAlongTicks > 0) moveAlongTicks--;
        if (fleeTicks > 0) fleeTicks--;
        // A landed fish keeps full air each tick and skips spooking and feeding.
        if (landed) { setAirSupply(getMaxAirSupply()); return; }
        // A fighting fish keeps its air topped up.
        if (fighting) { setAirSupply(getMaxAirSupply()); return; }
        // Non-territorial fish check every 10 ticks: a swimming player spooks them within 5
        // blocks, one out of water within 2.5.
        if (!species().territorial() && tickCount % 10 == 0 && fleeTicks == 0) { Player p = level().getNearestPlayer(this, 6.0); if (p != null && !p.isSpectator() && distanceToSqr(p) < (p.isInWater() ? 25.0 : 6.25)) spook(p.position()); }
        if (interestedHook != null && interestedHook.isRemoved()) interestedHook = null;
        // Feeding is tried every 40 ticks, and only for a fish free to take bait with no hook in
        // view.
        if (tickCount % 40 == 0 && readyToFeed() && canTakeBait() && interestedHook == null) FishPredation.tryFeed(this);
    }

    @Override protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); output.putFloat("LanvaTraWeight", size().pounds()); output.putBoolean("LanvaTraAquarium", aquarium()); output.putLong("LanvaTraNextMeal", nextMeal); output.putLong("LanvaTraWaryUntil", waryUntil); output.putInt("LanvaTraFleeTicks", fleeTicks); }
    /**
     * fleeFrom is not saved, so a fish loaded mid-flee is given a point one block to the west and
     * flees toward +x.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); setSize(species().size(input.getFloatOr("LanvaTraWeight", 2f))); entityData.set(AQUARIUM, input.getBooleanOr("LanvaTraAquarium", fromBucket())); nextMeal = input.getLongOr("LanvaTraNextMeal", 0L); waryUntil = input.getLongOr("LanvaTraWaryUntil", 0L); fleeTicks = Math.max(0, input.getIntOr("LanvaTraFleeTicks", 0)); fleeFrom = position().add(-1, 0, 0); }

    @Override public ItemStack getBucketItemStack() { return new ItemStack(LanvaTra.bucket(species())); }
    /**
     * Bucketed fish are always tagged as aquarium fish.
     */
    @Override public void saveToBucketTag(ItemStack stack) { super.saveToBucketTag(stack); CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> { tag.putFloat("LanvaTraWeight", size().pounds()); tag.putBoolean("LanvaTraAquarium", true); }); }
    @Override public void loadFromBucketTag(CompoundTag tag) { super.loadFromBucketTag(tag); setSize(species().size(tag.getFloatOr("LanvaTraWeight", 2f))); setFromBucket(true); }

    @Override protected SoundEvent getFlopSound() { return SoundEvents.COD_FLOP; }
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.COD_AMBIENT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.COD_DEATH; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.COD_HURT; }
    /**
     * Landed, fighting or hook-following fish pass on interaction, so they cannot be picked up or
     * fed by hand.
     */
    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) { if (landed || fighting || interestedHook != null) return InteractionResult.PASS; return super.mobInteract(player, hand); }
}
