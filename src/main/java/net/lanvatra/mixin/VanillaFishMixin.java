/*
 * Adds two values to every AbstractFish: a synced weight and a synced presentation pitch. It also
 * adds a copied catch tag. For cod and salmon only, it adds a lazily built VanillaFishBehavior
 * that holds bait, fight, landing and aquarium state. Entity hooks forward into that state: goal
 * registration adds its goal, aiStep ticks it, and despawn and bucket interaction consult it.
 * Save, load and bucket code persist its fields along with the weight. Size is kept as pounds in
 * synced data and turned into a BassSize through FishSpecies. Weight changes resize the hitbox on
 * both the setting side and the client.
 */
package net.lanvatra.mixin;

import net.lanvatra.BassSize;
import net.lanvatra.CatchTagAccess;
import net.lanvatra.FishBehavior;
import net.lanvatra.FishJump;
import net.lanvatra.FishSpecies;
import net.lanvatra.VanillaFishBehavior;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives cod and salmon the angler treatment: random starting sizes, sane despawning, bucket
 * protection, and the bait reactions from {@link VanillaFishBehavior}.
 */
@Mixin(AbstractFish.class)
public abstract class VanillaFishMixin extends WaterAnimal implements FishBehavior, CatchTagAccess {
    /**
     * Weight in pounds, synced to clients. It is the only stored form of the size, and size()
     * converts it back on each call.
     */
    @Unique
    private static final EntityDataAccessor<Float> LANVATRA_WEIGHT = SynchedEntityData.defineId(AbstractFish.class, EntityDataSerializers.FLOAT);
    /**
     * Backs both presentationPitch methods. It is synced so clients read the value the server set,
     * and it starts at 0.
     */
    @Unique
    private static final EntityDataAccessor<Float> LANVATRA_PITCH = SynchedEntityData.defineId(AbstractFish.class, EntityDataSerializers.FLOAT);
    @Override
    public float presentationPitch() {
        return entityData.get(LANVATRA_PITCH);
    }

    @Override
    public void presentationPitch(float value) {
        entityData.set(LANVATRA_PITCH, value);
    }
    /**
     * Starts empty, so a fish that was never tagged saves and loads an empty stack.
     */
    @Unique
    private ItemStack lanvatra$tag = ItemStack.EMPTY;
    @Override
    public ItemStack lanvatra$tag() {
        return lanvatra$tag;
    }

    @Override
    public void lanvatra$tag(ItemStack tag) {
        // Keeps its own copy, so later changes to the caller's stack do not reach the stored tag.
        lanvatra$tag = tag.copy();

        // A non-empty tag marks the fish as persistent so it does not despawn. Setting an empty
        // tag later does not undo this.
        if (!tag.isEmpty()) {
            setPersistenceRequired();
        }
    }

    /**
     * Null until lanvatra$state() first builds it. Accessors such as aquarium() build it for any
     * fish, not only cod and salmon.
     */
    @Unique
    private VanillaFishBehavior lanvatra$state;

