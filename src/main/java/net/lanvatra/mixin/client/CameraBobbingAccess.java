/*
 * Mixin accessor interface on the game renderer that lets other code call its private hurt-bob and
 * walk-bob transforms directly.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the game renderer's hurt and walk bobbing. */
@Mixin(GameRenderer.class)
public interface CameraBobbingAccess {
    /**
     * Both invokers apply their transform to the given pose stack, using the camera state passed
     * in.
     */
    @Invoker("bobHurt")
    void lanvatra$hurt(CameraRenderState cam, PoseStack pose);

    @Invoker("bobView")
    void lanvatra$walk(CameraRenderState cam, PoseStack pose);
}
