// Stand-in for Minecraft: draws the local player's held items in first person.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
	private final Minecraft minecraft;

	public FirstPersonHandsAndItemsRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Moves to the arm's place at the lower side of the view; a lowered item sinks further down. */
	private void applyItemArmTransform(PoseStack pose, HumanoidArm arm, float equipProgress) {
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		pose.translate(side * 0.56F, -0.52F - equipProgress * 0.6F, -0.72F);
	}

	/** Swings the arm forward and in, then back, over the swing (0..1); invert mirrors it. */
	private void swingArm(float swing, PoseStack pose, int invert, HumanoidArm arm) {
		float lift = (float) Math.sin(Math.sqrt(swing) * Math.PI);
		float dip = (float) Math.sin(swing * Math.PI);
		pose.translate(-0.4F * lift * invert, 0.2F * (float) Math.sin(Math.sqrt(swing) * Math.PI * 2), -0.2F * dip);
		pose.rotate(Axis.YP.rotationDegrees(invert * 45.0F * lift));
		pose.rotate(Axis.XP.rotationDegrees(-80.0F * dip));
	}

	/** Submits both held items in view space. */
	public void submit(FirstPersonHandsAndItemsRenderState state, float partialTick, PoseStack pose,
			SubmitNodeCollector collector) {
		LocalPlayer player = minecraft.player;
		for (HumanoidArm arm : HumanoidArm.values()) {
			boolean main = arm == player.getMainArm();
			ItemStack stack = main ? state.mainHandItem : state.offHandItem;
			// An empty hand draws nothing here, while Minecraft draws the bare arm for an empty
			// main hand.
			if (stack.isEmpty()) continue;
			float height = main ? Mth.lerp(partialTick, state.oldMainHandHeight, state.mainHandHeight)
					: Mth.lerp(partialTick, state.oldOffHandHeight, state.offHandHeight);
			pose.pushPose();
			applyItemArmTransform(pose, arm, minecraft.getItemModelResolver().swapAnimationScale(stack) * (1 - height));
			// Only the main arm swings here; Minecraft swings whichever hand the player last
			// swung.
			if (main) swingArm(player.getSwingAnimation(partialTick), pose, arm == HumanoidArm.RIGHT ? 1 : -1, arm);
			ItemDisplayContext context = arm == HumanoidArm.RIGHT ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
					: ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
			ItemStackRenderState item = new ItemStackRenderState();
			minecraft.getItemModelResolver().updateForTopItem(item, stack, context, player.level(), player,
					player.getId() + context.ordinal());
			// Full-bright light is used here, where Minecraft uses the light at the player's
			// position.
			item.submit(pose, collector, 0xF000F0, OverlayTexture.NO_OVERLAY, 0);
			pose.popPose();
		}
	}
}
