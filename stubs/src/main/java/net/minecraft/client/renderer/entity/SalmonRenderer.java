// Stand-in for Minecraft: renderer of the salmon, scaled by its variant's size.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.animal.fish.SalmonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.fish.Salmon;

public class SalmonRenderer extends MobRenderer<Salmon, LivingEntityRenderState, SalmonModel> {
	private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/fish/salmon.png");

	public SalmonRenderer(EntityRendererProvider.Context context) {
		super(context, new SalmonModel(context.bakeLayer(ModelLayers.SALMON)), 0.4F);
	}

	@Override
	public LivingEntityRenderState createRenderState() {
		return new LivingEntityRenderState();
	}

	@Override
	public void extractRenderState(Salmon salmon, LivingEntityRenderState state, float partialTick) {
		super.extractRenderState(salmon, state, partialTick);
		state.scale *= salmon.getSalmonScale();
	}

	@Override
	public Identifier getTextureLocation(LivingEntityRenderState state) {
		return TEXTURE;
	}

	@Override
	protected void setupRotations(LivingEntityRenderState state, PoseStack pose, float bodyRot, float scale) {
		super.setupRotations(state, pose, bodyRot, scale);
		// Out of water, Minecraft also speeds up the sway by multiplying the sine argument by 1.7;
		// here only the amplitude grows.
		float sway = state.isInWater ? 1.0F : 1.3F;
		pose.rotate(Axis.YP.rotationDegrees(sway * 4.3F * (float) Math.sin(0.6F * state.ageInTicks)));
		if (!state.isInWater) {
			pose.translate(0.2F, 0.1F, 0.0F);
			pose.rotate(Axis.ZP.rotationDegrees(90.0F));
		}
	}
}
