/*
 * Shows a just-caught fish and lets the player keep it, release it or store it alive, sending the
 * choice to the server with the catch token. For the first 16 ticks only "Got it!" and the fish
 * are shown and the buttons are inactive. After that the title, weight, length and prompts appear.
 * The decided flag lets at most one decision go out, and closing or removing the screen without a
 * choice sends a release. The display fish is created lazily on the first draw, sized from the
 * catch weight, and drawn by its normal renderer with its swim state overridden.
 */
package net.lanvatra.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.fish.AbstractFish;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class CatchScreen extends Screen {
	private final net.lanvatra.CatchNetworking.Open catchInfo; private boolean decided; private int presentationTicks; private AbstractFish displayFish;
	@Override
	public void tick() {
		super.tick(); presentationTicks++;
		for (GuiEventListener child : children()) {
		// Each tick recomputes button activity, so the buttons turn on once presentationTicks
		// reaches 16.
		if (child instanceof Button b) b.active = presentationTicks >= 16;
		}
	}
	private void fish(GuiGraphicsExtractor g, float delta) {
		if (displayFish == null && minecraft.level != null) {
			net.lanvatra.FishSpecies species = net.lanvatra.FishSpecies.byId(catchInfo.species());
			// Custom species use the mod's entity types, and non-custom ones use salmon or else
			// cod.
			EntityType<? extends AbstractFish> type = species.custom() ? net.lanvatra.LanvaTra.FISH_TYPES.get(species) : species == net.lanvatra.FishSpecies.SALMON ? EntityTypes.SALMON : EntityTypes.COD;
			displayFish = type.create(minecraft.level, EntitySpawnReason.COMMAND);
			// The fish's size is set from the caught weight, so the drawn model matches the catch.
			if (displayFish != null) { displayFish.setId(-1); net.lanvatra.FishBehavior.of(displayFish).setSize(species.size(catchInfo.pounds())); }
		}
		if (displayFish == null) return;
		// The state comes from the fish's real renderer, and the lines below override it so the
		// fish always swims side-on in water.
		LivingEntityRenderState state = (LivingEntityRenderState) minecraft.getEntityRenderDispatcher().getRenderer(displayFish).createRenderState(displayFish, delta);
		state.isInWater = true; state.bodyRot = 90.0F; state.yRot = 0.0F; state.xRot = 0.0F; state.ageInTicks = presentationTicks + delta;
		// For mod fish, swim phase advances 0.18 per tick, which gives a slow idle stroke.
		if (state instanceof BassRenderer.State bass) { bass.swimPhase = (presentationTicks + delta) * 0.18F; bass.swimActivity = 0.2F; bass.mouthOpen = 0.2F; }
		// Zoom falls as model scale rises and is capped at 110. Scale 1 gives 95, while scale 0.5
		// would give 190 and is capped.
		float zoom = Math.min(110.0F, 95.0F / net.lanvatra.FishSpecies.byId(catchInfo.species()).size(catchInfo.pounds()).scale());
		// Rotating π about Z turns the fish upright, and a slow yaw wobble of up to 0.15 rad keeps
		// it moving. It is drawn in a 230-pixel-wide box above the centre.
		g.entity(state, zoom, new Vector3f(0.0F, displayFish.getBbHeight()/2.0F, 0.0F),
			new Quaternionf().rotationZ(Mth.PI).rotateY((float) Math.sin((presentationTicks + delta) * 0.025) * 0.15F), null, width / 2 - 115, height / 2 - 65, width / 2 + 115, height / 2 + 10);
	}
	public CatchScreen(net.lanvatra.CatchNetworking.Open info) { super(net.lanvatra.FishSpecies.byId(info.species()).displayName()); catchInfo = info; }

	@Override
	protected void init() {
		// The livewell button is added only when the catch allows it, and it sends the
		// three-argument Decide with its last flag true.
		if (catchInfo.livewell()) addRenderableWidget(Button.builder(Component.literal("Store alive"), b -> {
		if (!decided && presentationTicks >= 16) { decided = true; ClientPlayNetworking.send(new net.lanvatra.CatchNetworking.Decide(catchInfo.token(), false, true)); minecraft.setScreenAndShow(null); }
		}).bounds(width/2 - 50, height/2 + 69, 100, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("screen.lanvatra.keep"), b -> choose(true)).bounds(width/2 - 104, height/2 + 45, 100, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("screen.lanvatra.release"), b -> choose(false)).bounds(width/2 + 4, height/2 + 45, 100, 20).build());
	}

	private void choose(boolean keep) {
		// Keeping is ignored during the presentation, but releasing goes through at once, so
		// escape can release early.
		if (keep && presentationTicks < 16) return;
		// A repeat call still closes the screen but sends nothing more.
		if (!decided) { decided = true; ClientPlayNetworking.send(new net.lanvatra.CatchNetworking.Decide(catchInfo.token(), keep)); }
		minecraft.setScreenAndShow(null);
	}
	/**
	 * Escape counts as a release.
	 */
	@Override public void onClose() { choose(false); }
	/**
	 * If the screen is removed any other way before a choice is made, the catch is sent as a
	 * release.
	 */
	@Override public void removed() { if (!decided) { decided = true; ClientPlayNetworking.send(new net.lanvatra.CatchNetworking.Decide(catchInfo.token(), false)); } super.removed(); }
	/**
	 * The game keeps running behind this screen.
	 */
	@Override public boolean isPauseScreen() { return false; }
	@Override public void extractBackground(GuiGraphicsExtractor g, int x, int y, float delta) {}
	private void center(GuiGraphicsExtractor g, Component text, int y, int color) { g.text(font, text, (width - font.width(text)) / 2, y, color); }

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float delta) {
		int cy = height / 2; center(g, presentationTicks < 16 ? Component.literal("Got it!") : title, cy - 79, 0xFFE4E6CD); fish(g, delta);
		// During the presentation everything below is skipped, including the super call.
		if (presentationTicks < 16) return;
		net.lanvatra.BassSize size = net.lanvatra.FishSpecies.byId(catchInfo.species()).size(catchInfo.pounds()); center(g, Component.literal(size.weightText() + " • " + size.lengthText()), cy + 14, -1);
		if (catchInfo.personalBest()) center(g, Component.translatable("screen.lanvatra.best"), cy + 29, 0xFFEAC66E); center(g, Component.translatable("screen.lanvatra.escape"), cy + 97, 0xFF9DA997); super.extractRenderState(g, x, y, delta);
	}
}
