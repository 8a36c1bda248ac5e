package net.lanvatra.mixin.client;

import net.lanvatra.CatchData;
import net.lanvatra.TrophyMount;
import net.lanvatra.client.BassTrophyRenderer;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.client.renderer.entity.state.ItemFrameRenderState;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Mounted trophies: hides the frame and passes the trophy its animation mode and time. */
@Mixin(ItemFrameRenderer.class)
public class ItemFrameRendererMixin {
    /**
     * Runs after vanilla has filled the state, so the frame model and item layer can be changed.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/decoration/ItemFrame;Lnet/minecraft/client/renderer/entity/state/ItemFrameRenderState;F)V",
            at = @At("TAIL"))
    private void lanvatra$mount(ItemFrame frame, ItemFrameRenderState state, float partialTick,
                              CallbackInfo ci) {
        // Only legitimate catches get the trophy treatment; other items keep the frame as it is.
        if (!CatchData.legitimate(frame.getItem())) {
            return;
        }
        // no frame model behind a mounted catch
        state.frameModel.clear();
        // animation mode and an 80-tick looping clock for the trophy renderer
        ItemLayerPoseAccess layer = (ItemLayerPoseAccess) ((ItemModelStateAccess) state.item).lanvatra$firstLayer();
        // Only a layer already holding a trophy pose is rebuilt, keeping its size and adding mode
        // and time.
        if (layer.lanvatra$argument() instanceof BassTrophyRenderer.Pose pose) {
            layer.lanvatra$argument(new BassTrophyRenderer.Pose(pose.size(),
                    ((TrophyMount) frame).lanvatra$animationMode(),
                    (frame.level().getGameTime() % 80L) + partialTick));
        }
    }
}
