/*
 * Hooks FishingRodItem.use in three places. At the head it swallows the click while fight controls
 * are on, unless the player is sneaking. It builds the hook itself so sportsman rods can cast
 * faster. On return, server-side, it initializes the hook's live bait cast from the rod in hand.
 */
package net.lanvatra.mixin;

import net.lanvatra.HookAccess;
import net.lanvatra.SportsmanRodItem;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FishingRodItem.class)
public class FishingRodMixin {
    // With fight controls active, a plain right-click is consumed instead of retrieving; sneaking still retrieves.
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void lanvatra$reelUse(Level level, Player player, InteractionHand hand,
                                CallbackInfoReturnable<InteractionResult> cir) {
        // Returning SUCCESS at the head skips the whole vanilla method, so neither retrieval nor a
        // new cast happens.
        if (player.fishing != null && ((HookAccess) player.fishing).lanvatra$controls() && !player.isShiftKeyDown()) {
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }

    // Sportsman rods cast the hook at twice the vanilla speed.
    @Redirect(method = "use", at = @At(value = "NEW",
        target = "net/minecraft/world/entity/projectile/FishingHook"))
    private FishingHook lanvatra$launch(Player caster, Level level, int luck, int lure,
                                      Level serverLevel, Player player, InteractionHand hand) {
        var hook = new FishingHook(caster, level, luck, lure);
        if (SportsmanRodItem.isSport(player.getItemInHand(hand))) {
            hook.setDeltaMovement(hook.getDeltaMovement().scale(SportsmanRodItem.CAST_SPEED_MULTIPLIER));
        }
        return hook;
    }

    @Inject(method = "use", at = @At("RETURN"))
    private void lanvatra$cast(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Runs on every return from use; lanvatra$initialize creates a cast only once per hook, so
        // later calls on a hook that already has one leave it unchanged.
        if (!level.isClientSide() && player.fishing != null) {
            ((HookAccess) player.fishing).lanvatra$initialize(player.getItemInHand(hand));
        }
    }
}
