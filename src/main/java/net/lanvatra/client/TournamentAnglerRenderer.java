/*
 * Renders the tournament angler NPC as a player-shaped mob with a profile-selected skin, an
 * optional oak boat, a fishing line, and its catch during the fight and landing. Extraction turns
 * entity data into a 240-tick casting cycle, a countdown of ticks to landAt, and a water target
 * relative to the entity. Submit draws the boat, then the body, and replays the body and hand
 * transforms to find the rod tip. It then chooses the line's far end by phase: idle cast, fight,
 * or landing. The line is drawn as a sagging 24-segment curve, and the fish is drawn at its end
 * when hooked or landing.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.BassSize;
import net.lanvatra.LanvaTra;
import net.lanvatra.FishSpecies;
import net.lanvatra.TournamentAngler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TournamentAnglerRenderer extends MobRenderer<TournamentAngler, TournamentAnglerRenderer.State, TournamentAnglerRenderer.Model> {
	/**
	 * fish draws the caught fish; boat is an oak boat model drawn under the angler while boating.
	 */
	private final FishDisplay fish; private final BoatModel boat;

	public TournamentAnglerRenderer(EntityRendererProvider.Context context) {
		// Uses the player model layer and a shadow radius of 0.5.
		super(context, new Model(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
		addLayer(new ItemInHandLayer(this));
		fish = new FishDisplay(context.getModelSet());
		boat = new BoatModel(context.bakeLayer(ModelLayers.OAK_BOAT));
	}

	@Override
	public State createRenderState() { return new State(); }

	@Override
	public Identifier getTextureLocation(State state) { return LanvaTra.id("textures/entity/anglers/angler_" + state.profile + ".png"); }

	@Override
	protected AABB getBoundingBoxForCulling(TournamentAngler angler, float partialTicks) { return super.getBoundingBoxForCulling(angler, partialTicks).inflate(12.0); }

	@Override
	public void extractRenderState(TournamentAngler angler, State state, float partialTicks) {
		super.extractRenderState(angler, state, partialTicks);
		HumanoidMobRenderer.extractHumanoidRenderState(angler, state, partialTicks, itemModelResolver);
		// Marking the angler as a passenger while in a boat makes the humanoid model use its
		// seated pose.
		state.profile = angler.profile(); state.boat = angler.boat(); state.moving = angler.moving(); state.isPassenger = state.boat;
		double time = angler.level().getGameTime() + partialTicks;
		// Profiles are offset by 37 ticks in the cycle. At game time 1000 with profile 2, the
		// cycle is 1074 % 240 = 114.
		state.cycle = (float) ((time + state.profile * 37) % 240.0);
		// When landAt is 0 the value is −1000, which is outside both the fight window (0, 120] and
		// the landing window (−30, 0].
		state.remaining = angler.landAt() == 0 ? -1000.0F : (float) (angler.landAt() - time);
		state.fish = angler.catchSize();
		// Aim point 0.52 above the water block's centre, made relative to the entity so it shares
		// the pose's local space.
		state.target = Vec3.atCenterOf(angler.water()).add(0.0, 0.52, 0.0).subtract(state.x, state.y, state.z);
	}

	// Repeats the body, arm and held-item transforms to find where the rod tip ends up relative to the entity.
	private Vec3 rodTip(State state) {
		var pose = new PoseStack();
		// Same in-boat lowering that submit applies to the body, so the tip lines up with the
		// drawn rod.
		if (state.boat) pose.translate(0.0, -0.35, 0.0);
		// Scale, body rotation, flip, model scale and the −1.501 shift are applied in that order.
		// setupAnim runs first so the right arm has the same angle as when it is drawn.
		pose.scale(state.scale, state.scale, state.scale); setupRotations(state, pose, state.bodyRot, state.scale); pose.scale(-1.0F, -1.0F, 1.0F); scale(state, pose); pose.translate(0.0, -1.501, 0.0); model.setupAnim(state);
		model.translateToHand(state, HumanoidArm.RIGHT, pose); pose.rotate(Axis.XP.rotationDegrees(-90.0F)); pose.rotate(Axis.YP.rotationDegrees(180.0F));
		// Places and tilts the held rod in the hand: a fixed offset, a 90° yaw, a 55° tilt and
		// 0.85 scale.
		pose.translate(0.0625F, 0.125F, -0.625F); pose.translate(0.0F, 0.25F, 0.15625F); pose.rotate(new Quaternionf().rotationXYZ(0.0F, Mth.HALF_PI, (float) Math.toRadians(55.0))); pose.scale(0.85F, 0.85F, 0.85F);
		// The pose starts from identity, so the transformed tip point is already relative to the
		// entity.
		var tip = pose.last().pose().transformPosition(0.375F, 0.4375F, 0.0F, new Vector3f()); return new Vec3(tip.x, tip.y, tip.z);
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		// The boat is turned to the body yaw and flipped like entity models. Its oars advance with
		// age only while moving.
		if (state.boat) { pose.pushPose(); pose.translate(0.0, 0.08, 0.0); pose.rotate(Axis.YP.rotationDegrees(180.0F - state.bodyRot)); pose.scale(-1.0F, -1.0F, 1.0F); var rowingBoat = new BoatRenderState(); rowingBoat.rowingTimeLeft = rowingBoat.rowingTimeRight = state.moving ? state.ageInTicks * 0.16F : 0.0F; collector.submitModel(boat, rowingBoat, pose, RenderTypes.entityCutout(Identifier.withDefaultNamespace("textures/entity/boat/oak.png")), state.lightCoords, OverlayTexture.NO_OVERLAY, -1, null, 0); pose.popPose(); }
		pose.pushPose(); if (state.boat) pose.translate(0.0, -0.35, 0.0); super.submit(state, pose, collector, camera); pose.popPose();
		// side is forward turned a quarter turn in the horizontal plane and is used for the
		// fight's sideways sway.
		var forward = Vec3.directionFromRotation(0.0F, state.bodyRot); var side = new Vec3(forward.z, 0.0, -forward.x); var tip = rodTip(state);
		// During idle casting the line is hidden from cycle 205 until the cycle wraps at 240.
		var end = state.target; boolean visible = state.fighting() || state.landing() || state.cycle < 205.0F;
		// Idle casting cycle: the line flies out over the first 20 ticks and is reeled back in between ticks 165 and 205.
		if (!state.fighting() && !state.landing()) end = tip.lerp(end, Math.clamp(state.cycle < 20.0F ? state.cycle / 20.0 : state.cycle > 165.0F ? (205.0F - state.cycle) / 40.0 : 1.0, 0.0, 1.0));
		// t runs from 0 to 1 as remaining falls from 120 to 0, pulling the end from the water
		// toward 1.5 ahead at the target's height while the sway of up to 0.8 fades out. Bass and
		// salmon also jump, for example remaining 105 gives t 0.125, sin(π/2) = 1, and a 0.7 rise.
		if (state.fighting()) { double t = 1.0 - state.remaining / 120.0; end = state.target.lerp(forward.scale(1.5).add(0.0, state.target.y, 0.0), t); end = end.add(side.scale(Math.sin(state.ageInTicks * 0.22) * 0.8 * (1.0 - t))); if (state.fish.species() == FishSpecies.LARGEMOUTH_BASS || state.fish.species() == FishSpecies.SMALLMOUTH_BASS || state.fish.species() == FishSpecies.SALMON) end = end.add(0.0, Math.max(0.0, Math.sin(t * Math.PI * 4.0)) * 0.7, 0.0); }
		// Landing holds the fish 0.8 ahead, at height 1.15, or 0.8 in a boat.
		if (state.landing()) end = forward.scale(0.8).add(0.0, state.boat ? 0.8 : 1.15, 0.0);
		// Each segment is dropped by 4·sag·a(1−a), which peaks at the midpoint at the full sag.
		// That is 0.4 for a slack idle line and 0.12 while fighting. The end is copied into finish
		// so the drawing lambda can capture it.
		if (visible) { var finish = end; float width = Minecraft.getInstance().gameRenderer.gameRenderState().windowRenderState.appropriateLineWidth; collector.submitCustomGeometry(pose, RenderTypes.lines(), (matrix, vertices) -> { for (int i = 0; i < 24; i++) { double a = i / 24.0, b = (i + 1) / 24.0, sag = state.fighting() ? 0.12 : 0.4; var p0 = tip.lerp(finish, a).add(0.0, -4.0 * sag * a * (1.0 - a), 0.0); var p1 = tip.lerp(finish, b).add(0.0, -4.0 * sag * b * (1.0 - b), 0.0); var normal = p1.subtract(p0).normalize(); for (var p : new Vec3[] { p0, p1 }) vertices.addVertex(matrix, (float) p.x, (float) p.y, (float) p.z).setColor(0xFF302B23).setNormal(matrix, (float) normal.x, (float) normal.y, (float) normal.z).setLineWidth(width); } }); }
		// The fish faces across the body's yaw and wags ±18° while fighting.
		if (state.fighting() || state.landing()) { pose.pushPose(); pose.translate(end.x, end.y, end.z); pose.rotate(Axis.YP.rotationDegrees(-state.bodyRot + 90.0F)); if (state.fighting()) pose.rotate(Axis.YP.rotationDegrees((float) Math.sin(state.ageInTicks * 0.5) * 18.0F)); fish.submit(state.fish, pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0); pose.popPose(); }
	}

	/**
	 * The fight covers the 120 ticks before landAt, and landing covers the 30 ticks after it.
	 */
	public static final class State extends HumanoidRenderState { public int profile; public boolean boat, moving; public float cycle, remaining; public Vec3 target = Vec3.ZERO; public BassSize fish; public boolean fighting() { return remaining > 0 && remaining <= 120; } public boolean landing() { return remaining <= 0 && remaining > -30; } }
	public static final class Model extends HumanoidModel<State> {
		public Model(ModelPart root) { super(root); }
		@Override
		public void setupAnim(State state) {
			// While fighting, the left arm bobs by up to ±0.15 around its held angle.
			super.setupAnim(state); float fight = state.fighting() ? (float) Math.sin(state.ageInTicks * 0.65) * 0.15F : 0.0F;
			// During the first 20 cycle ticks the casting arm swings from −2.5 to −1.1, then rests
			// at −0.85. While fighting it is held at −1.1.
			rightArm.xRot = state.fighting() ? -1.1F : state.cycle < 20.0F ? -2.5F + state.cycle * 0.07F : -0.85F; rightArm.yRot = -0.15F; rightArm.zRot = 0.08F;
			leftArm.xRot = -0.8F + fight; leftArm.yRot = -0.45F; leftArm.zRot = -0.35F;
			// In the boat both legs are raised forward and splayed slightly apart.
			if (state.boat) { leftLeg.xRot = rightLeg.xRot = -1.35F; rightLeg.yRot = 0.22F; leftLeg.yRot = -0.22F; }
		}
	}
}
