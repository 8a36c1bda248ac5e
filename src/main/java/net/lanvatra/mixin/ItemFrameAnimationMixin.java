/*
 * Adds a synced integer to item frames for the trophy mount animation mode. The server sets it
 * from TrophyMountLogic.mode when lanvatra$refreshAnimation is called, and clients read the synced
 * copy through lanvatra$animationMode.
 */
package net.lanvatra.mixin;

import net.lanvatra.TrophyMount;
import net.lanvatra.TrophyMountLogic;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Syncs the trophy mount animation mode of an item frame to clients. */
@Mixin(ItemFrame.class)
public class ItemFrameAnimationMixin implements TrophyMount {
    @Unique
    private static final EntityDataAccessor<Integer> LANVATRA_ANIMATION =
        SynchedEntityData.defineId(ItemFrame.class, EntityDataSerializers.INT);

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void lanvatra$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Every frame starts at mode 0 until a refresh sets it.
        builder.define(LANVATRA_ANIMATION, 0);
    }

    @Override
    public int lanvatra$animationMode() {
        return ((ItemFrame) (Object) this).getEntityData().get(LANVATRA_ANIMATION);
    }

    @Override
    public void lanvatra$refreshAnimation() {
        ItemFrame frame = (ItemFrame) (Object) this;
        // The stored mode only changes when this method is called; nothing here recomputes it
        // automatically.
        frame.getEntityData().set(LANVATRA_ANIMATION, TrophyMountLogic.mode(frame));
    }
}
