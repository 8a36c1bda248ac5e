// Stand-in for Minecraft: collects what a screen or the HUD draws. Nothing is rasterised; fills,
// text, items, textures, tooltips and entities are recorded at their (transformed) positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Each call is kept as a Drawn entry in call order for drawn() and texts() to read back, where
 * Minecraft sends it to be rendered; corners are rounded to whole pixels after the pose is
 * applied.
 */
public class GuiGraphicsExtractor {
	/**
	 * Kinds: "fill", "text", "item", "blit", "tooltip", "entity". For text the string, for items
	 * the stack, for blit the texture, for tooltips the lines, for entities the render state and
	 * the collector holding the entity's submitted model.
	 */
	public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color, Object what) {
	}

	/** What an entity drawn in a box showed: its state and the model it submitted. */
	public record EntityShown(EntityRenderState state, SubmitNodeCollector collector) {
	}

	private final int width, height;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<Drawn> drawn = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public List<Drawn> drawn() {
		return drawn;
	}

	public List<String> texts() {
		return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	private void add(String kind, String text, int x, int y, int x2, int y2, int color, Object what) {
		Vector2f a = pose.transformPosition(new Vector2f(x, y));
		Vector2f b = pose.transformPosition(new Vector2f(x2, y2));
		drawn.add(new Drawn(kind, text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color, what));
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		add("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, null);
	}

	public void outline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/**
	 * The shadow flag is not recorded, while Minecraft draws a dark copy beneath the text when it
	 * is set.
	 */
	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		add("text", text, x, y, x + font.width(text), y + font.lineHeight, color, null);
	}

	public void text(Font font, String text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text.getString(), x, y, color, true);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, Font.plain(text), x, y, color, shadow);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
		text(font, Font.plain(text), x, y, color, true);
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		centeredText(font, text.getString(), x, y, color);
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		// The u, v and texture sizes are dropped, so no texture region is recorded; Minecraft
		// samples that region of the texture.
		add("blit", texture.toString(), x, y, x + width, y + height, -1, pipeline);
	}

	public void item(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		add("item", stack.getHoverName().getString(), x, y, x + 16, y + 16, -1, stack);
	}

	/** The stack's count in the slot's corner when above one. */
	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		// Only the count is drawn, unlike Minecraft, which also shows the durability bar and
		// cooldown overlay.
		if (stack.isEmpty() || stack.getCount() == 1) return;
		String count = Integer.toString(stack.getCount());
		text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
	}

	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
		add("tooltip", String.join("\n", lines.stream().map(Component::getString).toList()), x, y, x, y, -1, lines);
	}

	public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
		setTooltipForNextFrame(font, List.of(stack.getHoverName()), Optional.empty(), x, y);
	}

	/** Draws an entity state into the box through its renderer; its submits are kept with it. */
	public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
			Quaternionf cameraAngle, int x1, int y1, int x2, int y2) {
		SubmitNodeCollector collector = new SubmitNodeCollector();
		EntityRenderer<?, ? super EntityRenderState> renderer = Minecraft.getInstance().getEntityRenderDispatcher()
				.getRenderer(state);
		PoseStack pose = new PoseStack();
		pose.translate((x1 + x2) / 2f, (y1 + y2) / 2f, 50f);
		pose.scale(scale, scale, -scale);
		pose.translate(translation.x, translation.y, translation.z);
		pose.rotate(rotation);
		renderer.submit(state, pose, collector, new CameraRenderState());
		add("entity", state.entityType == null ? "" : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType)), x1, y1, x2, y2, -1,
				new EntityShown(state, collector));
	}
}