    protected VanillaFishMixin(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Unique
    private AbstractFish lanvatra$fish() {
        return (AbstractFish) (Object) this;
    }

    @Unique
    private VanillaFishBehavior lanvatra$state() {
        if (lanvatra$state == null) {
            lanvatra$state = new VanillaFishBehavior(lanvatra$fish());
        }

        return lanvatra$state;
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void lanvatra$data(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Both keys must be defined here before get or set can work on them. Weight starts at 0
        // until the constructor hook assigns a random size.
        builder.define(LANVATRA_WEIGHT, 0.0F);
        builder.define(LANVATRA_PITCH, 0.0F);
    }

    /**
     * Runs after construction, when synced data already exists. Only cod and salmon roll a random
     * starting size from their species.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void lanvatra$size(EntityType<?> type, Level level, CallbackInfo ci) {
        if (lanvatra$vanilla()) {
            setSize(FishSpecies.of(lanvatra$fish()).random(random));
        }
    }

    @Override
    public BassSize size() {
        // Rebuilt from the synced pounds on each call, so clients see the same size the server
        // set.
        return FishSpecies.of(lanvatra$fish()).size(entityData.get(LANVATRA_WEIGHT));
    }

    @Unique
    private boolean lanvatra$vanilla() {
        // Cod and salmon are the only fish that get random sizes, bait goals and ticking, despawn
        // protection, bucket blocking and the extra save fields.
        return (Object) this instanceof Cod || (Object) this instanceof Salmon;
    }

    @Override
    public void setSize(BassSize size) {
        // Refreshing right away lets the hitbox follow the new weight on the side that set it.
        // Clients catch up in onSyncedDataUpdated.
        entityData.set(LANVATRA_WEIGHT, size.pounds());
        refreshDimensions();
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        super.onSyncedDataUpdated(data);

        // Clients receive weight changes here and resize to match. Other synced fields only get
        // the inherited handling.
        if (LANVATRA_WEIGHT.equals(data) && lanvatra$vanilla()) {
            refreshDimensions();
        }
    }

    @Override
    public boolean aquarium() {
        // Either the state flag or the vanilla fromBucket flag is enough, so a bucketed fish
        // counts as an aquarium fish before the flag is ever saved.
        return lanvatra$state().aquarium || lanvatra$fish().fromBucket();
    }

    @Override
    public boolean canTakeBait() {
        // Any fish other than cod or salmon always answers false, whatever its state.
        return lanvatra$vanilla() && lanvatra$state().eligible();
    }

    @Override
    public boolean canTakeBait(int graceTicks) {
        return lanvatra$vanilla() && lanvatra$state().eligible(graceTicks);
    }

    @Override
    public long baitWarinessRemaining() {
        // Ticks left until waryUntil. For example, waryUntil 1200 at game time 1000 gives 200.
        // Once that time has passed, the result is clamped to 0 rather than going negative.
        return Math.max(0, lanvatra$state().waryUntil - level().getGameTime());
    }

    @Override
    public boolean landed() {
        return lanvatra$state().landed;
    }

    @Override
    public void setLanded(boolean landed) {
        lanvatra$state().landed(landed);
    }

    @Override
    public void setFighting(boolean fighting) {
        lanvatra$state().fighting(fighting);
    }

    @Override
    public void rememberFightWater() {
        lanvatra$state().rememberWater();
    }

    @Override
    public void releaseCatch() {
        lanvatra$state().release();
    }

    @Override
    public void spook(Vec3 origin) {
        lanvatra$state().spook(origin);
    }

    @Override
    public void reject() {
        lanvatra$state().reject();
    }

    @Override
    public FishingHook interestedHook() {
        return lanvatra$state().hook;
    }

    @Override
    public void interestedHook(FishingHook hook) {
        lanvatra$state().hook = hook;
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void lanvatra$goals(CallbackInfo ci) {
        if (lanvatra$vanilla()) {
            // Priority 0 is the highest, so the bait goal wins over vanilla goals that compete for
            // the same controls.
            goalSelector.addGoal(0, lanvatra$state().goal());
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void lanvatra$tick(CallbackInfo ci) {
        if (lanvatra$vanilla()) {
            lanvatra$state().tick();
        }
        // Jumping runs for any fish with a known species, not only cod and salmon.
        if (FishSpecies.of(lanvatra$fish()) != null) {
            FishJump.tick(lanvatra$fish());
        }
    }

    @Inject(method = "setFromBucket", at = @At("TAIL"))
    private void lanvatra$aquarium(boolean fromBucket, CallbackInfo ci) {
        // The flag is only ever switched on here. Passing false leaves an aquarium fish as it was.
        if (lanvatra$vanilla() && fromBucket) {
            lanvatra$state().aquarium = true;
        }
    }

    @Unique
    private boolean lanvatra$protectFromDespawn() {
        if (!lanvatra$vanilla()) {
            return false;
        }

        VanillaFishBehavior state = lanvatra$state();
        // && binds tighter than ||, so a hook protects the fish only while it is non-null and not
        // removed.
        return aquarium() || state.landed || state.fighting || state.hook != null && !state.hook.isRemoved();
    }

    // Aquarium fish and fish that are landed, fighting or eyeing a live hook must not despawn.
    @Inject(method = "requiresCustomPersistence", at = @At("HEAD"), cancellable = true)
    private void lanvatra$persistent(CallbackInfoReturnable<Boolean> cir) {
        if (lanvatra$protectFromDespawn()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "removeWhenFarAway", at = @At("HEAD"), cancellable = true)
    private void lanvatra$despawn(double distanceSquared, CallbackInfoReturnable<Boolean> cir) {
        if (lanvatra$protectFromDespawn()) {
            // Keeps a protected fish however far away the player is. Otherwise the vanilla
            // distance rule decides.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void lanvatra$bucket(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Passing before vanilla runs stops bucket pickup. Unlike the despawn check, any non-null
        // hook counts here.
        if (lanvatra$vanilla() && (landed() || lanvatra$state().fighting || interestedHook() != null)) {
            cir.setReturnValue(InteractionResult.PASS);
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void lanvatra$save(ValueOutput out, CallbackInfo ci) {
        // The catch tag is written for every fish, ahead of the cod and salmon fields.
        // OPTIONAL_CODEC allows an empty stack to be written.
        out.store("LanvaTraCatchTag", ItemStack.OPTIONAL_CODEC, lanvatra$tag);

        if (!lanvatra$vanilla()) {
            return;
        }
        out.putFloat("LanvaTraWeight", size().pounds());
        out.putBoolean("LanvaTraAquarium", aquarium());
        // Stored as an absolute game time, so after a reload the remaining wariness is still
        // measured against the world clock.
        out.putLong("LanvaTraWaryUntil", lanvatra$state().waryUntil);
        out.putInt("LanvaTraFleeTicks", lanvatra$state().fleeTicks);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void lanvatra$load(ValueInput in, CallbackInfo ci) {
        catchTag(in.read("LanvaTraCatchTag", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));

        if (!lanvatra$vanilla()) {
            return;
        }
        // The freshly rolled weight is the fallback, so saves without the key keep the
        // constructor's size. setSize also refreshes the hitbox.
        setSize(FishSpecies.of(lanvatra$fish()).size(in.getFloatOr("LanvaTraWeight", size().pounds())));
        // Without a saved flag, a bucketed fish still counts as an aquarium specimen.
        lanvatra$state().aquarium = in.getBooleanOr("LanvaTraAquarium", lanvatra$fish().fromBucket());
        lanvatra$state().waryUntil = in.getLongOr("LanvaTraWaryUntil", 0L);
        // Negative saved flee ticks are clamped to 0. A missing waryUntil loads as 0, which gives
        // no remaining wariness.
        lanvatra$state().fleeTicks = Math.max(0, in.getIntOr("LanvaTraFleeTicks", 0));
    }

    @Inject(method = "saveToBucketTag", at = @At("TAIL"))
    private void lanvatra$saveBucket(ItemStack stack, CallbackInfo ci) {
        if (lanvatra$vanilla()) {
            // Writes into the bucket item's entity data so the weight survives the trip. A
            // bucketed cod or salmon is always marked as an aquarium fish.
            CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
                tag.putFloat("LanvaTraWeight", size().pounds());
                tag.putBoolean("LanvaTraAquarium", true);
            });
        }
    }

    @Inject(method = "loadFromBucketTag", at = @At("TAIL"))
    private void lanvatra$loadBucket(CompoundTag tag, CallbackInfo ci) {
        if (lanvatra$vanilla()) {
            // Runs after vanilla bucket loading. A stored weight replaces the random one, and any
            // fish released from a bucket becomes an aquarium fish.
            setSize(FishSpecies.of(lanvatra$fish()).size(tag.getFloatOr("LanvaTraWeight", size().pounds())));
            lanvatra$state().aquarium = true;
        }
    }
}
