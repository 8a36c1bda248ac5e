/*
 * Renders a caught fish as a special model. extractArgument reads the catch size from the stack,
 * and submit scales and orients the matching species model and passes it to the collector with
 * that species' texture. Unbaked.bake builds one TrophyModel per species: vanilla cod and salmon
 * layers for those two, and the mod's layer for the rest. TrophyModel.setupAnim poses parts by
 * mode: 0 is the rest pose, 3 is a fixed curled pose, and any other value is a time-driven sway,
 * with mode 2 swinging harder.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class BassTrophyRenderer implements SpecialModelRenderer<BassTrophyRenderer.Pose> {
	private final Map<net.lanvatra.FishSpecies, TrophyModel> models;
	public BassTrophyRenderer(Map<net.lanvatra.FishSpecies, TrophyModel> models) { this.models = models; }

	public record Pose(net.lanvatra.BassSize size, int mode, float time) {}

	@Override
	public Pose extractArgument(ItemStack stack) { return new Pose(net.lanvatra.CatchData.size(stack), 0, 0.0F); }

	@Override
	public void getExtents(Consumer<Vector3fc> out) {
		// The two corners bound the drawn fish in block units, 3 long, 1.4 tall and 1.2 deep.
		out.accept(new Vector3f(-1.5F, -0.7F, -0.6F));
		out.accept(new Vector3f(1.5F, 0.7F, 0.6F));
	}

	@Override
	public void submit(Pose animation, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outline) {
		// With no size there is no species to choose a model or texture, so nothing is drawn.
		if (animation == null || animation.size() == null) return;
		net.lanvatra.BassSize size = animation.size();
		// This moves to the block centre and turns the fish 90° so it lies along X.
		pose.pushPose(); pose.translate(0.5, 0.5, 0.5); pose.rotate(Axis.YP.rotationDegrees(90.0F));
		// The negative Y scale flips the model's downward Y axis, as entity renderers do. The
		// following translate then shifts the flipped model back into the block.
		pose.scale(size.scale() * size.bulk(), -size.scale() * size.bulk(), size.scale()); pose.translate(0.0F, -1.3125F, -0.15625F);
		// The species decides both the model and the texture. Color -1 leaves the model untinted.
		collector.submitModel(models.get(size.species()), animation, pose, RenderTypes.entityCutout(BassRenderer.texture(size.species())), light, overlay, -1, null, outline);
		// This pop balances the earlier push, so the caller's stack comes back unchanged.
		pose.popPose();
	}

	public record Unbaked() implements SpecialModelRenderer.Unbaked<Pose> {
		/**
		 * The codec is a unit codec because this renderer has no settings to read.
		 */
		public static final MapCodec<Unbaked> CODEC = MapCodec.unit(new Unbaked());
		@Override
		public SpecialModelRenderer<Pose> bake(BakingContext context) {
			var models = new EnumMap<net.lanvatra.FishSpecies, TrophyModel>(net.lanvatra.FishSpecies.class);
			// Cod and salmon use vanilla layers, and every other species uses its BassModel layer.
			for (net.lanvatra.FishSpecies species : net.lanvatra.FishSpecies.values()) models.put(species, new TrophyModel(context.entityModelSet().bakeLayer(
				species == net.lanvatra.FishSpecies.COD ? ModelLayers.COD : species == net.lanvatra.FishSpecies.SALMON ? ModelLayers.SALMON : BassModel.layer(species))));
			return new BassTrophyRenderer(models);
		}
		@Override public MapCodec<Unbaked> type() { return CODEC; }
	}

	public static final class TrophyModel extends Model<Pose> {
		public TrophyModel(ModelPart root) { super(root, RenderTypes::entityCutout); }
		@Override
		public void setupAnim(Pose pose) {
			// Resetting first stops rotations from an earlier mode or frame carrying over.
			resetPose();
			if (pose.mode() == 3) {
				// Part names pick the model shape: rear_body models get full tail, jaw and fin
				// posing, and otherwise only body_back or tail_fin is turned.
				if (root.hasChild("rear_body")) {
					ModelPart rear = root.getChild("rear_body"); rear.yRot = pose.size().species().longBody() ? 0.2F : 0.15F;
					// Jaw gape depends on species: flounder 0.16, lake sturgeon 0.22 and all
					// others 0.4 radians.
					rear.getChild("tail").yRot = -0.35F; root.getChild("jaw").xRot = pose.size().species() == net.lanvatra.FishSpecies.FLOUNDER ? 0.16F : pose.size().species() == net.lanvatra.FishSpecies.LAKE_STURGEON ? 0.22F : 0.4F;
					root.getChild("left_fin").yRot = -0.32F; root.getChild("right_fin").yRot = 0.32F;
				} else if (root.hasChild("body_back")) root.getChild("body_back").yRot = 0.18F;
				else if (root.hasChild("tail_fin")) root.getChild("tail_fin").yRot = -0.3F;
			} else if (pose.mode() != 0) {
				// Phase advances π per 20 units of time, so one full sway takes 40. Swing peaks at
				// 0.42 rad in mode 2 and 0.22 otherwise.
				float phase = pose.time() * (float) Math.PI / 20.0F; boolean music = pose.mode() == 2;
				float swing = (float) Math.sin(phase) * (music ? 0.42F : 0.22F);
				if (root.hasChild("rear_body")) {
					ModelPart rear = root.getChild("rear_body");
					if (pose.size().species() == net.lanvatra.FishSpecies.FLOUNDER) FlounderAnimation.apply(root, phase, music ? 1.5F : 1.0F);
					else { rear.yRot = swing; rear.getChild("tail").yRot = (float) Math.sin(phase - 0.7F) * 0.3F; }
					// The jaw cycles at twice the sway rate, between 0 and 0.65 rad in mode 2 or
					// 0.38 otherwise.
					root.getChild("jaw").xRot = (0.5F + 0.5F * (float) Math.sin(phase * 2.0F)) * (music ? 0.65F : 0.38F);
					// Flounder skip the fin sway.
					if (pose.size().species() != net.lanvatra.FishSpecies.FLOUNDER) { root.getChild("left_fin").yRot = swing * 0.5F; root.getChild("right_fin").yRot = -swing * 0.5F; }
				} else if (root.hasChild("body_back")) root.getChild("body_back").yRot = swing;
				else if (root.hasChild("tail_fin")) root.getChild("tail_fin").yRot = swing;
				// The head turns only in mode 2, and only on models that have a head part.
				if (music && root.hasChild("head")) root.getChild("head").yRot = swing * 0.2F;
			}
		}
	}
}
