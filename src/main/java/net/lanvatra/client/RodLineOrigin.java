/*
 * Computes the world-space position of the rod tip as it appears on screen in first person, so a
 * fishing line can start there. It replays the hand renderer's pose chain on a fresh `PoseStack`:
 * camera hurt and walk bobbing, view-lag sway, equip lowering, swing, and the item model's display
 * transform. It then rescales for the hand field of view against the world projection and maps the
 * point back into world space. It returns null whenever any step has nothing to work with, so
 * callers must handle null.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.SportsmanRodItem;
import net.lanvatra.mixin.client.CameraBobbingAccess;
import net.lanvatra.mixin.client.HandRendererAccess;
import net.lanvatra.mixin.client.ItemLayerPoseAccess;
import net.lanvatra.mixin.client.ItemModelStateAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Finds the world position of the held rod's tip in first person. */
public final class RodLineOrigin {
    public static Vec3 firstPerson(float partial) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Returns null for third-person views or when there is no player.
        if (player == null || !minecraft.options.getCameraType().isFirstPerson()) return null;

        HandRendererAccess hands = (HandRendererAccess) minecraft.gameRenderer
                .firstPersonHandsAndItemsRenderer;
        GameRenderState game = minecraft.gameRenderer.gameRenderState();
        CameraRenderState camera = game.levelRenderState.cameraRenderState;
        FirstPersonHandsAndItemsRenderState first = game.levelRenderState
                .playerRenderState.firstPersonHandsAndItems;
        // The holding arm is the one with the rod. `main` tells whether that arm is the main arm,
        // which decides the hand slot and equip height used below.
        HumanoidArm arm = FishingHookRenderer.getHoldingArm(player);
        boolean main = arm == player.getMainArm();
        ItemStack stack = main ? first.mainHandItem : first.offHandItem;
        // Also rejects cases that would divide by zero later: a non-positive hand FOV, a zero
        // projection scale or a zero window height.
        if (!SportsmanRodItem.isRod(stack) || camera.hudFov <= 0
                || camera.projectionMatrix.m00() == 0 || game.windowRenderState.height == 0) {
            return null;
        }

        PoseStack pose = new PoseStack();
        CameraBobbingAccess bobbing = (CameraBobbingAccess) minecraft.gameRenderer;
        bobbing.lanvatra$hurt(camera, pose);
        if (game.optionsRenderState.bobView) bobbing.lanvatra$walk(camera, pose);
        // The inverse is taken after bobbing only, so applying it at the end undoes the bobbing
        // and leaves the hand transforms relative to the camera.
        Matrix4f inverseCamera = new Matrix4f(pose.last().pose()).invert();

        // The sway is 10% of the gap between the current view rotation and the lagged bob
        // rotation, on each axis.
        pose.rotate(Axis.XP.rotationDegrees((player.getViewXRot(partial)
                - Mth.lerp(partial, player.xBobO, player.xBob)) * 0.1f));
        pose.rotate(Axis.YP.rotationDegrees((player.getViewYRot(partial)
                - Mth.lerp(partial, player.yBobO, player.yBob)) * 0.1f));
        // `equip` is the interpolated hand height, so `1 - equip` is how far the hand is lowered,
        // scaled by the item's swap-animation factor.
        float equip = main ? Mth.lerp(partial, first.oldMainHandHeight, first.mainHandHeight)
                : Mth.lerp(partial, first.oldOffHandHeight, first.offHandHeight);
        hands.lanvatra$arm(pose, arm, minecraft.getItemModelResolver().swapAnimationScale(stack) * (1 - equip));

        float swing = 0;
        LivingEntity.SwingDescription description = player.getCurrentSwing();
        // With no active swing, the main hand counts as the swinging hand.
        InteractionHand swungHand = description != null ? description.hand() : InteractionHand.MAIN_HAND;
        // The swing progress counts only when the rod hand is the one swinging.
        if (main == (swungHand == InteractionHand.MAIN_HAND)) swing = player.getSwingAnimation(partial);
        // Only whack-type swings move the hand pose.
        if (description != null && description.animation().type() == SwingAnimationType.WHACK) {
            hands.lanvatra$swing(swing, pose, arm == HumanoidArm.RIGHT ? 1 : -1, arm);
        }

        ItemDisplayContext context = arm == HumanoidArm.RIGHT
                ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        ItemStackRenderState model = new ItemStackRenderState();
        minecraft.getItemModelResolver().updateForTopItem(model, stack, context,
                player.level(), player, player.getId() + context.ordinal());
        // An item with no model gives no tip, so null is returned.
        if (model.isEmpty()) return null;
        // The first layer's display transform for this hand context is applied last, placing the
        // pose in item-model space.
        ItemStackRenderState.LayerRenderState layer = ((ItemModelStateAccess) model)
                .lanvatra$firstLayer();
        ((ItemLayerPoseAccess) layer).lanvatra$apply(pose.last());

        // The rod tip in item-model space, carried through the hand pose and projection correction into world space.
        Vector3f local = new Vector3f(0.875f, 0.90625f, 0.5f).mulPosition(pose.last().pose());
        // `hudFocal` is 1/tan(fov/2). A hud FOV of 70 gives 1/tan 35° ≈ 1.43.
        float hudFocal = (float) (1.0 / Math.tan(Math.toRadians(camera.hudFov) * 0.5));
        float aspect = (float) game.windowRenderState.width / game.windowRenderState.height;
        // The rod is drawn with the hand projection, so x and y are rescaled so that the point
        // lands on the same screen spot under the world projection. Dividing x by the aspect ratio
        // matches `m00`, which already includes aspect.
        local.x *= hudFocal / aspect / camera.projectionMatrix.m00();
        local.y *= hudFocal / camera.projectionMatrix.m11();
        // Undoing the bobbing and rotating by the camera orientation gives a world-axis offset,
        // which is then added to the camera position.
        local.mulPosition(inverseCamera).rotate(camera.orientation);
        return camera.pos.add(local.x, local.y, local.z);
    }
}
