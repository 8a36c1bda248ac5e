/*
 * Shows a book-style screen with three tabbed sections: guide text built from translation keys,
 * one page per fish species showing the player's best weight from the records it was opened with,
 * and recipe pages from `JournalRecipes`. The `section` and `page` fields drive everything. `init`
 * rebuilds that section's content, clamps the page and sets which buttons show, and
 * `extractRenderState` draws the current page each frame. `ticks` drives the 40-tick cycling of
 * ingredients and cooking stations. `displayFish` caches a preview entity and is cleared whenever
 * the page or section changes.
 */
package net.lanvatra.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.lanvatra.FishBehavior;
import net.lanvatra.LanvaTra;
import net.lanvatra.FishSpecies;
import net.lanvatra.JournalNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Paged field guide with guide, species and recipe sections. */
public final class JournalScreen extends Screen {
    /**
     * Holds the best weight per species id. A missing id or a zero weight both mean the species is
     * undiscovered.
     */
    private final JournalNetworking.Open records;
    /**
     * Filled only while the guide section is shown. It is emptied each time pages are prepared.
     */
    private final List<List<FormattedCharSequence>> textPages = new ArrayList<>();
    /**
     * `section` is 0 for the guide, 1 for species and 2 for recipes. `left` is the x of the
     * 192-pixel-wide book texture.
     */
    private int section, page, left, ticks;
    /**
     * Stays empty until the recipe section is first prepared.
     */
    private List<JournalRecipes.Page> recipes = List.of();
    private final int top = 2;

    public JournalScreen(JournalNetworking.Open records) {
        super(Component.translatable("item.lanvatra.journal"));
        this.records = records;
    }

    @Override
    public void tick() {
        super.tick();
        ticks++;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        // The dimmed backdrop is drawn in extractRenderState.
    }

    private Component tr(String key) {
        return Component.translatable("journal.lanvatra." + key);
    }

    int pageCount() {
        // Species pages follow the order of `FishSpecies.values()`, and recipe pages follow the
        // order of the JSON file.
        return section == 1 ? FishSpecies.values().length : section == 2
                ? recipes.size() : textPages.size();
    }

    List<List<FormattedCharSequence>> textPages() {
        return List.copyOf(textPages);
    }

    private void changeSection(int value) {
        // Resetting the page and the cached fish keeps the old index and entity from carrying into
        // the new section. `rebuildWidgets` then reruns `init` for the new section.
        section = value;
        page = 0;
        displayFish = null;
        rebuildWidgets();
    }

    /**
     * Text wraps at 114 pixels, and each text page holds 14 lines spaced 9 pixels apart.
     */
    static final int TEXT_WIDTH = 114, LINES_PER_PAGE = 14, LINE_HEIGHT = 9;

    private void addPages(Component text) {
        List<FormattedCharSequence> lines = font.split(text, TEXT_WIDTH);
        // Wrapped lines are cut into chunks of 14, so 30 lines become pages of 14, 14 and 2. Each
        // call starts on a fresh page.
        for (int offset = 0; offset < lines.size(); offset += LINES_PER_PAGE) {
            textPages.add(List.copyOf(lines.subList(offset,
                    Math.min(offset + LINES_PER_PAGE, lines.size()))));
        }
    }

    private void preparePages() {
        textPages.clear();
        if (section == 0) {
            // The `guide_count` translation must parse as an integer. Each spread gives two
            // panels, and each panel's title and body become one or more pages of their own.
            int spreads = Integer.parseInt(tr("guide_count").getString());
            for (int spread = 0; spread < spreads; spread++) for (int panel = 0; panel < 2; panel++) {
                String key = "guide." + spread + "." + panel;
                addPages(tr(key + ".title").copy().append("\n\n").append(tr(key + ".body")));
            }
        } else if (section == 2) recipes = JournalRecipes.load();
    }

