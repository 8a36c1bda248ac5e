// Stand-in for Minecraft: an item resolved for drawing (its layers, each a plain model or a
// special renderer with its argument, and the display transform).
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;

public class ItemStackRenderState {
	public ItemDisplayContext displayContext = ItemDisplayContext.NONE;
	private final List<LayerRenderState> layers = new ArrayList<>();

	public void clear() {
		layers.clear();
		displayContext = ItemDisplayContext.NONE;
	}

	public boolean isEmpty() {
		return layers.isEmpty();
	}

	public List<LayerRenderState> layers() {
		return layers;
	}

	public LayerRenderState newLayer() {
		LayerRenderState layer = new LayerRenderState();
		layers.add(layer);
		return layer;
	}

	private LayerRenderState firstLayer() {
		return layers.getFirst();
	}

	public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) {
		for (LayerRenderState layer : layers) layer.submit(pose, collector, light, overlay, outline);
	}

	public class LayerRenderState {
		/** The item model id drawn when there is no special renderer. */
		public String model = "";
		public boolean foil;
		private final Matrix4f transform = new Matrix4f();
		private SpecialModelRenderer<Object> specialRenderer;
		private Object argumentForSpecialRendering;

		@SuppressWarnings("unchecked")
		public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {
			specialRenderer = (SpecialModelRenderer<Object>) renderer;
			argumentForSpecialRendering = argument;
		}

		public SpecialModelRenderer<Object> specialRenderer() {
			return specialRenderer;
		}

		public Matrix4f transform() {
			return transform;
		}

		/** The display transform, then centres the item model (drawn in 0..1) on the origin. */
		private void applyTransform(PoseStack.Pose pose) {
			pose.mulPose(transform);
			pose.pose().translate(-0.5F, -0.5F, -0.5F);
		}

		public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) {
			pose.pushPose();
			applyTransform(pose.last());
			if (specialRenderer != null) {
				specialRenderer.submit(argumentForSpecialRendering, pose, collector, light, overlay, foil, outline);
			} else {
				collector.submitItem(pose, model, light, overlay, outline);
			}
			pose.popPose();
		}
	}
}
