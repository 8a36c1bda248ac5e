/*
 * Shows a trophy's record as pages of plain text with Previous, Done and Next buttons. init builds
 * every line: the summary, the eligible species decoded from a bitmask, and two lines per bagged
 * fish. It then wraps them to the panel width and cuts them into pages sized to the screen height.
 * extractRenderState draws the panel, the current page and a page counter, and relies on pages and
 * page from the last init.
 */
package net.lanvatra.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lanvatra.Bait;
import net.lanvatra.FishSpecies;
import net.lanvatra.TournamentCatch;
import net.lanvatra.TournamentTrophyData;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;

/** Paginated viewer for a tournament trophy. */
public final class TournamentTrophyScreen extends Screen {
    private final TournamentTrophyData info;
    private int page;
    private List<List<Component>> pages = List.of();

    public TournamentTrophyScreen(TournamentTrophyData info) {
        super(Component.literal("Fish On Tournament Trophy"));
        this.info = info;
    }

    @Override
    protected void init() {
        var lines = new ArrayList<Component>();
        lines.addAll(info.summary());
        MutableComponent eligible = Component.literal("Eligible species: ");
        boolean first = true;
        for (var species : FishSpecies.values()) {
            // Species eligibility is a bitmask keyed by enum ordinal, e.g. ordinal 3 is tested
            // with bit value 8.
            if ((info.species() & 1 << species.ordinal()) == 0) {
                continue;
            }
            if (!first) {
                eligible.append(", ");
            }
            eligible.append(species.displayName());
            first = false;
        }
        lines.add(eligible);
        lines.add(Component.literal("Winning bag"));
        // Each bag entry adds two lines: a numbered species line with weight and length, then its
        // bait or "Not recorded" when the bait id is empty.
        for (int i = 0; i < info.bag().size(); ++i) {
            TournamentCatch fish = info.bag().get(i);
            lines.add(Component.literal((i + 1) + ". ")
                .append(FishSpecies.byId(fish.species()).displayName())
                .append(String.format(Locale.ROOT, " \u2014 %.2f lb / %.1f in", fish.pounds(), fish.inches())));
            lines.add(Component.literal("Bait: ").append(fish.bait().isEmpty()
                ? Component.literal("Not recorded")
                : Bait.name(fish.bait())));
        }
        // Detailed entries are compared with the smaller of catch count and bag limit, e.g.
        // catches 5, limit 3, bag 2 gives 2 < 3 and shows the note.
        if (info.bag().size() < Math.min(info.catches(), info.limit())) {
            lines.add(Component.literal("Some catches predate detailed records; the original score is preserved."));
        }
        // Rows per page come from the space between header and buttons, e.g. height 345 gives (345
        // - 105) / 12 = 20; never fewer than 4.
        int visibleLines = Math.max(4, (height - 105) / 12);
        // Must match the width computed in extractRenderState, or wrapped text would not fit the
        // drawn panel.
        int panelW = Math.min(370, width - 24);
        // Re-flow every line to the panel width, then page the flattened text.
        var wrapped = new ArrayList<Component>();
        for (Component item : lines) {
            for (FormattedText part : font.getSplitter()
                .splitLines(item, panelW - 24, item.getStyle())) {
                // Each wrapped piece is rebuilt from its plain string, so styling from the source
                // components is not kept.
                wrapped.add(Component.literal(part.getString()));
            }
        }
        var flat = new ArrayList<List<Component>>();
        // Cuts the wrapped list into fixed-size pages, e.g. 25 lines at 20 per page give pages of
        // 20 and 5.
        for (int i = 0; i < wrapped.size(); i += visibleLines) {
            flat.add(List.copyOf(wrapped.subList(i, Math.min(wrapped.size(), i + visibleLines))));
        }
        pages = List.copyOf(flat);
        // init runs again on resize; the current page is kept but clamped to the new last page.
        page = Math.min(page, pages.size() - 1);
        // Previous and Next clamp page to the range 0 to pages.size() - 1 instead of wrapping
        // around.
        addRenderableWidget(Button.builder(Component.literal("Previous"), b -> page = Math.max(0, page - 1))
            .bounds(width / 2 - 145, height - 36, 85, 20)
            .build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
            .bounds(width / 2 - 42, height - 36, 84, 20)
            .build());
        addRenderableWidget(Button.builder(Component.literal("Next"), b -> page = Math.min(pages.size() - 1, page + 1))
            .bounds(width / 2 + 60, height - 36, 85, 20)
            .build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Recomputed here with the same formula as init so the drawn panel matches the wrap width.
        int panelW = Math.min(370, width - 24);
        int x = (width - panelW) / 2;
        graphics.fill(x, 20, x + panelW, height - 45, 0xF021211E);
        graphics.fill(x, 20, x + panelW, 22, 0xFFD9B85E);
        graphics.text(font, title, (width - font.width(title)) / 2, 30, 0xFFFFDB77);
        if (!pages.isEmpty()) {
            for (int i = 0; i < pages.get(page).size(); ++i) {
                graphics.text(font, pages.get(page).get(i), x + 12, 50 + i * 12, 0xFFEEE7D4);
            }
        }
        String pageLabel = (page + 1) + " / " + pages.size();
        graphics.text(font, pageLabel, (width - font.width(pageLabel)) / 2, height - 57, 0xFFC7B98C);
        // Called last so the buttons are drawn over the panel fill.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
