/*
 * Rewrites the arm pose after vanilla's setupAnim has finished, first for a held catch and then
 * for a stringer.
 */
package net.lanvatra.mixin.client;

import net.lanvatra.client.HeldCatchPose;
import net.lanvatra.client.StringerPose;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Carry poses for a held catch or stringer, set after the vanilla arm pose; the stringer wins. */
@Mixin(HumanoidModel.class)
public class HumanoidPoseMixin {
    /**
     * TAIL runs after vanilla has set the arms, so vanilla cannot overwrite these poses.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void lanvatra$carry(HumanoidRenderState state, CallbackInfo ci) {
        HeldCatchPose.apply((HumanoidModel<?>) (Object) this, state);
        // Running second lets the stringer pose overwrite whatever the held catch pose set.
        StringerPose.apply((HumanoidModel<?>) (Object) this, state);
    }
}
