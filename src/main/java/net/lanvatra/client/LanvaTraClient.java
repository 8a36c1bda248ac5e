/*
 * Client entry point. It registers the client's entity and block entity renderers, fish model
 * layers, special item model types, screens and packet receivers, and the fly-cast, fight,
 * tournament and particle hooks. Nothing here draws; it only links ids and types to the classes
 * that do.
 */
package net.lanvatra.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.lanvatra.CatchNetworking;
import net.lanvatra.LanvaTra;
import net.lanvatra.JournalNetworking;
import net.lanvatra.TournamentTrophyNetworking;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.special.SpecialModelRenderers;

public final class LanvaTraClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(LanvaTra.TOURNAMENT_ANGLER, TournamentAnglerRenderer::new);
		// This adds tick, extraction and submit listeners, so it must run once; a second call
		// would add a second set.
		FlyCastClient.register();
		EntityRendererRegistry.register(LanvaTra.MINNOW_ENTITY, MinnowRenderer::new);
		AmbientParticle.register();
		BlockEntityRenderers.register(LanvaTra.FISH_MOUNT_ENTITY, FishMountRenderer::new);
		BlockEntityRenderers.register(LanvaTra.STRINGER_ENTITY, StringerRenderer::new);
		BlockEntityRenderers.register(LanvaTra.TOURNAMENT_TROPHY_ENTITY, TournamentTrophyRenderer::new);
		// Catches, mounts and stringers as items draw through these special model types.
		SpecialModelRenderers.ID_MAPPER.put(LanvaTra.id("bass_trophy"), BassTrophyRenderer.Unbaked.CODEC);
		SpecialModelRenderers.ID_MAPPER.put(LanvaTra.id("fish_mount"), FishMountItemRenderer.Unbaked.CODEC);
		SpecialModelRenderers.ID_MAPPER.put(LanvaTra.id("stringer"), StringerItemRenderer.Unbaked.CODEC);
		// Receivers that open screens hand the work to the client with execute, and each screen is
		// built from the packet's data.
		ClientPlayNetworking.registerGlobalReceiver(TournamentTrophyNetworking.Open.TYPE, (packet, context) ->
			context.client().execute(() -> context.client().setScreenAndShow(new TournamentTrophyScreen(packet.info()))));
		FightClient.register();
		ClientPlayNetworking.registerGlobalReceiver(
			JournalNetworking.Open.TYPE,
			(packet, context) -> context.client().execute(() ->
				context.client().setScreenAndShow(new JournalScreen(packet)))
		);
		TournamentClient.register();
		BlockEntityRenderers.register(LanvaTra.TOURNAMENT_BOARD_ENTITY, TournamentBoardRenderer::new);
		// The Tackle Box uses the vanilla chest screen.
		MenuScreens.register(LanvaTra.TACKLE_BOX_MENU, (menu, inventory, title) ->
			new ContainerScreen(menu, inventory, title));
		LanvaTra.FISH_TYPES.forEach((species, type) -> {
			// FishDisplay bakes BassModel.layer for every species other than cod and salmon, so
			// these layers must be registered for mounts to build. Each entry in FISH_TYPES also
			// gets its own entity renderer.
			ModelLayerRegistry.registerModelLayer(BassModel.layer(species), () -> BassModel.layerDefinition(species));
			EntityRendererRegistry.register(type, context -> new BassRenderer(context, species));
		});
		ClientPlayNetworking.registerGlobalReceiver(CatchNetworking.Open.TYPE, (packet, context) ->
			context.client().execute(() -> context.client().setScreenAndShow(new CatchScreen(packet))));
	}
}
