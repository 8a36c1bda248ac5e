// Stand-in for Minecraft: collects what a frame submits. Nothing is rasterised; every model part,
// text, item and custom geometry is recorded with its pose so it can be read back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
	/** Kinds: "model" (one per submitModel), "part" (each drawn part), "text", "item", "block", "geometry". */
	public record Submit(String kind, String name, Matrix4f pose, RenderType renderType, int light, int color,
			Object argument, List<Vertex> vertices) {
	}

	/** One recorded vertex; the position is already through the pose. */
	public static final class Vertex {
		public float x, y, z, u, v, nx, ny, nz, lineWidth;
		public int color = -1, light, overlay;
	}

	/** Records each vertex added; the setters fill in the last one. */
	private static final class Recorder implements VertexConsumer {
		private final List<Vertex> vertices = new ArrayList<>();
		private Vertex last;

		@Override
		public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
			Vector3f at = pose.pose().transformPosition(new Vector3f(x, y, z));
			last = new Vertex();
			last.x = at.x;
			last.y = at.y;
			last.z = at.z;
			vertices.add(last);
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			last.color = argb;
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			last.u = u;
			last.v = v;
			return this;
		}

		@Override
		public VertexConsumer setOverlay(int overlay) {
			last.overlay = overlay;
			return this;
		}

		@Override
		public VertexConsumer setLight(int light) {
			last.light = light;
			return this;
		}

		@Override
		public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
			Vector3f n = pose.normal().transform(new Vector3f(x, y, z));
			last.nx = n.x;
			last.ny = n.y;
			last.nz = n.z;
			return this;
		}

		@Override
		public VertexConsumer setLineWidth(float width) {
			last.lineWidth = width;
			return this;
		}
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}

	private final List<Submit> submits = new ArrayList<>();

	public List<Submit> submits() {
		return submits;
	}

	public List<Submit> submits(String kind) {
		return submits.stream().filter(s -> s.kind().equals(kind)).toList();
	}

	/**
	 * Overlay, sprite and outline are not recorded here; Minecraft's collector passes them on to
	 * drawing.
	 */
	public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay,
			int color, TextureAtlasSprite sprite, int outline) {
		model.setupAnim(state);
		submits.add(new Submit("model", model.getClass().getSimpleName(), new Matrix4f(pose.last().pose()), type, light,
				color, state, List.of()));
		parts(model.root(), model.getClass().getSimpleName(), pose, type, light, color);
	}

	public void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay,
			TextureAtlasSprite sprite) {
		parts(part, "part", pose, type, light, -1);
	}

	private void parts(ModelPart part, String path, PoseStack pose, RenderType type, int light, int color) {
		if (!part.visible) return;
		pose.pushPose();
		part.translateAndRotate(pose);
		if (!part.skipDraw && !part.cubes().isEmpty()) {
			submits.add(new Submit("part", path, new Matrix4f(pose.last().pose()), type, light, color, part, List.of()));
		}
		for (Map.Entry<String, ModelPart> child : part.children().entrySet()) {
			parts(child.getValue(), path + "/" + child.getKey(), pose, type, light, color);
		}
		pose.popPose();
	}

	/**
	 * Shadow, background and outline are not recorded here; Minecraft draws them along with the
	 * text.
	 */
	public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow,
			Font.DisplayMode mode, int light, int color, int background, int outline) {
		Matrix4f m = new Matrix4f(pose.last().pose()).translate(x, y, 0);
		submits.add(new Submit("text", Font.plain(text), m, null, light, color, mode, List.of()));
	}

	/** An item drawn as its plain model (no special renderer): the item's id is the name. */
	public void submitItem(PoseStack pose, String item, int light, int overlay, int outline) {
		submits.add(new Submit("item", item, new Matrix4f(pose.last().pose()), null, light, -1, null, List.of()));
	}

	/** A block's baked model (by model id), e.g. an item frame's frame. */
	public void submitBlockModel(PoseStack pose, String model, int light) {
		submits.add(new Submit("block", model, new Matrix4f(pose.last().pose()), null, light, -1, null, List.of()));
	}

	public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
		Recorder recorder = new Recorder();
		renderer.render(pose.last(), recorder);
		submits.add(new Submit("geometry", type.name(), new Matrix4f(pose.last().pose()), type, 0, -1, null,
				List.copyOf(recorder.vertices)));
	}
}
