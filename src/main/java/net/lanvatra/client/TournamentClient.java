/*
 * Holds the client's copy of the tournament state and draws the personal HUD. Snapshot packets
 * replace the static view and record the tick they arrived on. A tick counter, which advances only
 * while the game isn't pausing, lets remaining() count down between snapshots. When a listed
 * player sees the phase change, a large centred flash appears, and the finish also sends a chat
 * summary. Disconnecting clears the view and counters, so the board, HUD and screen fall back to
 * their registration defaults.
 */
package net.lanvatra.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.lanvatra.LanvaTra;
import net.lanvatra.TournamentData;
import net.lanvatra.TournamentNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class TournamentClient {
    private static TournamentData.View view;
    private static long receivedTick;
    private static long ticks;
    private static long flashUntil;
    private static String flash = "";
    public static TournamentData.View view() { return view; }
    /**
     * Subtracts the ticks elapsed since the snapshot from its remaining count, clamped at zero.
     * For example, 200 remaining received at tick 50 gives 130 at tick 120.
     */
    public static long remaining() { return view == null ? 0 : Math.max(0, view.remaining() - (ticks - receivedTick)); }
    /**
     * Finds the local player's row by comparing UUID strings. Returns null when there is no view,
     * no player or no matching row.
     */
    public static TournamentData.Row own() { var p = Minecraft.getInstance().player; return view != null && p != null ? view.rows().stream().filter(r -> r.id().equals(p.getUUID().toString())).findFirst().orElse(null) : null; }
    public static String status() {
        // Before any snapshot arrives, the status reads as open registration.
        if (view == null) return "Registration open";
        return switch (view.phase()) {
            case REGISTRATION -> "Registration open"; case COUNTDOWN -> "Starts in " + TournamentData.time(remaining());
            case RUNNING -> TournamentData.time(remaining()) + " remaining"; case FINISHED -> view.cancelled() ? "Tournament cancelled" : "Final results";
        };
    }

    public static void register() {
        // The handler body is queued onto the client thread with execute, where the tick and HUD
        // callbacks also read these fields.
        ClientPlayNetworking.registerGlobalReceiver(TournamentNetworking.Snapshot.TYPE, (packet, context) -> context.client().execute(() -> {
            TournamentData.View previous = view;
            view = TournamentData.JSON.fromJson(packet.json(), TournamentData.View.class); receivedTick = ticks;
            // Effects fire only when the same event changes phase and the player has a row in the
            // new view. The first snapshot after connecting has no previous view, so it shows
            // nothing.
            if (previous != null && previous.event().equals(view.event()) && previous.phase() != view.phase() && own() != null) {
                // Thirty ticks is a 1.5-second flash at the client's 20 ticks per second; the
                // finish flash lasts 80 ticks, or four seconds.
                if (view.phase() == TournamentData.Phase.RUNNING) { flash = "GO!"; flashUntil = ticks + 30; }
                if (view.phase() == TournamentData.Phase.FINISHED) {
                    flash = view.cancelled() ? "CANCELLED" : "LINES OUT!"; flashUntil = ticks + 80;
                    // Every row ranked 1 counts as a winner, so ties list several names under
                    // "Winners". If no row has a catch, no winner is named.
                    String result = view.cancelled() ? "Tournament cancelled."
                        : view.rows().stream().noneMatch(r -> r.catches() > 0) ? "Tournament complete — no eligible catches."
                        : "Tournament complete! Winner" + (view.rows().stream().filter(r -> r.rank() == 1).count() > 1 ? "s: " : ": ") + String.join(", ", view.rows().stream().filter(r -> r.rank() == 1).map(r -> r.name() + " (" + TournamentData.weight(r.weight()) + ")").toList());
                    context.client().player.sendSystemMessage(Component.literal(result + " Open a scoreboard for results."));
                }
            }
            // The open flag replaces the current screen with a fresh one. Otherwise an already
            // open TournamentScreen is handed the session and operator flag to update itself.
            if (packet.open()) context.client().setScreenAndShow(new TournamentScreen(packet.session(), packet.operator()));
            else if (context.client().gui.screen() instanceof TournamentScreen s) s.updated(packet.session(), packet.operator());
        }));
        // Resetting ticks together with the view makes remaining() zero until the next snapshot.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> { view = null; flash = ""; flashUntil = 0; ticks = 0; });
        // While the game is pausing the counter stops, so countdowns shown locally freeze too.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> { if (!mc.gui.isPausing()) ticks++; });
        // The HUD element is drawn before the chat layer.
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, LanvaTra.id("tournament"), (g, d) -> render(g));
    }

    private static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        var own = own();
        // Nothing is drawn for players without a row, while the HUD is hidden, or once the finish
        // flash has expired.
        if (own == null || mc.gui.hud.isHidden() || view.phase() == TournamentData.Phase.FINISHED && ticks >= flashUntil) return;
        if (ticks < flashUntil || view.phase() != TournamentData.Phase.FINISHED) {
            g.text(mc.font, "Tournament | " + status(), 8, 8, 0xFFFFDC7C);
            g.text(mc.font, "Best " + own.bag() + "/" + view.limit() + ": " + TournamentData.weight(own.weight()) + " | Rank: " + own.rank() + "/" + view.rows().size(), 8, 20, 0xFFFFFFFF);
        }
        String cue = ticks < flashUntil ? flash : "";
        // During the last three seconds of the countdown, show the seconds left.
        if (view.phase() == TournamentData.Phase.COUNTDOWN && remaining() > 0 && remaining() <= 60) cue = Long.toString((remaining() + 19) / 20);
        if (!cue.isEmpty()) {
            // Centres the cue 35 pixels above the screen middle at three times normal size. The
            // text is then shifted by half its width in the scaled space.
            g.pose().pushMatrix(); g.pose().translate(g.guiWidth() / 2F, g.guiHeight() / 2F - 35); g.pose().scale(3, 3);
            g.text(mc.font, cue, -mc.font.width(cue) / 2, -4, 0xFFFFDC7C); g.pose().popMatrix();
        }
    }

}
