/*
 * Swings the flounder model's body, tail and fins with sine waves of one shared phase. Each part
 * lags a little more along the body, so the wave travels toward the tail.
 */
package net.lanvatra.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** Flounder swimming animation. */
final class FlounderAnimation {
	private FlounderAnimation() {}

	static void apply(ModelPart model, float phase, float effort) {
		ModelPart tail = model.getChild("rear_body").getChild("tail");
		model.getChild("rear_body").xRot = Mth.sin(phase) * .18f * effort;
		tail.xRot = Mth.sin(phase - .65f) * .32f * effort;
		tail.getChild("tail_fin").xRot = Mth.sin(phase - 1.05f) * .12f * effort;
		float pectoral = Mth.sin(phase - .25f) * .24f * effort;
		float pelvic = Mth.sin(phase - .85f) * .28f * effort;
		// Paired fins get opposite angles so they move as mirror images. With effort 0, every
		// angle is 0.
		model.getChild("left_fin").zRot = pectoral;
		model.getChild("right_fin").zRot = -pectoral;
		model.getChild("rear_body").getChild("left_fin").zRot = pelvic;
		model.getChild("rear_body").getChild("right_fin").zRot = -pelvic;
	}
}
