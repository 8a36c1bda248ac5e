/*
 * Builds one baked model per fish species and draws it as a trophy, either hanging from its mouth
 * or standing upright. The constructor bakes each model once and measures its mouth point. Both
 * submit paths then look the species up in the two maps, push a pose, rotate and scale by the
 * catch's size, and hand the model to the collector. The constructor loops over all species, so a
 * lookup for any BassSize species finds a model and a mouth.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.EnumMap;

import net.lanvatra.BassSize;
import net.lanvatra.FishSpecies;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;

import org.joml.Vector3f;

/** Trophy fish display used by mounts. */
public final class FishDisplay {
	private final EnumMap<FishSpecies, BassTrophyRenderer.TrophyModel> models = new EnumMap<>(FishSpecies.class);
	private final EnumMap<FishSpecies, Vector3f> mouths = new EnumMap<>(FishSpecies.class);

	public FishDisplay(EntityModelSet modelSet) {
		for (FishSpecies species : FishSpecies.values()) {
			// Cod and salmon reuse the vanilla layers. Every other species bakes its own BassModel
			// layer, so that layer must be registered before this runs.
			ModelLayerLocation layer = species == FishSpecies.COD
				? ModelLayers.COD
				: species == FishSpecies.SALMON ? ModelLayers.SALMON : BassModel.layer(species);
			ModelPart part = modelSet.bakeLayer(layer);
			models.put(species, new BassTrophyRenderer.TrophyModel(part));
			// The slots hold min z over the whole model, then min and max y over the head. They
			// start at the opposite infinities so the first reported point replaces them. The
			// model must have a child named head.
			float[] bounds = { Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY };
			part.getExtentsForGui(new PoseStack(), point -> bounds[0] = Math.min(bounds[0], point.z()));
			part.getChild("head").getExtentsForGui(new PoseStack(), point -> {
				bounds[1] = Math.min(bounds[1], point.y());
				bounds[2] = Math.max(bounds[2], point.y());
			});
			// Mouth: front-most point of the model, at the vertical middle of the head.
			mouths.put(species, new Vector3f(0, (bounds[1] + bounds[2]) / 2, bounds[0]));
		}
	}

	public void submitHanging(
		BassSize size,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		int outline
	) {
		submitHanging(size, pose, collector, light, overlay, outline, false, 0);
	}

	/** Hangs the fish from its mouth; optionally animated. */
	public void submitHanging(
		BassSize size,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		int outline,
		boolean swimming,
		float phase
	) {
		Vector3f mouth = mouths.get(size.species());
		pose.pushPose();
		pose.rotate(Axis.YP.rotationDegrees(90));
		pose.rotate(Axis.XP.rotationDegrees(90));
		// Scaled by the caught fish's own size.
		pose.scale(size.scale() * size.bulk(), -size.scale() * size.bulk(), size.scale());
		// This is applied last, so it acts first on model coordinates. The mouth lands on the
		// anchor point, and the body hangs from there after the rotations and scaling.
		pose.translate(-mouth.x, -mouth.y, -mouth.z);
		collector.submitModel(
			models.get(size.species()),
			new BassTrophyRenderer.Pose(size, swimming ? 1 : 0, phase),
			pose,
			RenderTypes.entityCutout(BassRenderer.texture(size.species())),
			light,
			overlay,
			-1,
			null,
			outline
		);
		pose.popPose();
	}

	/** Upright display centered on the anchor. */
	public void submit(
		BassSize size,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		int outline
	) {
		pose.pushPose();
		// Flounders get an extra 65 degree tilt about X before the yaw; the other species skip it.
		if (size.species() == FishSpecies.FLOUNDER) pose.rotate(Axis.XP.rotationDegrees(65));
		pose.rotate(Axis.YP.rotationDegrees(90));
		pose.scale(size.scale() * size.bulk(), -size.scale() * size.bulk(), size.scale());
		pose.translate(0, -1.3125f, -0.15625f);
		collector.submitModel(
			models.get(size.species()),
			new BassTrophyRenderer.Pose(size, 3, 0),
			pose,
			RenderTypes.entityCutout(BassRenderer.texture(size.species())),
			light,
			overlay,
			-1,
			null,
			outline
		);
		pose.popPose();
	}
}
