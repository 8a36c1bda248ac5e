// Stand-in for Minecraft: draws a living entity's model (turned, scaled, flipped into model
// space) and then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	protected M model;
	protected final ItemModelResolver itemModelResolver;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.itemModelResolver = context.getItemModelResolver();
		this.shadowRadius = shadowRadius;
	}

	public final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	@Override
	public M getModel() {
		return model;
	}

	public abstract Identifier getTextureLocation(S state);

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		state.yRot = Mth.wrapDegrees(entity.getViewYRot(partialTick) - state.bodyRot);
		state.xRot = entity.getViewXRot(partialTick);
		state.scale = entity.getScale();
		state.isInWater = entity.isInWater();
		state.isPassenger = entity.isPassenger();
		state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0;
	}

	@Override
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		pose.scale(state.scale, state.scale, state.scale);
		setupRotations(state, pose, state.bodyRot, state.scale);
		// Models are built upside down, 1.501 blocks above their feet.
		pose.scale(-1.0F, -1.0F, 1.0F);
		scale(state, pose);
		pose.translate(0.0F, -1.501F, 0.0F);
		if (!state.isInvisible) {
			// The overlay is always NO_OVERLAY here, so there is no red hurt tint; Minecraft
			// derives the overlay from the hurt state.
			collector.submitModel(model, state, pose, model.renderType(getTextureLocation(state)), state.lightCoords,
					OverlayTexture.NO_OVERLAY, -1, null, 0);
		}
		for (RenderLayer<S, M> layer : layers) layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
		pose.popPose();
	}

	/**
	 * Minecraft also turns sleeping, spinning and upside-down entities here; this stub handles
	 * only body yaw and the death tip.
	 */
	protected void setupRotations(S state, PoseStack pose, float bodyRot, float scale) {
		pose.rotate(Axis.YP.rotationDegrees(180.0F - bodyRot));
		if (state.deathTime > 0) {
			// A dying entity tips over onto its side within its first 20 death ticks.
			float fall = Math.min(1.0F, (float) Math.sqrt((state.deathTime - 1.0F) / 20.0F * 1.6F));
			pose.rotate(Axis.ZP.rotationDegrees(fall * 90.0F));
		}
	}

	protected void scale(S state, PoseStack pose) {
	}
}
