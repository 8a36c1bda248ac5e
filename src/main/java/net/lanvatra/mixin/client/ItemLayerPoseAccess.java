/*
 * Mixin accessor on an item render layer that reads and replaces its special-rendering argument
 * and applies its transform to a pose.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Access to an item layer's special-rendering argument and its transform. */
@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface ItemLayerPoseAccess {
    @Accessor("argumentForSpecialRendering")
    Object lanvatra$argument();

    /**
     * The setter does no type check, so the object passed must be what the layer's special
     * renderer expects.
     */
    @Accessor("argumentForSpecialRendering")
    void lanvatra$argument(Object argument);

    @Invoker("applyTransform")
    void lanvatra$apply(PoseStack.Pose pose);
}
