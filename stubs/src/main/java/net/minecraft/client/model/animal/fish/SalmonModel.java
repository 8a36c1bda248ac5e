// Stand-in for Minecraft: the salmon model (front and back body, head, fins).
package net.minecraft.client.model.animal.fish;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SalmonModel extends EntityModel<LivingEntityRenderState> {
	private final ModelPart bodyBack;

	public SalmonModel(ModelPart root) {
		super(root);
		bodyBack = root.getChild("body_back");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("body_front", CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -2.5F, 0, 3, 5, 8), PartPose.offset(0, 20, -4));
		PartDefinition back = root.addOrReplaceChild("body_back", CubeListBuilder.create().texOffs(0, 13).addBox(-1.5F, -2.5F, 0, 3, 5, 8), PartPose.offset(0, 20, 4));
		back.addOrReplaceChild("back_fin", CubeListBuilder.create().texOffs(20, 10).addBox(0, -2.5F, 0, 0, 5, 6), PartPose.offset(0, 0, 8));
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(22, 0).addBox(-1, -2, -3, 2, 4, 3), PartPose.offset(0, 20, -4));
		root.addOrReplaceChild("top_front_fin", CubeListBuilder.create().texOffs(4, 2).addBox(0, 0, 0, 0, 2, 3), PartPose.offset(0, 15.5F, -1));
		root.addOrReplaceChild("right_fin", CubeListBuilder.create().texOffs(-4, 0).addBox(-2, 0, 0, 2, 0, 2), PartPose.offsetAndRotation(-1.5F, 21.5F, -4, 0, 0, -0.785F));
		root.addOrReplaceChild("left_fin", CubeListBuilder.create().texOffs(0, 0).addBox(0, 0, 0, 2, 0, 2), PartPose.offsetAndRotation(1.5F, 21.5F, -4, 0, 0, 0.785F));
		return LayerDefinition.create(mesh, 32, 32);
	}

	@Override
	public void setupAnim(LivingEntityRenderState state) {
		super.setupAnim(state);
		float amplitude = state.isInWater ? 1.0F : 1.3F;
		float speed = state.isInWater ? 1.0F : 1.7F;
		bodyBack.yRot = -amplitude * 0.25F * (float) Math.sin(speed * 0.6F * state.ageInTicks);
	}
}
