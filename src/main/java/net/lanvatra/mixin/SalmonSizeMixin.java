/*
 * Rescales the salmon's default hitbox so that it follows the size reported by FishBehavior rather
 * than the salmon's own scale.
 */
package net.lanvatra.mixin;

import net.lanvatra.FishBehavior;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.fish.Salmon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Salmon.class)
public class SalmonSizeMixin {
    @Inject(method = "getDefaultDimensions", at = @At("RETURN"), cancellable = true)
    private void lanvatra$dimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        Salmon fish = (Salmon) (Object) this;
        // Multiplying by size scale over getSalmonScale swaps one factor for the other: with
        // salmon scale 1.5 and size scale 0.9, the returned box is multiplied by 0.6.
        cir.setReturnValue(cir.getReturnValue().scale(FishBehavior.of(fish).size().scale() / fish.getSalmonScale()));
    }
}
