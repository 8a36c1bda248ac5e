/*
 * Draws the stringer as a special item model: the stack's fish sizes are read into a
 * StringerVisual.State, and StringerVisual draws the chain, clips and fish. The Unbaked record is
 * decoded from a map with an optional "held" flag and bakes a renderer that owns its own
 * StringerVisual. The held variant is drawn full size and lowered half a block. The other variant
 * is drawn in preview mode, which shrinks the whole chain to fit. Item rendering never passes the
 * waterlogged layout.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class StringerItemRenderer implements SpecialModelRenderer<StringerVisual.State> {
	private final StringerVisual visual;
	private final boolean held;

	public StringerItemRenderer(StringerVisual visual, boolean held) {
		this.visual = visual;
		this.held = held;
	}

	@Override
	public StringerVisual.State extractArgument(ItemStack stack) {
		return StringerVisual.extract(stack);
	}

	@Override
	public void getExtents(Consumer<Vector3fc> out) {
		out.accept(new Vector3f(-2, -1, -1));
		out.accept(new Vector3f(3, 3, 2));
	}

	@Override
	public void submit(
		StringerVisual.State state,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		boolean glint,
		int outline
	) {
		pose.pushPose();
		// Centres the chain on the item's x/z. Preview is requested only when not held, so only
		// the non-held form is scaled down to fit.
		pose.translate(0.5, held ? -0.5 : 0.0, 0.5);
		visual.submit(state, false, !held, pose, collector, light, overlay, outline);
		pose.popPose();
	}

	public record Unbaked(boolean held) implements SpecialModelRenderer.Unbaked<StringerVisual.State> {
		/**
		 * A missing "held" key decodes as false, and encoding writes the record's flag back.
		 */
		public static final MapCodec<Unbaked> CODEC = Codec.BOOL
			.optionalFieldOf("held", false)
			.xmap(Unbaked::new, Unbaked::held);

		@Override
		public SpecialModelRenderer<StringerVisual.State> bake(BakingContext context) {
			return new StringerItemRenderer(new StringerVisual(context.entityModelSet()), held);
		}

		@Override
		public MapCodec<Unbaked> type() {
			return CODEC;
		}
	}
}
