/*
 * Passes the mouse movement that has built up to FlyCastClient before the camera turns, and skips
 * the turn when FlyCastClient reports that it took the motion.
 */
package net.lanvatra.mixin.client;

import net.lanvatra.client.FlyCastClient;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Feeds mouse motion to the fly cast while drawing; the camera stays still meanwhile. */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Shadow private double accumulatedDX;
    @Shadow private double accumulatedDY;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void lanvatra$flyCast(double movementTime, CallbackInfo ci) {
        // A true result cancels turnPlayer, so the camera does not rotate for this movement.
        if (FlyCastClient.motion(accumulatedDX, accumulatedDY)) {
            ci.cancel();
        }
    }
}
