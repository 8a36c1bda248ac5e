// Stand-in for Minecraft: holder of the block-breaking overlay passed to block entity renderers.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelFeatureRenderer {
	private ModelFeatureRenderer() {
	}

	/** Break progress 0-9 drawn over a block, with the pose it was taken at. */
	public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {
	}
}
