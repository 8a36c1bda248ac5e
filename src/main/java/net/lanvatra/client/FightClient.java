/*
 * Client side of the fish fight. It keeps the latest fight State from the server, sends Reel
 * packets saying whether use is held, and draws a tension bar above the hotbar. tick runs every
 * client tick, follows which hook is under control, and sends a Reel when the held value changes
 * or on every fourth tick otherwise. releaseRequired makes the player let go of use after control
 * starts or ends, and suppressUse reports when the normal use action should be blocked.
 */
package net.lanvatra.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class FightClient {
	private static net.lanvatra.FightNetworking.State state; private static int heartbeat; private static boolean lastHeld, releaseRequired; private static int controlHook = -1;
	public static net.lanvatra.FightNetworking.State state() { return state; }
	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(net.lanvatra.FightNetworking.State.TYPE, (payload, context) -> context.client().execute(() -> {
			// Phase 0 clears the state only when it names the current hook, so a late end packet
			// for an old hook cannot wipe a newer fight.
			if (payload.phase() == 0) { if (state != null && state.hookId() == payload.hookId()) state = null; } else state = payload;
		}));
		// Disconnecting resets every field except heartbeat.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> { state = null; lastHeld = releaseRequired = false; controlHook = -1; });
		ClientTickEvents.END_CLIENT_TICK.register(FightClient::tick);
		HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, net.lanvatra.LanvaTra.id("fight"), (g, d) -> render(g));
	}

	/**
	 * Controls are active only when the player has a hook and that hook reports controls on.
	 */
	public static boolean controlsActive() { LocalPlayer p = Minecraft.getInstance().player; return p != null && p.fishing != null && ((net.lanvatra.HookAccess) p.fishing).lanvatra$controls(); }
	public static boolean suppressUse() {
		Minecraft mc = Minecraft.getInstance(); if (mc.player == null) return false;
		if (!releaseRequired && FlyCastClient.canRecast()) return false;
		// Use is blocked while a release is pending, while use is still held after control ended,
		// or during control unless sneaking. Each && binds tighter than the || around it.
		return releaseRequired || controlHook != -1 && !controlsActive() && mc.options.keyUse.isDown() || controlsActive() && !mc.player.isShiftKeyDown();
	}

	private static void tick(Minecraft mc) {
		// Letting go of use clears any pending release.
		boolean down = mc.options.keyUse.isDown(); if (!down) releaseRequired = false;
		// If control ends while use is held, the key must be released before suppressUse stops
		// blocking.
		if (!controlsActive()) { if (controlHook != -1 && down) releaseRequired = true; controlHook = -1; state = null; lastHeld = false; return; }
		// On a new hook, a key that was already down must be released before it counts as reeling.
		if (controlHook != mc.player.fishing.getId()) { controlHook = mc.player.fishing.getId(); releaseRequired = down; lastHeld = false; heartbeat = 0; }
		// State that belongs to a different hook is dropped.
		if (state != null && state.hookId() != mc.player.fishing.getId()) state = null;
		boolean held = mc.gui.screen() == null && down && !releaseRequired && !mc.player.isShiftKeyDown() && !FlyCastClient.canRecast() && !FlyCastClient.active();
		// While held stays unchanged, the counter sends a packet on every fourth tick.
		if (held != lastHeld || ++heartbeat >= 4) {
			if (ClientPlayNetworking.canSend(net.lanvatra.FightNetworking.Reel.TYPE)) ClientPlayNetworking.send(new net.lanvatra.FightNetworking.Reel(mc.player.fishing.getId(), held));
			lastHeld = held; heartbeat = 0;
		}
	}

	private static void render(GuiGraphicsExtractor g) {
		Minecraft mc = Minecraft.getInstance(); if (state == null || !controlsActive() || mc.gui.screen() != null || mc.gui.hud.isHidden()) return;
		// The bar rises past extra heart rows, each row taking 10 − (rows − 2) pixels and at least
		// 3. For example, 40 health gives 2 rows and a 10-pixel lift, and 60 health gives 3 rows
		// and 2 × 9 = 18 pixels.
		int heartRows = (int) Math.ceil((mc.player.getMaxHealth() + mc.player.getAbsorptionAmount()) / 20.0F), extraRows = Math.max(0, heartRows - 1) * Math.max(3, 10 - (heartRows - 2));
		int cx = g.guiWidth() / 2, left = cx - 51, top = g.guiHeight() - 59 - extraRows, border = 0xFF181818;
		g.fill(left + 1, top, left + 101, top + 7, border); g.fill(left, top + 1, left + 1, top + 6, border); g.fill(left + 101, top + 1, left + 102, top + 6, border);
		for (int i = 0; i < 100; i++) {
			// The outer 22 columns on each side are red danger and the middle 56 are green. The
			// top and bottom rows are lighter and darker shades.
			boolean danger = i < 22 || i >= 78; g.fill(left + 1 + i, top + 1, left + 2 + i, top + 6, danger ? 0xFFA44836 : 0xFF708B35);
			g.fill(left + 1 + i, top + 1, left + 2 + i, top + 2, danger ? 0xFFCC7253 : 0xFFA6B85B); g.fill(left + 1 + i, top + 5, left + 2 + i, top + 6, danger ? 0xFF693125 : 0xFF435522);
		}
		// Tension is clamped to 0..1 and mapped onto 0..99 pixels, and a bordered 2-pixel marker
		// is drawn there.
		int marker = left + 1 + Math.round(Math.clamp(state.tension(), 0.0F, 1.0F) * 99.0F); g.fill(marker - 1, top - 1, marker + 3, top + 8, border); g.fill(marker, top, marker + 2, top + 7, 0xFFE7E7CD);
		if (state.phase() == 1) {
			Component cue = Component.translatable("hud.lanvatra.snap"); int cueLeft = cx - mc.font.width(cue)/2, cueTop = top - 12;
			// The cue is drawn dark at the eight surrounding offsets to give the text an outline.
			for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) if (dx != 0 || dy != 0) g.text(mc.font, cue, cueLeft+dx, cueTop+dy, 0xFF080808, false);
			g.text(mc.font, cue, cueLeft, cueTop, 0xFFFFED9E, false);
		}
	}
}
