// Stand-in for Minecraft: draws the items held in each hand, at the hand of the parent model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel<S>>
		extends RenderLayer<S, M> {
	public ItemInHandLayer(RenderLayerParent<S, M> renderer) {
		super(renderer);
	}

	@Override
	public void submit(PoseStack pose, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		submitArmWithItem(state, state.rightHandItemState, state.rightHandItemStack, HumanoidArm.RIGHT, pose, collector, light);
		submitArmWithItem(state, state.leftHandItemState, state.leftHandItemStack, HumanoidArm.LEFT, pose, collector, light);
	}

	protected void submitArmWithItem(S state, ItemStackRenderState itemState, ItemStack stack, HumanoidArm arm,
			PoseStack pose, SubmitNodeCollector collector, int light) {
		if (itemState.isEmpty()) return;
		pose.pushPose();
		getParentModel().translateToHand(state, arm, pose);
		// From the hand's pivot to the palm, the item pointing forward.
		pose.rotate(Axis.XP.rotationDegrees(-90.0F));
		pose.rotate(Axis.YP.rotationDegrees(180.0F));
		pose.translate((arm == HumanoidArm.LEFT ? -1 : 1) / 16.0F, 0.125F, -0.625F);
		itemState.submit(pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
		pose.popPose();
	}
}
