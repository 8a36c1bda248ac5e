/*
 * Draws the mod's fish entities. extractRenderState copies the per-frame fish data (species, size,
 * bulk, swim phase and activity, pitch) into a reusable State, and scale and setupRotations then
 * shape the model from that state alone. Textures are looked up per species in a table built once
 * when the class loads. A fish that is out of water and not in an active pose is laid on its side.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.BassEntity;
import net.lanvatra.LanvaTra;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public final class BassRenderer extends MobRenderer<BassEntity, BassRenderer.State, BassModel> {
	public static final Identifier TEXTURE = LanvaTra.id("textures/entity/largemouth_bass.png");
	/**
	 * The one-argument form renders as largemouth bass. The species picks the baked layer and the
	 * model alike.
	 */
	public BassRenderer(EntityRendererProvider.Context context) { this(context, net.lanvatra.FishSpecies.LARGEMOUTH_BASS); }
	public BassRenderer(EntityRendererProvider.Context context, net.lanvatra.FishSpecies species) {
		super(context, new BassModel(context.bakeLayer(BassModel.layer(species)), species), 0.25F);
	}

	private static final java.util.Map<net.lanvatra.FishSpecies, Identifier> TEXTURES = new java.util.EnumMap<>(net.lanvatra.FishSpecies.class);

	static {
		// Custom species read their texture from the mod namespace, and the rest from the vanilla
		// fish texture folder, keyed by species.id.
		for (net.lanvatra.FishSpecies species : net.lanvatra.FishSpecies.values())
		TEXTURES.put(species, species.custom() ? LanvaTra.id("textures/entity/" + species.id + ".png") : Identifier.withDefaultNamespace("textures/entity/fish/" + species.id + ".png"));
	}

	public static Identifier texture(net.lanvatra.FishSpecies species) { return TEXTURES.get(species); }
	@Override public State createRenderState() { return new State(); }
	@Override public Identifier getTextureLocation(State state) { return texture(state.species); }

	@Override
	public void extractRenderState(BassEntity fish, State state, float delta) {
		super.extractRenderState(fish, state, delta);
		// An active pose keeps the swim motion running out of water while fighting or while the
		// presentation pitch is nonzero (see setupRotations).
		state.activePose = fish.fighting() || fish.presentationPitch() != 0.0F;
		state.species = fish.species();
		state.swimPitch = fish.swimPitch(delta); state.mouthOpen = fish.mouthOpen(delta);
		state.size = fish.size().scale();
		state.bulk = fish.size().bulk();
		state.swimActivity = fish.swimActivity(delta); state.swimPhase = fish.swimPhase(delta);
	}

	static void applySwimPitch(State state, PoseStack pose) {
		// Pivot offsets grow with size, and with bulk for height, so the bend sits at the same
		// spot on big and small fish. For example, size 2 and bulk 1 give y ≈ 0.377 and z = 0.25.
		float y = 0.18850005F * state.size * state.bulk, z = 0.125F * state.size;
		pose.translate(0.0F, y, z); pose.rotate(Axis.XP.rotationDegrees(state.swimPitch));
		// Stroke strength runs from 0.35 at rest to 1.0 at full activity. Flounder flap about X
		// while other species sway about Y.
		float stroke = (float) Math.sin(state.swimPhase) * (0.35F + state.swimActivity * 0.65F);
		if (state.species == net.lanvatra.FishSpecies.FLOUNDER) pose.rotate(Axis.XP.rotationDegrees(stroke * 2.5F));
		else pose.rotate(Axis.YP.rotationDegrees(stroke * 4.3F));
		// Translating back by the same offsets makes both rotations pivot about (y, z) and not the
		// origin.
		pose.translate(0.0F, -y, -z);
	}

	@Override
	protected void scale(State state, PoseStack pose) { pose.scale(state.size * state.bulk, state.size * state.bulk, state.size); }

	@Override
	protected void setupRotations(State state, PoseStack pose, float bodyRot, float scale) {
		super.setupRotations(state, pose, bodyRot, scale);
		// A dying fish gets no pitch or stroke.
		if ((state.isInWater || state.activePose) && state.deathTime == 0.0F) applySwimPitch(state, pose);
		if (!state.isInWater && !state.activePose) {
			// Stranded fish are turned 90° about Z to lie flat on their side.
			pose.translate(0.1, 0.1, 0.0); pose.rotate(Axis.ZP.rotationDegrees(90.0F));
		}
	}

	public static final class State extends LivingEntityRenderState {
		public float size = 1.0F, bulk = 1.0F, swimActivity, swimPhase, mouthOpen, swimPitch;
		public boolean activePose;
		public net.lanvatra.FishSpecies species = net.lanvatra.FishSpecies.LARGEMOUTH_BASS;
	}
}
