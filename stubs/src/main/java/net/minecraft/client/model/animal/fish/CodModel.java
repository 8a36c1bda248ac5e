// Stand-in for Minecraft: the cod model (body, head, fins, tail fin).
package net.minecraft.client.model.animal.fish;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CodModel extends EntityModel<LivingEntityRenderState> {
	private final ModelPart tailFin;

	public CodModel(ModelPart root) {
		super(root);
		tailFin = root.getChild("tail_fin");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-1, -2, 0, 2, 4, 7), PartPose.offset(0, 22, 0));
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(11, 0).addBox(-1, -2, -3, 2, 4, 3), PartPose.offset(0, 22, 0));
		root.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(0, 0).addBox(-1, -2, -1, 2, 3, 1), PartPose.offset(0, 22, -3));
		root.addOrReplaceChild("right_fin", CubeListBuilder.create().texOffs(22, 1).addBox(-2, 0, -1, 2, 0, 2), PartPose.offsetAndRotation(-1, 23, 0, 0, 0, -0.785F));
		root.addOrReplaceChild("left_fin", CubeListBuilder.create().texOffs(22, 4).addBox(0, 0, -1, 2, 0, 2), PartPose.offsetAndRotation(1, 23, 0, 0, 0, 0.785F));
		root.addOrReplaceChild("tail_fin", CubeListBuilder.create().texOffs(22, 3).addBox(0, -2, 0, 0, 4, 4), PartPose.offset(0, 22, 7));
		root.addOrReplaceChild("top_fin", CubeListBuilder.create().texOffs(20, -6).addBox(0, -1, -1, 0, 1, 6), PartPose.offset(0, 20, 0));
		return LayerDefinition.create(mesh, 32, 32);
	}

	@Override
	public void setupAnim(LivingEntityRenderState state) {
		super.setupAnim(state);
		// Out of water the tail beats faster and wider.
		float amplitude = state.isInWater ? 1.0F : 1.5F;
		// Out of water the tail also beats 1.7 times faster here, while Minecraft's cod changes
		// only the amplitude.
		float speed = state.isInWater ? 1.0F : 1.7F;
		tailFin.yRot = -amplitude * 0.45F * (float) Math.sin(speed * 0.6F * state.ageInTicks);
	}
}
