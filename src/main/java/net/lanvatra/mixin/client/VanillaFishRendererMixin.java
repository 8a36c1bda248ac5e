/*
 * Applies fish behavior to cod and salmon rendering. State extraction stores the behavior's
 * presentation pitch and rescales the entity. The rotation setup later reads that pitch back and
 * tilts the pose about X.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.FishBehavior;
import net.lanvatra.client.FishPoseState;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Salmon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cod and salmon rendering: scaled by their behavior size and pitched by their
 * presentation pitch.
 */
@Mixin(LivingEntityRenderer.class)
public class VanillaFishRendererMixin {
    /**
     * Runs after the vanilla rotations, so the pitch is added on top of them.
     */
    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void lanvatra$pose(LivingEntityRenderState state, PoseStack pose, float bodyRot, float scale,
                             CallbackInfo ci) {
        float pitch = ((FishPoseState) state).lanvatra$pitch();
        // A zero pitch skips the rotation.
        if (pitch != 0) {
            pose.rotate(Axis.XP.rotationDegrees(pitch));
        }
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("TAIL"))
    private void lanvatra$size(LivingEntity entity, LivingEntityRenderState state, float partialTick,
                             CallbackInfo ci) {
        // Only cod and salmon states are written here; this hook never sets the pitch for any
        // other entity.
        if (entity instanceof Cod || entity instanceof Salmon) {
            // Scale example: a salmon with its own scale of 1.5 and a behavior scale of 1.2 has
            // its state scale multiplied by 0.8, while a cod is multiplied by 1.2 directly.
            AbstractFish fish = (AbstractFish) entity;
            float pitch = FishBehavior.of(fish).presentationPitch();
            ((FishPoseState) state).lanvatra$pitch(pitch);
            if (pitch != 0) {
                state.isInWater = true; // render as in water while pitched
            }
            // the behavior size replaces salmon's own variant scale
            state.scale *= FishBehavior.of(fish).size().scale()
                    / (fish instanceof Salmon salmon ? salmon.getSalmonScale() : 1.0F);
        }
    }
}
