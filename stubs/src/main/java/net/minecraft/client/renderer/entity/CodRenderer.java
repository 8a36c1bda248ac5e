// Stand-in for Minecraft: renderer of the cod; the body sways, and out of water it lies flat.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.animal.fish.CodModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.fish.Cod;

public class CodRenderer extends MobRenderer<Cod, LivingEntityRenderState, CodModel> {
	private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/fish/cod.png");

	public CodRenderer(EntityRendererProvider.Context context) {
		super(context, new CodModel(context.bakeLayer(ModelLayers.COD)), 0.3F);
	}

	@Override
	public LivingEntityRenderState createRenderState() {
		return new LivingEntityRenderState();
	}

	@Override
	public Identifier getTextureLocation(LivingEntityRenderState state) {
		return TEXTURE;
	}

	@Override
	protected void setupRotations(LivingEntityRenderState state, PoseStack pose, float bodyRot, float scale) {
		super.setupRotations(state, pose, bodyRot, scale);
		pose.rotate(Axis.YP.rotationDegrees(4.3F * (float) Math.sin(0.6F * state.ageInTicks)));
		if (!state.isInWater) {
			pose.translate(0.1F, 0.1F, -0.1F);
			pose.rotate(Axis.ZP.rotationDegrees(90.0F));
		}
	}
}