    @Override
    protected void init() {
        // Centres the 192-pixel book horizontally.
        left = (width - 192) / 2;
        preparePages();
        // Clamping keeps the page valid after a section change or rebuild.
        page = Math.clamp(page, 0, pageCount() - 1);
        // The page buttons clear the cached fish so the next species page spawns a fresh preview
        // entity.
        PageButton back = addRenderableWidget(new PageButton(left + 43, 159, false, b -> {
            page--; displayFish = null; rebuildWidgets();
        }, true));
        back.visible = page > 0;
        PageButton forward = addRenderableWidget(new PageButton(left + 116, 159, true, b -> {
            page++; displayFish = null; rebuildWidgets();
        }, true));
        forward.visible = page + 1 < pageCount();
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, top + 194, 200, 20).build());
        String[] labels = {"guide", "species", "recipes"};
        // Tabs are at most 96 pixels wide and shrink on narrow windows. At width 250, each tab is
        // 79 pixels wide, and the three together are centred.
        int tabWidth = Math.min(96, (width - 12) / 3);
        for (int index = 0; index < 3; index++) {
            int value = index;
            Button tab = addRenderableWidget(Button.builder(tr(labels[index]), b -> changeSection(value))
                    .bounds(width / 2 - tabWidth * 3 / 2 + index * tabWidth,
                            top + 216, tabWidth - 2, 20).build());
            // The tab for the section already shown is disabled.
            tab.active = section != index;
        }
    }

    private float weight(FishSpecies species) {
        return records.best().getOrDefault(species.id, 0.0f);
    }

    private void text(GuiGraphicsExtractor g, Component value, int x, int y) {
        g.text(font, value, x, y, 0xFF000000, false);
    }

    private void paragraph(GuiGraphicsExtractor g, Component value, int x, int y) {
        // Unlike the guide pages, this wraps text without any page limit, so long text simply runs
        // further down.
        for (FormattedCharSequence line : font.split(value, TEXT_WIDTH)) {
            g.text(font, line, x, y, 0xFF000000, false);
            y += LINE_HEIGHT;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        // This semi-transparent fill replaces the empty `extractBackground`.
        g.fill(0, 0, width, height, 0x70000000);
        g.blit(RenderPipelines.GUI_TEXTURED, BookViewScreen.BOOK_LOCATION, left, top, 0, 0, 192, 192, 256, 256);
        MutableComponent indicator = Component.translatable("book.pageIndicator", page + 1, pageCount());
        text(g, indicator, left + 148 - font.width(indicator), top + 16);
        if (section == 1) {
            FishSpecies species = FishSpecies.values()[page];
            float weight = weight(species);
            int x = left + 36;
            // An undiscovered species shows only a generic name and a silhouette, never its real
            // name.
            paragraph(g, weight > 0 ? species.displayName() : tr("unknown"), x, top + 30);
            if (weight > 0) {
                fish(g, species, weight, partial);
                text(g, tr("personal_best"), x, top + 114);
                text(g, Component.literal(species.size(weight).weightText()
                        + " / " + species.size(weight).lengthText()), x, top + 125);
                // A trophy needs a best weight at or above the species' `trophyWeight`.
                if (weight >= species.trophyWeight) text(g, tr("trophy"), x, top + 138);
            } else {
                silhouette(g, species, left + 96, top + 79);
                paragraph(g, tr("undiscovered"), x, top + 109);
            }
            // Counts record entries with a positive weight, taken from the records rather than
            // from the species list.
            int discovered = (int) records.best().values().stream().filter(value -> value > 0).count();
            text(g, Component.literal(discovered + " / " + FishSpecies.values().length), left + 76, top + 159);
        }
        else if (section == 2) recipe(g, mouseX, mouseY);
        else {
            int y = top + 30;
            for (FormattedCharSequence line : textPages.get(page)) {
                g.text(font, line, left + 36, y, 0xFF000000, false);
                y += LINE_HEIGHT;
            }
        }
        // Widgets are drawn after the page so buttons sit on top of the book.
        super.extractRenderState(g, mouseX, mouseY, partial);
    }

    private void slot(GuiGraphicsExtractor g, ItemStack stack, String id, int x, int y, int mouseX, int mouseY) {
        // The three fills make a bevelled slot: a dark outer edge, a white top-left edge and a
        // grey inside.
        g.fill(x, y, x + 18, y + 18, 0xFF373737);
        g.fill(x + 1, y + 1, x + 18, y + 18, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        if (stack.isEmpty()) return;
        g.item(stack, x + 1, y + 1);
        g.itemDecorations(font, stack, x + 1, y + 1);
        // Hover uses the full 18-by-18 slot area. Tag ingredients show the current item's name
        // plus a line saying alternatives are accepted.
        if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
            if (id.startsWith("#")) {
                // Any tag other than `caught_fish` whose id lacks "slab" is labelled as planks.
                String alternatives = id.equals("#lanvatra:caught_fish") ? "Any rod-caught fish"
                        : id.contains("slab") ? "Any wooden slab" : "Any planks";
                g.setTooltipForNextFrame(font, List.of(stack.getHoverName(), Component.literal(alternatives)),
                        Optional.empty(), mouseX, mouseY);
            } else g.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }

    private void arrow(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x, y + 4, x + 12, y + 8, 0xFF665843);
        // The head is six 1-pixel columns that narrow by one pixel at each end. Step 0 spans y to
        // y+12, and step 5 spans y+5 to y+7.
        for (int step = 0; step < 6; step++) g.fill(x + 10 + step, y + step, x + 11 + step, y + 12 - step, 0xFF665843);
    }

    private void recipe(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        JournalRecipes.Page recipe = recipes.get(page);
        int x = left + 36;
        // The cycle advances every 40 ticks (two seconds at the normal 20 ticks per second). All
        // slots and the station share it, so they change together.
        int cycle = ticks / 40;
        ItemStack result = JournalRecipes.result(recipe, cycle);
        // The title comes from the result id's item, not from the built stack, so the fish mount
        // keeps its own name.
        paragraph(g, Component.translatable(BuiltInRegistries.ITEM.getValue(Identifier.parse(recipe.result())).getDescriptionId()), x, top + 30);

        if (recipe.mode().equals("crafting")) {
            g.item(new ItemStack(Items.CRAFTING_TABLE), x, top + 50);
            text(g, Component.literal("Crafting"), x + 21, top + 54);
            // Crafting pages need nine grid entries. Column is index % 3 and row is index / 3, so
            // index 4 sits 18 pixels right and 18 down.
            for (int index = 0; index < 9; index++) {
                slot(g, JournalRecipes.ingredient(recipe.grid().get(index), cycle), recipe.grid().get(index),
                        x + (index % 3) * 18, top + 70 + (index / 3) * 18, mouseX, mouseY);
            }
            arrow(g, x + 60, top + 91);
            slot(g, result, "", x + 86, top + 88, mouseX, mouseY);
        } else {
            // Any mode other than crafting or cutting counts as cooking and cycles furnace, smoker
            // and campfire.
            Item station = recipe.mode().equals("cutting") ? LanvaTra.CUTTING_BOARD_ITEM
                    : new Item[]{Items.FURNACE, Items.SMOKER, Items.CAMPFIRE}[Math.floorMod(cycle, 3)];
            text(g, Component.literal(recipe.mode().equals("cutting") ? "Cutting board" : "Cooking"), x, top + 56);
            // Cutting and cooking pages read only the first grid entry.
            slot(g, JournalRecipes.ingredient(recipe.grid().getFirst(), cycle), recipe.grid().getFirst(), x, top + 80, mouseX, mouseY);
            slot(g, new ItemStack(station), "", x + 35, top + 80, mouseX, mouseY);
            arrow(g, x + 60, top + 83);
            slot(g, result, "", x + 86, top + 80, mouseX, mouseY);
        }
        paragraph(g, Component.literal(recipe.note()), x, top + 129);
    }

    private void silhouette(GuiGraphicsExtractor g, FishSpecies species, int cx, int cy) {
        int length = species.longBody() ? 43 : 33;
        int width = species.longBody() ? 10 : 16;
        int color = 0xFF6B685B;
        for (int offset = -width; offset <= width; offset += 3) {
            // The body is an ellipse drawn in 3-pixel bands, with half-length = length × sqrt(1 −
            // offset²/width²). For width 16 and offset 12 that is 1 − 144/256 = 0.4375, giving
            // reach 21 at length 33.
            float across = 1 - offset * offset / (float) (width * width);
            int reach = (int) (length * Math.sqrt(Math.max(0, across)));
            g.fill(cx - reach, cy + offset, cx + reach, cy + offset + 3, color);
        }
        // The tail is five bars at steps 0, 3, 6, 9 and 12, each shorter at both ends by half its
        // step.
        for (int step = 0; step < 14; step += 3) {
            int spread = step / 2;
            g.fill(cx - length - 12 + step, cy - 14 + spread, cx - length - 9 + step, cy + 16 - spread, color);
        }
        // A small rectangle above the body forms the top fin.
        g.fill(cx - 8, cy - width - 7, cx + 6, cy - width + 3, color);
    }

    private AbstractFish displayFish;

    private void fish(GuiGraphicsExtractor g, FishSpecies species, float weight, float partial) {
        // Creating the entity needs a loaded level. If creation fails, nothing is drawn and
        // creation is tried again next frame.
        if (displayFish == null && minecraft.level != null) {
            // Species that aren't custom are shown with the vanilla salmon or cod entity.
            EntityType<? extends AbstractFish> type = species.custom() ? LanvaTra.FISH_TYPES.get(species)
                    : species == FishSpecies.SALMON ? EntityTypes.SALMON : EntityTypes.COD;
            displayFish = type.create(minecraft.level, EntitySpawnReason.COMMAND);
            if (displayFish != null) {
                // The preview fish is never added to the level. The -1 id only tags this private
                // instance.
                displayFish.setId(-1);
                // Sizing it from the recorded weight makes the preview match the personal best.
                FishBehavior.of(displayFish).setSize(species.size(weight));
            }
        }
        if (displayFish == null) return;
        LivingEntityRenderState state = (LivingEntityRenderState) minecraft.getEntityRenderDispatcher()
                .getRenderer(displayFish).createRenderState(displayFish, partial);
        // The render state is rebuilt every frame, so the in-water flag and the side-on angles
        // must be set again each time.
        state.isInWater = true;
        state.bodyRot = 90.0f;
        state.yRot = 0.0f;
        state.xRot = 0.0f;
        // Larger fish are shrunk to fit, capped at 65. A size scale of 1.3 gives 40, while 0.5
        // would give 104 and is capped.
        float scale = Math.min(65.0f, 52.0f / species.size(weight).scale());
        // Drawn in the box from left+36 to left+150 and top+54 to top+112, rotated half a turn
        // about Z and offset by half the hitbox height.
        g.entity(state, scale, new Vector3f(0, displayFish.getBbHeight() / 2, 0),
                new Quaternionf().rotationZ(Mth.PI), null, left + 36, top + 54, left + 150, top + 112);
    }
}
