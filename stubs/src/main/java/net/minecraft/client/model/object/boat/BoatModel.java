// Stand-in for Minecraft: the rowing boat (hull planks and two paddles).
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

public class BoatModel extends EntityModel<BoatRenderState> {
	private final ModelPart leftPaddle, rightPaddle;

	public BoatModel(ModelPart root) {
		super(root);
		leftPaddle = root.getChild("left_paddle");
		rightPaddle = root.getChild("right_paddle");
	}

	public static LayerDefinition createBoatModel() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 0).addBox(-14, -9, -3, 28, 16, 3), PartPose.offsetAndRotation(0, 3, 1, (float) Math.PI / 2, 0, 0));
		root.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 19).addBox(-13, -7, -1, 18, 6, 2), PartPose.offsetAndRotation(-15, 4, 4, 0, (float) Math.PI * 1.5F, 0));
		root.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 27).addBox(-8, -7, -1, 16, 6, 2), PartPose.offsetAndRotation(15, 4, 0, 0, (float) Math.PI / 2, 0));
		root.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 35).addBox(-14, -7, -1, 28, 6, 2), PartPose.offsetAndRotation(0, 4, -9, 0, (float) Math.PI, 0));
		root.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 43).addBox(-14, -7, -1, 28, 6, 2), PartPose.offset(0, 4, 9));
		root.addOrReplaceChild("left_paddle", CubeListBuilder.create().texOffs(62, 0).addBox(-1, 0, -5, 2, 2, 18), PartPose.offsetAndRotation(3, -5, 9, 0, 0, 0.2F));
		root.addOrReplaceChild("right_paddle", CubeListBuilder.create().texOffs(62, 20).addBox(-1, 0, -5, 2, 2, 18), PartPose.offsetAndRotation(3, -5, -9, 0, (float) Math.PI, 0.2F));
		return LayerDefinition.create(mesh, 128, 64);
	}

	@Override
	public void setupAnim(BoatRenderState state) {
		super.setupAnim(state);
		paddle(leftPaddle, state.rowingTimeLeft, 0);
		paddle(rightPaddle, state.rowingTimeRight, 1);
	}

	private static void paddle(ModelPart paddle, float time, int side) {
		// Each stroke sweeps the paddle forward and back and dips it in.
		paddle.zRot = 0.2F + (float) Math.sin(-time) * 0.3F;
		// The right paddle adds PI here, while Minecraft sets it to PI minus this yRot, which
		// mirrors the sweep.
		paddle.yRot = (float) (-Math.PI / 4 + (Math.sin(-time + 1) + 1) / 2 * (Math.PI / 2)) + (side == 1 ? (float) Math.PI : 0);
	}
}
