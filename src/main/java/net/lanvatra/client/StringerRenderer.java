/*
 * Draws a placed stringer block entity through the shared StringerVisual. Extraction snapshots
 * everything the draw needs into State: the stored fish sizes, the waterlogged flag, a yaw from
 * the block's facing, and a time value. Submit then centres and turns the pose before delegating.
 * The chain and fish hang well below the block, so the renderer asks to be drawn even when the
 * block itself is off screen.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.StringerBlock;
import net.lanvatra.StringerEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

public final class StringerRenderer implements BlockEntityRenderer<StringerEntity, StringerRenderer.State> {
	private final StringerVisual visual;

	public StringerRenderer(BlockEntityRendererProvider.Context context) {
		visual = new StringerVisual(context.entityModelSet());
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(
		StringerEntity stringer,
		State state,
		float partialTicks,
		Vec3 cameraPos,
		ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
	) {
		BlockEntityRenderer.super.extractRenderState(stringer, state, partialTicks, cameraPos, crumblingOverlay);
		// Time is game time wrapped to a 24000-tick day plus the partial tick, so it stays small;
		// without a level it is 0.
		state.time = stringer.getLevel() == null ? 0.0F : (stringer.getLevel().getGameTime() % 24_000L) + partialTicks;
		state.visual = StringerVisual.extract(stringer.stack());
		state.water = stringer.getBlockState().getValue(StringerBlock.WATERLOGGED);
		// Yaw in degrees for each facing. Any facing not listed, including WEST, falls to 270.
		state.rotation = switch (stringer.getBlockState().getValue(StringerBlock.FACING)) {
			case NORTH -> 180.0F;
			case SOUTH -> 0.0F;
			case EAST -> 90.0F;
			default -> 270.0F;
		};
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		pose.translate(0.5, 0.0, 0.5);
		pose.rotate(Axis.YP.rotationDegrees(state.rotation));
		// Placed stringers never use preview scaling and get no hurt overlay and no outline. The
		// waterlogged flag turns the whole layout on its side.
		visual.submit(state.visual, state.water, false, pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0, state.time);
		pose.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen() {
		return true;
	}

	/**
	 * Per-frame snapshot filled by extractRenderState and read only by submit.
	 */
	public static final class State extends BlockEntityRenderState {
		StringerVisual.State visual;
		float rotation;
		float time;
		boolean water;
	}
}
