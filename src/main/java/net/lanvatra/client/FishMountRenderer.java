/*
 * Renders a placed fish mount block entity. Each frame, extraction turns the mount's stored item
 * into a FishMountVisual state and reads the block's wall and facing properties. submit then
 * centers the pose on the block, turns it to the facing, and lets the shared visual draw the slab,
 * supports and fish.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.FishMountBlock;
import net.lanvatra.FishMountEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

/** Renders the catch stored in the mount, so the trophy changes when it does. */
public final class FishMountRenderer implements BlockEntityRenderer<FishMountEntity, FishMountRenderer.State> {
	public static final class State extends BlockEntityRenderState {
		FishMountVisual.State visual;
		boolean wall;
		float rotation;
	}
	private final FishMountVisual visual;

	public FishMountRenderer(BlockEntityRendererProvider.Context context) {
		visual = new FishMountVisual(context.entityModelSet());
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(
		FishMountEntity blockEntity,
		State state,
		float partialTicks,
		Vec3 cameraPosition,
		ModelFeatureRenderer.CrumblingOverlay breakProgress
	) {
		// This runs first so the shared fields are filled, including lightCoords, which submit
		// passes on as the light.
		BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPosition, breakProgress);
		state.visual = FishMountVisual.extract(blockEntity.mount());
		state.wall = blockEntity.getBlockState().getValue(FishMountBlock.WALL);
		// The result is a yaw in degrees about Y. WEST, and any value not listed, falls to 270.
		state.rotation = switch (blockEntity.getBlockState().getValue(FishMountBlock.FACING)) {
			case NORTH -> 180;
			case SOUTH -> 0;
			case EAST -> 90;
			default -> 270;
		};
	}

	@Override
	public void submit(
		State state,
		PoseStack pose,
		SubmitNodeCollector collector,
		CameraRenderState cameraRenderState
	) {
		pose.pushPose();
		pose.translate(0.5, 0, 0.5);
		pose.rotate(Axis.YP.rotationDegrees(state.rotation));
		visual.submit(state.visual, state.wall, pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
		pose.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen() {
		// Keeps the mount drawn when its block is off screen. The slab is at least a block wide
		// and grows with the fish (width max(1, scale × .95)), so it can stick out past its block.
		return true;
	}
}
