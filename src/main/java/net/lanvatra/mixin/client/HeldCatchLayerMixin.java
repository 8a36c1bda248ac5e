/*
 * Replaces the item-in-hand drawing in two cases, checked in order: a stringer held in the arm
 * being drawn, then a catch held in the main arm. Each case builds its own pose, submits a custom
 * model and cancels the vanilla item draw. When neither case applies, vanilla renders the item
 * normally. The model helpers are created on first use and then reused by this layer instance.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lanvatra.BassSize;
import net.lanvatra.CatchData;
import net.lanvatra.client.FishDisplay;
import net.lanvatra.client.HeldCatchPose;
import net.lanvatra.client.StringerPose;
import net.lanvatra.client.StringerVisual;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a held stringer or a held catch in place of the item in hand. */
@Mixin(ItemInHandLayer.class)
public class HeldCatchLayerMixin {
    /**
     * Created from the game's entity models the first time a catch is drawn, then kept for this
     * layer.
     */
    @Unique
    private FishDisplay lanvatra$display;
    @Unique
    private StringerVisual lanvatra$stringer;

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void lanvatra$heldFish(ArmedEntityRenderState state, ItemStackRenderState itemState, ItemStack stack,
                                 HumanoidArm arm, PoseStack pose, SubmitNodeCollector collector, int light,
                                 CallbackInfo ci) {
        // Needs a humanoid state and a humanoid model, because the grip point comes from the
        // model's hand transform.
        if (StringerPose.active(state, arm) && state instanceof HumanoidRenderState human
                && ((ItemInHandLayer) (Object) this).getParentModel() instanceof HumanoidModel model) {
            if (this.lanvatra$stringer == null) {
                this.lanvatra$stringer = new StringerVisual(Minecraft.getInstance().getEntityModels());
            }
            // A fresh stack isolates the hand transform, so only its resulting point is used.
            PoseStack grip = new PoseStack();
            model.translateToHand(human, arm, grip);
            // Maps the point 0.625 along the hand's local Y into model space; this is where the
            // stringer hangs.
            Vector3f at = grip.last().pose().transformPosition(new Vector3f(0, 0.625F, 0));
            pose.pushPose();
            pose.translate(at.x(), at.y(), at.z());
            // Flips Y and Z to match the stringer model's orientation, then shifts one unit along
            // the flipped Y axis.
            pose.scale(1, -1, -1);
            pose.translate(0, -1, 0);
            this.lanvatra$stringer.submit(StringerVisual.extract(stack), false, false, pose, collector, light,
                    OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
            // Cancelling and returning keeps the catch case from also running for this arm.
            ci.cancel();
            return;
        }
        // Only the main arm draws the catch; the other arm's item call goes to vanilla.
        if (HeldCatchPose.active(state) && arm == state.mainArm) {
            if (this.lanvatra$display == null) {
                this.lanvatra$display = new FishDisplay(Minecraft.getInstance().getEntityModels());
            }
            // The catch's size drives both the model and the hold height.
            BassSize size = CatchData.size(stack);
            pose.pushPose();
            // small catches sit to the side of the holding arm; fish over 48 inches are held higher
            pose.translate(HeldCatchPose.small(state) ? (arm == HumanoidArm.RIGHT ? -0.4 : 0.4) : 0.0,
                    size.inches() > 48 ? 0.80 : 0.65, -0.65);
            // The same 0.65 scale on every axis, with Y and Z flipped; a 50-inch catch that is not
            // small sits at (0, 0.80, -0.65) before this scale.
            pose.scale(0.65F, -0.65F, -0.65F);
            this.lanvatra$display.submit(size, pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
            ci.cancel();
        }
    }
}
