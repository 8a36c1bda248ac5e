/*
 * Mouse deltas enter through motion only while active holds, and they add up between ticks. At
 * each tick's end they advance the local stroke, drive the FlyLineMotion simulation, and go to the
 * server as one Motion packet. Extraction then turns the simulated nodes into world points, and
 * submit collection draws them.
 */
package net.lanvatra.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.lanvatra.LanvaTra;
import net.lanvatra.FlyCasting;
import net.lanvatra.HookAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;

/**
 * Client side of the fly-cast gesture: accumulates mouse motion while casting,
 * reports it to the server once per tick and draws the moving line.
 */
public final class FlyCastClient {
	private static float dx;
	private static float dy;
	private static FlyCasting.Stroke stroke = new FlyCasting.Stroke();
	private static boolean wasCasting;
	private static FlyLineMotion lineMotion = new FlyLineMotion();
	/**
	 * Extraction writes this field and submit collection reads it. It is always replaced by a new
	 * immutable list and never changed in place, so a reader holding it sees one whole frame.
	 */
	private static volatile List<Vec3> points = List.of();

	/** Whether a fly rod may start a new cast while the previous hook is still out. */
	public static boolean canRecast() {
		LocalPlayer player = Minecraft.getInstance().player;
		return player != null
			&& player.fishing != null
			&& ((HookAccess) player.fishing).lanvatra$canRecast()
			&& (player.getMainHandItem().is(LanvaTra.FLY_ROD) || player.getOffhandItem().is(LanvaTra.FLY_ROD));
	}

	public static boolean active() {
		Minecraft minecraft = Minecraft.getInstance();
		// Casting needs a player with no screen open who is using a fly rod, and either no hook
		// out or a hook that allows recasting.
		return minecraft.player != null
			&& minecraft.gui.screen() == null
			&& minecraft.player.isUsingItem()
			&& minecraft.player.getUseItem().is(LanvaTra.FLY_ROD)
			&& (minecraft.player.fishing == null || canRecast());
	}

	/**
	 * Returns false and ignores the deltas when not casting. Returns true when they were added to
	 * the cast.
	 */
	public static boolean motion(double mouseDx, double mouseDy) {
		if (!active()) return false;
		dx += mouseDx;
		dy += mouseDy;
		return true;
	}

	public static void register() {
		ClientTickEvents.END_CLIENT_TICK.register(m -> {
			if (active()) {
				// Mouse motion accumulates between ticks and is reported once per tick.
				wasCasting = true;
				stroke.move(dx, dy, m.level.getGameTime());
				lineMotion.tick(stroke.direction, stroke.swings, stroke.aim);
				ClientPlayNetworking.send(new FlyCasting.Motion(dx, dy));
				dx = dy = 0;
			} else if (wasCasting) {
				// This runs once when casting stops. A new stroke and line make the next cast
				// start from rest, and leftover deltas are dropped.
				wasCasting = false;
				stroke = new FlyCasting.Stroke();
				lineMotion = new FlyLineMotion();
				dx = dy = 0;
			}
		});
		// Build the line points during extraction; they are drawn when submits are collected.
		LevelExtractionEvents.END_EXTRACTION.register(c -> {
			if (!active()) {
				points = List.of();
				return;
			}
			Minecraft minecraft = Minecraft.getInstance();
			float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
			Vec3 tip = RodLineOrigin.firstPerson(partial);
			if (tip == null) tip = minecraft.player.getEyePosition(partial);
			// The line runs along the player's yaw, tilted slightly upward.
			Vec3 direction = Vec3.directionFromRotation(-8, minecraft.player.getYRot());
			ArrayList<Vec3> next = new ArrayList<>();
			for (int i = 0; i <= FlyLineMotion.SEGMENTS; i++) {
				Vec3 local = lineMotion.point(i, partial);
				next.add(tip.add(direction.scale(local.z)).add(0, local.y, 0));
			}
			points = List.copyOf(next);
		});
		LevelRenderEvents.COLLECT_SUBMITS.register(c -> {
			// The list is read once into a local, so every segment in this frame uses the same
			// points.
			List<Vec3> source = points;
			if (source.isEmpty()) return;
			Vec3 camera = c.levelState().cameraRenderState.pos;
			float width = Minecraft.getInstance().gameRenderer.gameRenderState().windowRenderState.appropriateLineWidth;
			c.submitNodeCollector().submitCustomGeometry(c.poseStack(), RenderTypes.lines(), (pose, consumer) -> {
				for (int i = 1; i < source.size(); i++) {
					// Points are made relative to the camera. Both ends of a segment get its
					// direction as their normal, which the lines render type uses.
					Vec3 a = source.get(i - 1).subtract(camera);
					Vec3 b = source.get(i).subtract(camera);
					Vec3 normal = b.subtract(a).normalize();
					for (Vec3 p : new Vec3[]{a, b}) {
						consumer.addVertex(pose, (float) p.x, (float) p.y, (float) p.z)
							.setColor(0xFF302B23)
							.setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z)
							.setLineWidth(width);
					}
				}
			});
		});
	}
}
