/*
 * Changes how the fishing line is drawn. State extraction runs before submission. It moves the
 * line's end onto a hooked fish and writes the lure kind and fight tension onto the render state
 * through FightLineState. Submission reads those two values back. With neither set, the vanilla
 * line and bobber render as usual; otherwise it draws an optional camera-facing lure card and a
 * sagging line, then cancels the vanilla drawing. A third hook replaces the local player's hand
 * position with the rod tip when one is available.
 */
package net.lanvatra.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lanvatra.FightNetworking;
import net.lanvatra.LanvaTra;
import net.lanvatra.FishSpecies;
import net.lanvatra.HookAccess;
import net.lanvatra.client.FightClient;
import net.lanvatra.client.FightLineState;
import net.lanvatra.client.RodLineOrigin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fishing line rendering: the line ends at a hooked fish instead of the bobber,
 * sags by fight tension, and shows the lure while nothing is hooked.
 */
@Mixin(FishingHookRenderer.class)
public class FishingHookRendererMixin {
    /** Moves the line's end to a hooked fish and records lure kind and fight tension. */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/projectile/FishingHook;Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;F)V",
            at = @At("TAIL"))
    private void lanvatra$lineState(FishingHook hook, FishingHookRenderState state, float partialTick,
                                  CallbackInfo ci) {
        // Only fish for which FishSpecies.of returns a species get the line moved; any other
        // hooked entity keeps the vanilla end.
        if (hook.getHookedIn() instanceof AbstractFish fish && FishSpecies.of(fish) != null) {
            // The target is half the fish's height up, less 0.25; drawing later lifts the line
            // start by 0.25, so the line meets the fish at mid-body.
            Vec3 to = fish.getPosition(partialTick).add(0, fish.getBbHeight() * 0.5 - 0.25, 0);
            // The offset grows by old position minus new, so its far end stays put while the near
            // end moves: a hook at x=10 moved to a fish at x=12 adds -2 to the offset's x.
            state.lineOriginOffset = state.lineOriginOffset
                    .add(state.x - to.x, state.y - to.y, state.z - to.z);
            state.x = to.x;
            state.y = to.y;
            state.z = to.z;
        }
        // nothing hooked: show the lure; tension only while this hook is in the fight phase
        ((FightLineState) state).lanvatra$lureKind(hook.getHookedIn() == null
                ? ((HookAccess) hook).lanvatra$lureKind(): 0);
        // Tension is recorded only in fight phase 2 and only when the fight's hook id matches this
        // hook entity; otherwise it is -1.
        FightNetworking.State fight = FightClient.state();
        ((FightLineState) state).lanvatra$pressure(fight != null && fight.phase() == 2
                && fight.hookId() == hook.getId() ? fight.tension() : -1f);
    }

    /** Draws the lure card and a sagging line in place of the vanilla line and bobber. */
    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At("HEAD"), cancellable = true)
    private void lanvatra$fightLine(FishingHookRenderState state, PoseStack pose,
                                  SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
        // Both values come from extraction; a state that was never extracted here keeps the
        // defaults -1 and 0.
        float tension = ((FightLineState) state).lanvatra$pressure();
        int lureKind = ((FightLineState) state).lanvatra$lureKind();
        // no fight, no lure: leave the vanilla line and the bobber alone.
        if (tension < 0 && lureKind == 0) {
            return;
        }
        // the lure: a flat card in the lure's item texture, turned to the camera
        if (lureKind != 0) {
            // Kind 3 and any unlisted value fall through to the jig texture.
            String name = switch (lureKind) {
                case 1 -> "frog_lure";
                case 2 -> "spinnerbait";
                case 4 -> "heavy_jig";
                case 5 -> "crankbait";
                case 6 -> "worm";
                case 7 -> "grub";
                case 8 -> "cut_bait";
                case 9 -> "fly";
                case 10 -> "minnow";
                default -> "jig";
            };
            // Resolves under the mod's namespace, so kind 7 gives textures/item/grub.png.
            Identifier texture = LanvaTra.id("textures/item/" + name + ".png");
            int light = state.lightCoords;
            pose.pushPose();
            // The card is lifted 0.25 above the hook position and then rotated by the camera
            // orientation, so it always faces the viewer.
            pose.translate(0, 0.25, 0);
            pose.rotate(camera.orientation);
            collector.submitCustomGeometry(pose, RenderTypes.entityCutout(texture),
                    (mat, vc) -> {
                        final float h = 0.18F;
                        // Corners of a 0.36-block square in x, y, u, v order; v is flipped so the
                        // texture's top row sits at the top.
                        float[][] c = {{-h, -h, 0, 1}, {h, -h, 1, 1}, {h, h, 1, 0}, {-h, h, 0, 0}};
                        for (float[] v : c) {
                            vc.addVertex(mat, v[0], v[1], 0).setColor(-1).setUv(v[2], v[3])
                                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                                    .setNormal(mat, 0, 0, 1);
                        }
                    });
            // The pose is popped before the line is drawn, so the line uses the untranslated,
            // unrotated pose.
            pose.popPose();
        }
        // the line: sags when slack, straightens as tension rises
        if (tension < 0) {tension = 0.55F;}
        // Vector from the hook point to the rod end; the line runs from t=0 at the hook to t=1 at
        // that end.
        Vec3 a = state.lineOriginOffset;
        double len = a.length();
        // Sag scales with slack squared and with line length, capped at 2 blocks. With no fight,
        // the 0.55 fallback and a 10-block line give 0.45*0.45*1.8 ≈ 0.36; tension 1 gives a
        // straight line.
        double sag = (1.0F - tension) * (1.0F - tension) * Math.min(2.0, len * 0.18);
        float width = Minecraft.getInstance().gameRenderer.gameRenderState().windowRenderState.appropriateLineWidth;
        int color = 0xFF302B23;
        // Twenty-four straight segments approximate the curve.
        final int segments = 24;
        collector.submitCustomGeometry(pose, RenderTypes.lines(), (mat, vc) -> {
            for (int i = 0; i < segments; i++) {
                double t0 = i / (double) segments, t1 = (i + 1) / (double) segments;
                // quadratic sag: zero at both ends, deepest at the middle
                double y0 = -4 * sag * t0 * (1 - t0), y1 = -4 * sag * t1 * (1 - t1);
                // Each point lies on the straight offset plus 0.25 up, then drops by the sag
                // curve; at t=0.5 the drop equals the full sag.
                Vec3 p0 = new Vec3(a.x * t0, a.y * t0 + 0.25 + y0, a.z * t0);
                Vec3 p1 = new Vec3(a.x * t1, a.y * t1 + 0.25 + y1, a.z * t1);
                // The segment's direction is passed as the line normal for both of its vertices.
                Vec3 n = p1.subtract(p0).normalize();
                vc.addVertex(mat, (float) p0.x, (float) p0.y, (float) p0.z).setColor(color).setNormal(mat, (float) n.x, (float) n.y, (float) n.z).setLineWidth(width);
                vc.addVertex(mat, (float) p1.x, (float) p1.y, (float) p1.z).setColor(color).setNormal(mat, (float) n.x, (float) n.y, (float) n.z).setLineWidth(width);
            }
        });
        // Reached only when a lure or fight tension is present, so the vanilla line and bobber are
        // skipped in exactly those cases.
        ci.cancel();
    }

    /**
     * Replaces the line's origin with the first-person rod tip.
     */
    @Inject(method = "getPlayerHandPos", at = @At("HEAD"), cancellable = true)
    private void lanvatra$tip(Player player, float swingAmount, float partialTicks,
                            CallbackInfoReturnable<Vec3> cir) {
        // Other players keep the vanilla hand position.
        if (player != Minecraft.getInstance().player) { return; }
        Vec3 tip = RodLineOrigin.firstPerson(partialTicks);
        // A null tip lets vanilla compute the position.
        if (tip != null) { cir.setReturnValue(tip); }
    }
}
