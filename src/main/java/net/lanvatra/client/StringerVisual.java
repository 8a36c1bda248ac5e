/*
 * Builds and draws the stringer model: a vertical chain of alternating links, six side arms ending
 * in hooks, and a fish hanging from each filled hook. Clip positions come from the fish list, with
 * each slot's spacing depending on the fish above it. Submit computes that layout, then draws the
 * chain, arms, hooks and fish under one pushed pose. Optional transforms can turn it sideways for
 * water or shrink it to fit an item.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.lanvatra.BassSize;
import net.lanvatra.CatchData;
import net.lanvatra.StringerData;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class StringerVisual {
	/**
	 * The three parts are tiny cube sets in model units (16 per block), all textured from the iron
	 * block texture.
	 */
	private final FishDisplay fish; private final ModelPart link, hook, arm;
	public StringerVisual(EntityModelSet set) {
		fish = new FishDisplay(set);
		// A chain link: four bars forming a hollow rectangle 1.2 units wide and 1.8 tall.
		link = part(CubeListBuilder.create().texOffs(0, 0).addBox(-0.60F, 0.0F, -0.17F, 0.28F, 1.80F, 0.34F).addBox(0.32F, 0.0F, -0.17F, 0.28F, 1.80F, 0.34F).addBox(-0.60F, 0.0F, -0.17F, 1.20F, 0.28F, 0.34F).addBox(-0.60F, 1.52F, -0.17F, 1.20F, 0.28F, 0.34F));
		hook = part(CubeListBuilder.create().texOffs(0, 0).addBox(-0.65F, -1.0F, -0.17F, 1.30F, 0.28F, 0.34F).addBox(-0.65F, -1.0F, -0.17F, 0.28F, 1.40F, 0.34F).addBox(0.37F, -1.0F, -0.17F, 0.28F, 1.40F, 0.34F));
		// Arm bar 16 units, one block, long along +x. Submit scales it by a clip's reach, so the
		// drawn length equals the reach, and a negative reach mirrors it to the left.
		arm = part(CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -0.12F, -0.12F, 16.0F, 0.24F, 0.24F));
	}
	private static ModelPart part(CubeListBuilder cubes) { var mesh = new MeshDefinition(); mesh.getRoot().addOrReplaceChild("metal", cubes, PartPose.ZERO); return LayerDefinition.create(mesh, 16, 16).bakeRoot(); }
	/**
	 * Keeps only each catch's size, in the stack's order, which is the order fish are assigned to
	 * clips.
	 */
	public static State extract(ItemStack stack) { return new State(StringerData.fish(stack).stream().map(CatchData::size).toList()); }
	/**
	 * x is the hook's offset from the chain, y its height, and reach the signed arm length, always
	 * equal to x in the dry layout.
	 */
	public record Clip(float x, float y, float reach) {} public record State(List<BassSize> fish) {}
	// Six clips alternating left and right, spaced by the size of the fish hanging above; in water the layout is turned on its side.
	public static List<Clip> clips(State state, boolean water) {
		// Water maps each dry clip (x, y) to (0.84 − y, 0.84 + x). For example, the first clip
		// (−0.12, 0.84) becomes (0.0, 0.72).
		if (water) return clips(state, false).stream().map(c -> new Clip(0.84F - c.y(), 0.84F + c.x(), c.reach())).toList();
		var result = new ArrayList<Clip>(); float y = 0.0F;
		// Every capacity slot gets a clip even when empty or when state is null. The gap below a
		// fish is scale × 0.2 clamped to 0.24–0.38, so scale 1.5 gives 0.3 and scale 1.0 is raised
		// to 0.24. Empty slots use 0.24.
		for (int i = 0; i < StringerData.CAPACITY; i++) { var fish = state != null && i < state.fish().size() ? state.fish().get(i) : null; float x = i % 2 == 0 ? -0.12F : 0.12F; result.add(new Clip(x, 0.84F - y, x)); y += fish == null ? 0.24F : Math.max(0.24F, Math.min(0.38F, fish.scale() * 0.2F)); }
		return result;
	}
	private void metal(ModelPart part, PoseStack pose, SubmitNodeCollector collector, int light, int overlay) { collector.submitModelPart(part, pose, RenderTypes.entityCutout(Identifier.withDefaultNamespace("textures/block/iron_block.png")), light, overlay, null); }
	/**
	 * Drawing without a time value passes 0 as the fish animation time.
	 */
	public void submit(State state, boolean water, boolean preview, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) { submit(state, water, preview, pose, collector, light, overlay, outline, 0.0F); }
	public void submit(State state, boolean water, boolean preview, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline, float time) {
		// The layout is always the dry one. Water is handled by rotating the pose 90° about Z
		// around height 0.84, matching the water clip mapping. The preview step below scales by s
		// and then shifts by 1 − s, so height 1, the chain top, stays fixed.
		var clips = clips(state, false); pose.pushPose();
		if (water) { pose.translate(0.0, 0.84, 0.0); pose.rotate(Axis.ZP.rotationDegrees(90.0F)); pose.translate(0.0, -0.84, 0.0); }
		// Shrink the preview so the chain and every hanging fish fit inside the item's box.
		if (preview) { float minY = 0.0F, width = 0.5F; for (int i = 0; i < clips.size(); i++) { var c = clips.get(i); float length = state != null && i < state.fish().size() ? state.fish().get(i).scale() * 2.5F : 0.0F; minY = Math.min(minY, c.y() - length); width = Math.max(width, Math.abs(c.x()) * 2.0F + 0.3F + length * 0.65F); } float s = 0.88F / Math.max(1.0F - minY, width); pose.translate(0.0F, 1.0F - s, 0.0F); pose.scale(s, s, s); }
		// The chain runs from 0.15 below the last clip up to height 1 in links of about 0.09. With
		// six empty slots the last clip is at −0.36, so the chain spans 1.51 and uses ceil(16.78)
		// = 17 links. At least two links are always drawn.
		float link0 = clips.getLast().y() - 0.15F, link1 = 1.0F, segment = 0.09F; int count = Math.max(2, (int) Math.ceil((link1 - link0) / segment));
		// Every other link is turned 90° about Y so neighbouring links sit crosswise.
		for (int i = 0; i < count; i++) { pose.pushPose(); float y = link0 + (link1 - link0) * i / count; pose.translate(0.0F, y, 0.0F); if (i % 2 != 0) pose.rotate(Axis.YP.rotationDegrees(90.0F)); metal(link, pose, collector, light, overlay); pose.popPose(); }
		// Only filled slots get a fish. Its yaw cycles through −18°, 0° and 18° every three slots,
		// its tilt alternates ±12° with the side, and its time is offset by 7 per slot.
		for (int i = 0; i < clips.size(); i++) { var clip = clips.get(i); pose.pushPose(); pose.translate(0.0F, clip.y(), 0.0F); pose.scale(clip.reach(), 1.0F, 1.0F); metal(arm, pose, collector, light, overlay); pose.popPose(); pose.pushPose(); pose.translate(clip.x(), clip.y(), 0.0F); metal(hook, pose, collector, light, overlay); if (state != null && i < state.fish().size()) { pose.rotate(Axis.YP.rotationDegrees((i % 3 - 1) * 18)); pose.rotate(Axis.ZP.rotationDegrees(i % 2 == 0 ? -12.0F : 12.0F)); fish.submitHanging(state.fish().get(i), pose, collector, light, overlay, outline, water, time + i * 7); } pose.popPose(); }
		pose.popPose();
	}
}
