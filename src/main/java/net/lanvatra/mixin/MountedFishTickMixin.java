/*
 * For item frames on the server, asks the frame, through TrophyMount, to refresh its animation at
 * the end of each tick, but at most once every five ticks.
 */
package net.lanvatra.mixin;

import net.lanvatra.TrophyMount;
import net.minecraft.world.entity.decoration.BlockAttachedEntity;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockAttachedEntity.class)
public class MountedFishTickMixin {
    /**
     * Adding the id spreads frames over five phases: id 7 refreshes at tickCount 3, 8, 13 and id 8
     * at 2, 7, 12, so not every frame refreshes on the same tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void lanvatra$tick(CallbackInfo ci) {
        // Server side only, every fifth tick, staggered by entity id.
        if ((Object) this instanceof ItemFrame frame && !frame.level().isClientSide()
                && (frame.tickCount + frame.getId()) % 5 == 0) {
            ((TrophyMount) frame).lanvatra$refreshAnimation();
        }
    }
}
