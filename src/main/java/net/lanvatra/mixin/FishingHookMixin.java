/*
 * Extends the fishing hook with four synced fields and a server-held LiveBaitCast. The cast is
 * created once, through lanvatra$initialize, when a rod is used. While the cast is active it takes
 * over from vanilla: it ticks the hook, answers retrieve, blocks the catch roll and entity hits,
 * and is cancelled when the hook is removed. Once the lure is marked settled, the rest of the
 * vanilla tick is skipped on both sides. Clients see the cast's biting state, lure kind, recast
 * and control flags only through the synced data.
 */
package net.lanvatra.mixin;

import net.lanvatra.Bait;
import net.lanvatra.HookAccess;
import net.lanvatra.LiveBaitCast;
import net.lanvatra.SportsmanRodItem;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Routes fishing hook casts through Fish On's live bait handling and syncs its extra hook state. */
@Mixin(FishingHook.class)
public abstract class FishingHookMixin implements HookAccess {
    /**
     * Vanilla's biting flag, written from the cast so clients see bites through the normal bobber
     * data.
     */
    @Shadow
    @Final
    private static EntityDataAccessor<Boolean> DATA_BITING;
    /**
     * Each accessor is registered on FishingHook here and given its default in lanvatra$data; a
     * get or set without that default would fail.
     */
    @Unique private static final EntityDataAccessor<Integer> LANVATRA_LURE =
        SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.INT);
    @Unique private static final EntityDataAccessor<Boolean> LANVATRA_SETTLED =
        SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Boolean> LANVATRA_CONTROLS =
        SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Boolean> LANVATRA_RECAST =
        SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.BOOLEAN);

    /**
     * Exposes vanilla's private setHookedEntity through HookAccess.
     */
    @Override
    @Invoker("setHookedEntity")
    public abstract void lanvatra$follow(Entity target);

    /**
     * Null until lanvatra$initialize runs; it is a plain field, so only the side that created it
     * holds a cast.
     */
    @Unique private LiveBaitCast lanvatra$cast;

    @Override
    public boolean lanvatra$canRecast() {
        return ((FishingHook) (Object) this).getEntityData().get(LANVATRA_RECAST);
    }

    @Override
    public void lanvatra$canRecast(boolean value) {
        ((FishingHook) (Object) this).getEntityData().set(LANVATRA_RECAST, value);
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void lanvatra$data(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(LANVATRA_RECAST, false);
        builder.define(LANVATRA_CONTROLS, false);
        builder.define(LANVATRA_LURE, 0);
        builder.define(LANVATRA_SETTLED, false);
    }

    // Marks the hook as using Fish On's fight controls.
    @Override
    public void lanvatra$enableControls() {
        ((FishingHook) (Object) this).getEntityData().set(LANVATRA_CONTROLS, true);
    }

    @Override
    public boolean lanvatra$controls() {
        return ((FishingHook) (Object) this).getEntityData().get(LANVATRA_CONTROLS);
    }

    @Override
    public int lanvatra$lureKind() {
        return ((FishingHook) (Object) this).getEntityData().get(LANVATRA_LURE);
    }

    @Override
    public void lanvatra$lureSettled(boolean settled) {
        ((FishingHook) (Object) this).getEntityData().set(LANVATRA_SETTLED, settled);
    }

    // Once the lure has settled, the rest of vanilla's hook tick is skipped and the cast drives the hook.
    @Inject(method = "tick", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/entity/projectile/FishingHook;getPlayerOwner()Lnet/minecraft/world/entity/player/Player;",
        ordinal = 0), cancellable = true)
    private void lanvatra$lureTick(CallbackInfo ci) {
        var hook = (FishingHook) (Object) this;
        // An unsettled lure returns without cancelling, so vanilla's tick continues normally.
        if (!hook.getEntityData().get(LANVATRA_SETTLED)) {
            return;
        }
        // The cast only advances on the server; clients still cancel below so their hook stops
        // running vanilla motion too.
        if (!hook.level().isClientSide() && lanvatra$cast != null && !hook.isRemoved()) {
            lanvatra$cast.tick();
            hook.getEntityData().set(DATA_BITING, lanvatra$cast.biting());
        }
        ci.cancel();
    }

    @Override
    public void lanvatra$initialize(ItemStack stack) {
        // Only the first call builds a cast; later calls on the same hook leave it, and the synced
        // values set here, unchanged.
        if (lanvatra$cast == null) {
            lanvatra$cast = new LiveBaitCast((FishingHook) (Object) this, stack);
            lanvatra$canRecast(lanvatra$cast.canRecast(stack));
            ((FishingHook) (Object) this).getEntityData().set(LANVATRA_CONTROLS, lanvatra$cast.usesFight());
            if (lanvatra$cast.bottomRig()) {
                // Bottom rigs sync a lure kind picked from the attached bait.
                ((FishingHook) (Object) this).getEntityData().set(LANVATRA_LURE, switch (Bait.get(stack)) {
                    case "minnow" -> 10;
                    case "grub" -> 7;
                    case "cut_bait" -> 8;
                    default -> 6;
                });
            } else if (SportsmanRodItem.isSport(stack)) {
                ((FishingHook) (Object) this).getEntityData().set(LANVATRA_LURE, Bait.lureKind(Bait.get(stack)));
            }
        }
    }

    @Override
    public LiveBaitCast lanvatra$cast() {
        return lanvatra$cast;
    }

    /** Keeps a sportsman cast alive while the player can interact, holds the rod and stays within 48 blocks. */
    @Inject(method = "shouldStopFishing", at = @At("HEAD"), cancellable = true)
    private void lanvatra$sportsman(Player player,
                                  CallbackInfoReturnable<Boolean> cir) {
        var hook = (FishingHook) (Object) this;
        // All four conditions must hold to force false; otherwise vanilla's own stop check runs.
        if (player.canInteractWithLevel()
            && lanvatra$cast != null && lanvatra$cast.sportsman() && lanvatra$cast.holdsRod()
            && hook.distanceToSqr(player) <= SportsmanRodItem.MAX_LINE_DISTANCE_SQUARED) {
            cir.setReturnValue(false);
        }
    }

    // Active casts skip vanilla's catch roll.
    @Inject(method = "catchingFish", at = @At("HEAD"), cancellable = true)
    private void lanvatra$noLoot(BlockPos pos, CallbackInfo ci) {
        if (lanvatra$cast != null && lanvatra$cast.active()) {
            ci.cancel();
        }
    }

    /**
     * Ticks active casts after vanilla's tick; when the lure is settled, lanvatra$lureTick has
     * already returned from tick, so the cast is not ticked twice.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void lanvatra$tick(CallbackInfo ci) {
        var hook = (FishingHook) (Object) this;
        if (!hook.level().isClientSide() && lanvatra$cast != null && lanvatra$cast.active()
            && !hook.isRemoved()) {
            lanvatra$cast.tick();
            hook.getEntityData().set(DATA_BITING, lanvatra$cast.biting());
        }
    }

    @Inject(method = "retrieve", at = @At("HEAD"), cancellable = true)
    private void lanvatra$retrieve(ItemStack tool, CallbackInfoReturnable<Integer> cir) {
        if (lanvatra$cast != null && lanvatra$cast.active()) {
            // The cast's retrieve result replaces vanilla's return value and vanilla retrieval is
            // skipped.
            cir.setReturnValue(lanvatra$cast.retrieve());
        }
    }

    // Active casts never hook entities.
    @Inject(method = "canHitEntity", at = @At("HEAD"), cancellable = true)
    private void lanvatra$noSnag(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (lanvatra$cast != null && lanvatra$cast.active()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "remove", at = @At("HEAD"))
    private void lanvatra$remove(Entity.RemovalReason reason, CallbackInfo ci) {
        // Runs before vanilla removal so an active cast is cancelled while the hook still exists.
        if (lanvatra$cast != null && lanvatra$cast.active()) {
            lanvatra$cast.cancel(true);
        }
    }
}
