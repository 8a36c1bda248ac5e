/*
 * A panel for the tournament with three modes chosen by the settings and competitors flags:
 * standings, rules and bot competitors. init builds only the current mode's widgets, and every
 * mode switch or edit calls rebuildWidgets to run it again. Anything that must survive a rebuild
 * is therefore kept in fields such as mask, speciesPage, botCount and the edit boxes. Data is read
 * from TournamentClient's view, and changes go to the server as Action packets stamped with the
 * session, event and revision. New snapshots reach the screen through updated, and editing is
 * enabled only for an operator during registration.
 */
package net.lanvatra.client;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.lanvatra.FishSpecies;
import net.lanvatra.TournamentBots;
import net.lanvatra.TournamentData;
import net.lanvatra.TournamentNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TournamentScreen extends Screen {
    /**
     * This token comes from the opening packet; a snapshot carrying zero or a different token
     * closes the screen.
     */
    private long session;
    private boolean operator;
    /**
     * When neither settings nor competitors is set, the standings page is shown.
     */
    private boolean settings;
    /**
     * Standings page index, six rows per page, clamped again while rendering.
     */
    private int page;
    /**
     * Holds one bit per species ordinal for eligible species. It is loaded from the view when
     * Rules opens and toggled locally until saved.
     */
    private int mask;
    private int speciesPage;
    /**
     * Holds only the current species page's buttons and is cleared on each init, so refreshSpecies
     * relabels just those buttons.
     */
    private final Map<FishSpecies, Button> speciesButtons = new EnumMap<>(FishSpecies.class);
    /**
     * The boxes are kept across rebuilds so typed text survives species paging. Setting them to
     * null makes the next build reload the view's values.
     */
    private EditBox minutes, limit, countdown;
    private String error = "";
    private String confirm = "";
    /**
     * Phase and membership as of the last init, compared in updated to decide whether to rebuild.
     */
    private TournamentData.Phase phase;
    private boolean joined;
    private boolean competitors;
    private int botCount;
    private TournamentBots.Difficulty difficulty = TournamentBots.Difficulty.NORMAL;

    public TournamentScreen(long session, boolean operator) { super(Component.literal("Fish On Tournament")); this.session = session; this.operator = operator; }
    public void updated(long token, boolean op) {
        // A zero token or one from another session closes the screen.
        if (token == 0 || token != session) { onClose(); return; }
        // Rebuilds and returns to standings on an operator or phase change, or on a membership
        // change outside Rules. Otherwise the snapshot leaves typed input alone.
        if (operator != op || phase != TournamentClient.view().phase() || (!settings && joined != (TournamentClient.own() != null))) { operator = op; settings = false; competitors = false; confirm = ""; rebuildWidgets(); }
    }
    /**
     * These two centre a 350 by 238 panel.
     */
    private int left() { return (width - 350) / 2; }
    private int top() { return (height - 238) / 2; }
    private Button button(String label, int x, int y, int w, Runnable action) { return addRenderableWidget(Button.builder(Component.literal(label), b -> action.run()).bounds(x, y, w, 20).build()); }

    @Override protected void init() {
        speciesButtons.clear();
        // With no view, the screen builds no widgets.
        TournamentData.View v = TournamentClient.view(); if (v == null) return;
        phase = v.phase(); joined = TournamentClient.own() != null; int x = left(), y = top();
        button("Standings", x + 8, y + 30, 86, () -> { settings = false; competitors = false; confirm = ""; rebuildWidgets(); });
        // Rules loads the saved species mask and clears the boxes so they refill from the view.
        button("Rules", x + 98, y + 30, 66, () -> { competitors = false; settings = true; mask = TournamentClient.view().species(); speciesPage = 0; minutes = countdown = limit = null; confirm = ""; rebuildWidgets(); });
        button("Competitors", x + 168, y + 30, 108, () -> {
            // Competitors starts from the saved bot count and skill, discarding earlier unsaved
            // choices.
            settings = false; competitors = true; botCount = TournamentClient.view().botCount();
            difficulty = TournamentClient.view().difficulty(); rebuildWidgets();
        });
        button("Done", x + 280, y + 30, 62, this::onClose);
        if (competitors) {
            button("Bots: " + (botCount == 0 ? "Off" : botCount), x + 12, y + 76, 154, () -> {
                // Cycles Off, 3, 5, 10, then back to Off; any other value also resets to Off.
                botCount = switch (botCount) { case 0 -> 3; case 3 -> 5; case 5 -> 10; default -> 0; };
                rebuildWidgets();
            }).active = editable();
            button("Skill: " + difficulty.label, x + 178, y + 76, 160, () -> {
                // Steps to the next difficulty by ordinal, wrapping modulo three.
                difficulty = TournamentBots.Difficulty.values()[(difficulty.ordinal() + 1) % 3];
                rebuildWidgets();
            }).active = editable();
            if (editable()) button("Save competitors", x + 12, y + 204, 154, () -> {
                TournamentData.View current = TournamentClient.view();
                // Resends the view's saved rules unchanged, taking only the bot count and skill
                // from this page.
                ClientPlayNetworking.send(new TournamentNetworking.Action(session, current.event(),
                    current.revision(), "bots", current.minutes(), current.limit(), current.species(),
                    current.countdown(), botCount, difficulty.ordinal()));
                competitors = false; rebuildWidgets();
            });
        }
        else if (settings) {
            // A box from the previous build keeps its text, while a null box falls back to the
            // view's saved value.
            String minuteText = minutes == null ? Integer.toString(v.minutes()) : minutes.getValue();
            String limitText = limit == null ? Integer.toString(v.limit()) : limit.getValue();
            String countdownText = countdown == null ? Integer.toString(v.countdown()) : countdown.getValue();
            minutes = field(x + 12, y + 73, minuteText, "Minutes");
            limit = field(x + 126, y + 73, limitText, "Bag limit");
            countdown = field(x + 240, y + 73, countdownText, "Start delay");
            // Twelve species per page, laid out in three columns.
            for (FishSpecies species : FishSpecies.values()) if (species.ordinal() / 12 == speciesPage) {
                // The species ordinal picks its bit in mask, which the button toggles with XOR.
                int bit = 1 << species.ordinal();
                // Column is ordinal mod 3 and row is (ordinal mod 12) / 3. For example, ordinal 14
                // on page 1 lands in column 2, row 0.
                Button b = button(label(species), x + 8 + species.ordinal() % 3 * 113, y + 106 + species.ordinal() % 12 / 3 * 21, 109, () -> { mask ^= bit; refreshSpecies(); });
                b.active = editable(); speciesButtons.put(species, b);
            }
            button("Previous species", x + 122, y + 207, 108,
                () -> { speciesPage = Math.max(0, speciesPage - 1); rebuildWidgets(); }).active = speciesPage > 0;
            button("Next species", x + 234, y + 207, 108, () -> {
                // The last page is (count - 1) / 12, so 20 species give pages 0 and 1.
                speciesPage = Math.min((FishSpecies.values().length - 1) / 12, speciesPage + 1);
                rebuildWidgets();
            }).active = speciesPage < (FishSpecies.values().length - 1) / 12;
            if (editable()) button("Save rules", x + 8, y + 207, 108, () -> {
                try {
                    // Parsing inside the try means non-numeric text shows an error instead of
                    // sending.
                    int m = Integer.parseInt(minutes.getValue()), l = Integer.parseInt(limit.getValue()), c = Integer.parseInt(countdown.getValue());
                    // The bounds match the labels drawn on this page, and at least one species bit
                    // must be set.
                    if (m < 1 || m > 120 || l < 1 || l > 20 || c < 3 || c > 60 || mask == 0) { error = "Use 1–120 min, 1–20 fish, 3–60 sec; select species."; return; }
                    // On success the screen returns to standings; the server's result arrives in a
                    // later snapshot.
                    send("configure", m, l, mask, c); settings = false; error = ""; rebuildWidgets();
                } catch (NumberFormatException e) { error = "Enter whole numbers for the three timer/bag fields."; }
            });
        }
        else {
            // These two page buttons are not rebuilt, because rendering reads page directly. The
            // last page is (rows - 1) / 6, so 13 rows give pages 0 to 2.
            button("<", x + 8, y + 178, 30, () -> page = Math.max(0, page - 1));
            button(">", x + 44, y + 178, 30, () -> page = Math.min(Math.max(0, (TournamentClient.view().rows().size() - 1) / 6), page + 1));
            if (phase == TournamentData.Phase.REGISTRATION) {
                // Join or leave is chosen from current membership, both for the label and again at
                // click time.
                button(TournamentClient.own() == null ? "Join tournament" : "Leave tournament", x + 8, y + 204, 142,
                    () -> send(TournamentClient.own() == null ? "join" : "leave"));
                if (operator) button("Start", x + 236, y + 204, 106, () -> send("start"));
            } else if (operator) {
                // Destructive actions need a second click to confirm.
                String action = phase == TournamentData.Phase.FINISHED ? "reset" : "cancel";
                // The first click stores the action in confirm and relabels the button; a second
                // click sends it. Changing mode clears confirm.
                button(confirm.equals(action) ? "Confirm " + action : (phase == TournamentData.Phase.FINISHED ? "New tournament" : "Cancel event"), x + 206, y + 204, 136, () -> {
                    if (confirm.equals(action)) { send(action); confirm = ""; }
                    else { confirm = action; rebuildWidgets(); }
                });
            }
        }
    }
    /**
     * Shared gate for every edit widget and save button.
     */
    private boolean editable() { return operator && phase == TournamentData.Phase.REGISTRATION; }
    /**
     * A maximum length of three fits the largest accepted value, 120.
     */
    private EditBox field(int x, int y, String value, String label) { EditBox f = addRenderableWidget(new EditBox(font, x, y, 98, 20, Component.literal(label))); f.setMaxLength(3); f.setValue(value); f.setEditable(editable()); return f; }
    private String label(FishSpecies s) { return ((mask & 1 << s.ordinal()) != 0 ? "[x] " : "[ ] ") + s.displayName().getString(); }
    private void refreshSpecies() { speciesButtons.forEach((s, b) -> b.setMessage(Component.literal(label(s)))); }
    /**
     * Actions that don't change rules resend the view's current settings.
     */
    private void send(String action) { TournamentData.View v = TournamentClient.view(); send(action, v.minutes(), v.limit(), v.species(), v.countdown()); }
    private void send(String action, int minutes, int limit, int species, int countdown) {
        // Event and revision are read from the newest view at send time.
        TournamentData.View v = TournamentClient.view(); ClientPlayNetworking.send(new TournamentNetworking.Action(session, v.event(), v.revision(), action, minutes, limit, species, countdown));
    }
    /**
     * The game keeps running while the panel is open.
     */
    @Override public boolean isPauseScreen() { return false; }
    /**
     * No background is drawn, so only the panel fill below covers the world.
     */
    @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) { }
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        TournamentData.View v = TournamentClient.view(); if (v == null) return;
        int x = left(), y = top(); g.fill(x, y, x + 350, y + 238, 0xF021302A); g.outline(x, y, 350, 238, 0xFFBFA566);
        g.centeredText(font, title, x + 175, y + 8, 0xFFFFDC7C); g.centeredText(font, TournamentClient.status(), x + 175, y + 20, 0xFFDAE6D2);
        if (competitors) {
            g.text(font, "Choose simulated anglers", x + 12, y + 60, 0xFFFFDC7C);
            g.text(font, "Bots: Off / 3 / 5 / 10", x + 12, y + 110, 0xFFC8D4C0);
            g.text(font, "Compete alongside you and other players.", x + 12, y + 130, 0xFFC8D4C0);
            g.text(font, "Higher skill means fewer missed or lost fish.", x + 12, y + 146, 0xFFC8D4C0);
            g.text(font, "Same local species, conditions and size rolls.", x + 12, y + 162, 0xFFC8D4C0);
            g.text(font, "One best fish = biggest-fish tournament.", x + 12, y + 178, 0xFFC8D4C0);
            if (!editable()) g.text(font, "Only an OP can edit during registration.", x + 12, y + 208, 0xFFC8D4C0);
        } else if (settings) {
            g.text(font, "Minutes (1–120)", x + 12, y + 60, 0xFFFFFFFF); g.text(font, "Best fish (1–20)", x + 126, y + 60, 0xFFFFFFFF);
            g.text(font, "Delay sec (3–60)", x + 240, y + 60, 0xFFFFFFFF); g.text(font, "Eligible species", x + 12, y + 96, 0xFFFFDC7C);
            g.text(font, "Best bag wins; biggest fish breaks a weight tie.", x + 12, y + 191, 0xFFC8D4C0);
            if (!error.isEmpty()) g.text(font, error, x + 8, y + 225, 0xFFFF8888);
        } else {
            g.text(font, "#   Angler", x + 10, y + 60, 0xFFC8D4C0); g.text(font, "Weight", x + 152, y + 60, 0xFFC8D4C0);
            g.text(font, "Bag", x + 227, y + 60, 0xFFC8D4C0); g.text(font, "Caught", x + 278, y + 60, 0xFFC8D4C0);
            // Page is clamped because rows can shrink between snapshots.
            int lastPage = Math.max(0, (v.rows().size() - 1) / 6); page = Math.min(page, lastPage);
            for (int i = 0; i < 6 && page * 6 + i < v.rows().size(); i++) {
                TournamentData.Row r = v.rows().get(page * 6 + i); int yy = y + 75 + i * 16;
                // A rank-1 row turns gold only if it has a catch, so an all-zero tie isn't
                // highlighted.
                int col = r.rank() == 1 && r.catches() > 0 ? 0xFFFFDC7C : 0xFFFFFFFF;
                // The local player's row gets a darker band behind it.
                if (TournamentClient.own() != null && r.id().equals(TournamentClient.own().id())) g.fill(x + 6, yy - 2, x + 344, yy + 12, 0xFF395448);
                g.text(font, r.rank() + ". " + font.plainSubstrByWidth((r.bot() ? "* " : "") + r.name(), 112), x + 10, yy, col);
                g.text(font, TournamentData.weight(r.weight()), x + 152, yy, col); g.text(font, r.bag() + "/" + v.limit(), x + 227, yy, col);
                g.text(font, Integer.toString(r.catches()), x + 286, yy, col);
            }
            if (v.rows().isEmpty()) g.centeredText(font, "No anglers yet. Join to enter!", x + 175, y + 103, 0xFFC8D4C0);
            // The big-fish line uses the row with the largest biggest value; zero means nothing
            // eligible has been caught.
            TournamentData.Row big = v.rows().stream().max(Comparator.comparingInt(TournamentData.Row::biggest)).orElse(null);
            String flavor = big == null || big.biggest() == 0 ? "No eligible catches yet"
                : "Big fish: " + big.name() + " — " + TournamentData.weight(big.biggest());
            g.text(font, font.plainSubstrByWidth(flavor, 320), x + 10, y + 169, 0xFFFFDC7C);
            // (rows + 5) / 6 is the page count rounded up, at least 1, so 13 rows give 3.
            g.text(font, "Page " + (page + 1) + "/" + Math.max(1, (v.rows().size() + 5) / 6) + " | " + v.rows().size() + " anglers", x + 82, y + 184, 0xFFC8D4C0);
            g.text(font, v.botCount() > 0 ? "* Bot angler | Catch-and-release counts." : "Catch-and-release counts. Each fish counts once.",
                x + 10, y + 228, 0xFF9DA997);
        }
        // Widgets are drawn after the panel so they appear on top of it.
        super.extractRenderState(g, mouseX, mouseY, delta);
    }
}
