/*
 * Decides whether a player should be drawn carrying the catch in their main hand, and if so
 * overwrites the arm rotations on the humanoid model. `active` is the gate: it needs a player
 * render state whose main-hand stack passes `CatchData.legitimate`, with no swing, item use,
 * gliding or swimming. `apply` runs that gate, then picks one of three poses from the catch length
 * in inches.
 */
package net.lanvatra.client;

import net.lanvatra.CatchData;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/** Carry pose for players holding a rod-legitimate catch. */
public final class HeldCatchPose {
    private HeldCatchPose() {}

    public static boolean active(ArmedEntityRenderState state) {
        // Only player render states carry the item-use, gliding and swimming flags checked below,
        // so every other state is rejected here.
        if (!(state instanceof AvatarRenderState player)) return false;
        ItemStack stack = state.getMainHandItemStack();
        // The 0.001 threshold treats a tiny leftover swing value as no swing.
        if (!CatchData.legitimate(stack) || state.swingAnimation > 0.001f
                || player.isUsingItem || player.isFallFlying || player.isVisuallySwimming) return false;
        return true;
    }

    public static boolean small(ArmedEntityRenderState state) {
        // The cutoff is strict, so a 17.5-inch catch counts as small and an 18-inch one does not.
        return CatchData.size(state.getMainHandItemStack()).inches() < 18.0f;
    }

    public static void apply(HumanoidModel<?> model, HumanoidRenderState state) {
        if (!active(state)) return;
        // Lengths from 18 to 48 inches inclusive are neither small nor large. A 30-inch catch gets
        // xRot -1.00 on both arms.
        boolean large = CatchData.size(state.getMainHandItemStack()).inches() > 48.0f;
        boolean compact = small(state);
        boolean right = state.mainArm == HumanoidArm.RIGHT;
        ModelPart mainArm = right ? model.rightArm : model.leftArm;
        ModelPart offArm = right ? model.leftArm : model.rightArm;
        // Small catches are held in the main arm only; very large ones sit a little lower in both arms.
        mainArm.xRot = compact ? -1.15f : large ? -0.88f : -1.00f;
        // The yaw sign flips with the main arm, so left-handed players get a mirrored pose.
        mainArm.yRot = right ? -0.12f : 0.12f;
        mainArm.zRot = 0.0f;
        // For small catches the off arm keeps whatever rotation the model already had.
        if (!compact) {
            offArm.xRot = large ? -0.88f : -1.00f;
            offArm.yRot = right ? 0.20f : -0.20f;
            offArm.zRot = 0.0f;
        }
    }
}
