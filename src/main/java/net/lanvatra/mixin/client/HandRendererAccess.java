/*
 * Mixin accessor that exposes the first-person renderer's private arm placement and arm swing
 * methods for direct calls.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the first-person arm transform and swing. */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public interface HandRendererAccess {
    /**
     * Positions the pose for the given arm at the given equip progress.
     */
    @Invoker("applyItemArmTransform")
    void lanvatra$arm(PoseStack pose, HumanoidArm arm, float equip);

    @Invoker("swingArm")
    void lanvatra$swing(float swing, PoseStack pose, int invert, HumanoidArm arm);
}
