/*
 * Cancels the client's start of item use whenever FightClient.suppressUse returns true, so the use
 * input then triggers no vanilla item use.
 */
package net.lanvatra.mixin.client;

import net.lanvatra.client.FightClient;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips vanilla item use while the fight client claims the use input.
 */
@Mixin(Minecraft.class)
public class FishingInputMixin {
    /**
     * Runs at the head, before any vanilla use logic.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void lanvatra$reelInsteadOfUse(CallbackInfo ci) {
        if (FightClient.suppressUse()) {
            ci.cancel();
        }
    }
}
