/*
 * Poses a player's arms while they hold the stringer, overriding arm rotations on the humanoid
 * model after its usual animation. An arm is posed only when its own hand holds the item, the
 * entity is a player avatar, no swing is in progress and the player is not using an item, gliding
 * or swimming.
 */
package net.lanvatra.client;

import net.lanvatra.LanvaTra;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;

public final class StringerPose {
	private StringerPose() {
	}

	public static boolean active(ArmedEntityRenderState state, HumanoidArm arm) {
		var item = arm == HumanoidArm.RIGHT ? state.rightHandItemStack : state.leftHandItemStack;
		// Any swing progress above 0.001 counts as swinging, so the normal swing animation takes
		// over the arm.
		return state instanceof AvatarRenderState player
			&& item.is(LanvaTra.STRINGER_ITEM)
			&& state.swingAnimation <= 0.001F
			&& !player.isUsingItem
			&& !player.isFallFlying
			&& !player.isVisuallySwimming;
	}

	public static void apply(HumanoidModel<?> model, HumanoidRenderState state) {
		for (HumanoidArm arm : HumanoidArm.values()) {
			if (!active(state, arm)) {
				continue;
			}

			var part = model.getArm(arm);
			boolean right = arm == HumanoidArm.RIGHT;
			// The same raised forward angle is used for both arms, and the side angles are
			// sign-mirrored so a left-hand pose is the reflection of a right-hand pose.
			part.xRot = -2.15F;
			part.yRot = right ? 0.15F : -0.15F;
			part.zRot = right ? -0.55F : 0.55F;
		}
	}
}
