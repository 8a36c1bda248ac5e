/*
 * Draws a fish mount as an item with the same FishMountVisual that placed mounts use. The stack is
 * first turned into a visual State. submit then draws it as a floor mount, shifted to the middle
 * of the item's unit cube and slightly up.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class FishMountItemRenderer implements SpecialModelRenderer<FishMountVisual.State> {
	private final FishMountVisual visual;

	public FishMountItemRenderer(FishMountVisual visual) {
		this.visual = visual;
	}

	@Override
	public FishMountVisual.State extractArgument(ItemStack stack) {
		return FishMountVisual.extract(stack);
	}

	@Override
	public void getExtents(Consumer<Vector3fc> extents) {
		// These are two opposite corners of the box the mount can fill, which lets GUI views size
		// it.
		extents.accept(new Vector3f(-2, -1, -1));
		extents.accept(new Vector3f(3, 3, 2));
	}

	@Override
	public void submit(
		FishMountVisual.State argument,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		boolean foil,
		int outline
	) {
		pose.pushPose();
		pose.translate(0.5, 0.1, 0.5);
		visual.submit(argument, false, pose, collector, light, overlay, outline);
		pose.popPose();
	}

	public record Unbaked() implements SpecialModelRenderer.Unbaked<FishMountVisual.State> {
		/**
		 * The renderer takes no settings, so the codec always decodes to the same empty instance.
		 */
		public static final MapCodec<Unbaked> CODEC = MapCodec.unit(new Unbaked());

		@Override
		public SpecialModelRenderer<FishMountVisual.State> bake(SpecialModelRenderer.BakingContext context) {
			return new FishMountItemRenderer(new FishMountVisual(context.entityModelSet()));
		}

		@Override
		public MapCodec<Unbaked> type() {
			return CODEC;
		}
	}
}
