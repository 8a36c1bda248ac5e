// Stand-in for Minecraft: draws the bobber and the line from it to the angler's hand.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.phys.Vec3;

public class FishingHookRenderer extends EntityRenderer<FishingHook, FishingHookRenderState> {
	private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/fishing_hook.png");
	private static final int SEGMENTS = 16;

	public FishingHookRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public FishingHookRenderState createRenderState() {
		return new FishingHookRenderState();
	}

	/** The arm whose hand holds a fishing rod (the main arm unless only the off hand has one). */
	public static HumanoidArm getHoldingArm(Player player) {
		HumanoidArm main = player.getMainArm();
		return player.getMainHandItem().getItem() instanceof FishingRodItem ? main
				: main == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
	}

	@Override
	public void extractRenderState(FishingHook hook, FishingHookRenderState state, float partialTick) {
		super.extractRenderState(hook, state, partialTick);
		Player player = hook.getPlayerOwner();
		if (player == null) {
			state.lineOriginOffset = Vec3.ZERO;
			return;
		}
		float swing = (float) Math.sin(Math.sqrt(player.getSwingAnimation(partialTick)) * Math.PI);
		Vec3 hand = getPlayerHandPos(player, swing, partialTick);
		// The line is drawn from 0.25 above the hook to the hand.
		state.lineOriginOffset = hand.subtract(state.x, state.y + 0.25, state.z);
	}

	/** The rod hand: beside and in front of the body at shoulder height, pushed out by a swing. */
	private Vec3 getPlayerHandPos(Player player, float swingAmount, float partialTicks) {
		// This always gives the third-person hand position; in first person, Minecraft places the
		// line end relative to the camera instead.
		int side = getHoldingArm(player) == HumanoidArm.RIGHT ? 1 : -1;
		float body = (float) Math.toRadians(Mth.lerp(partialTicks, player.yBodyRotO, player.yBodyRot));
		double sin = Math.sin(body), cos = Math.cos(body);
		double reach = 0.8 + swingAmount * 0.2;
		Vec3 feet = player.getPosition(partialTicks);
		return feet.add(-sin * reach - cos * 0.35 * side, player.getEyeHeight() - 0.45, cos * reach - sin * 0.35 * side);
	}

	@Override
	public void submit(FishingHookRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		// The bobber: a half-block card facing the camera.
		pose.pushPose();
		pose.scale(0.5F, 0.5F, 0.5F);
		pose.rotate(camera.orientation);
		int light = state.lightCoords;
		collector.submitCustomGeometry(pose, RenderTypes.entityCutout(TEXTURE), (p, vc) -> {
			float[][] corners = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};
			for (float[] c : corners) {
				vc.addVertex(p, c[0], c[1], 0).setColor(-1).setUv(c[2], c[3]).setOverlay(OverlayTexture.NO_OVERLAY)
						.setLight(light).setNormal(p, 0, 1, 0);
			}
		});
		pose.popPose();
		// The line hangs in a gentle curve from the bobber to the hand.
		Vec3 a = state.lineOriginOffset;
		collector.submitCustomGeometry(pose, RenderTypes.lines(), (p, vc) -> {
			for (int i = 0; i < SEGMENTS; i++) {
				Vec3 p0 = point(a, i / (float) SEGMENTS), p1 = point(a, (i + 1) / (float) SEGMENTS);
				Vec3 n = p1.subtract(p0).normalize();
				for (Vec3 v : new Vec3[] {p0, p1}) {
					vc.addVertex(p, (float) v.x, (float) v.y, (float) v.z).setColor(0xFF000000)
							.setNormal(p, (float) n.x, (float) n.y, (float) n.z).setLineWidth(1);
				}
			}
		});
		pose.popPose();
	}

	private static Vec3 point(Vec3 a, float t) {
		return new Vec3(a.x * t, a.y * (t * t + t) * 0.5 + 0.25, a.z * t);
	}
}
