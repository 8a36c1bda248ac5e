/*
 * Boots the host and checks what the loader registered on both sides. Reflection walks the public
 * fields of the mod's holder classes and requires each value that belongs to a known registry to
 * carry a lanvatra id. The test also checks the per-species trophies and buckets, the feature
 * types, the fish entity types and the contents of the mod's creative tab and three vanilla tabs.
 * On the client it checks entity and block entity renderers and three packet receivers. It ends by
 * requiring that using a placed tackle box opens a container screen after one tick.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 1: the loader runs both entry points; everything is registered and listed. */
class ModStartTest {
	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void entryPointsRegisterContentTabsAndClientParts() throws Exception {
		Host h = Host.start();
		// Pairs each registrable base type with its registry, so any field value can be matched by
		// instanceof; the raw types let getKey take an Object.
		Map<Class<?>, Registry> registries = Map.of(Block.class, BuiltInRegistries.BLOCK, Item.class, BuiltInRegistries.ITEM,
				EntityType.class, BuiltInRegistries.ENTITY_TYPE, BlockEntityType.class, BuiltInRegistries.BLOCK_ENTITY_TYPE,
				MenuType.class, BuiltInRegistries.MENU, RecipeSerializer.class, BuiltInRegistries.RECIPE_SERIALIZER,
				ParticleType.class, BuiltInRegistries.PARTICLE_TYPE, SoundEvent.class, BuiltInRegistries.SOUND_EVENT);
		for (Class<?> owner : List.of(LanvaTra.class, SportsmanRecipe.class, FishMountRecipe.class, AmbientParticles.class, FishingSounds.class)) {
			for (Field field : owner.getFields()) {
				// get(null) reads a static field, so every public field of these classes must be
				// static, or the read throws.
				Object value = field.get(null);
				registries.forEach((type, registry) -> {
					// A value missing from its registry has a null key, which String.valueOf turns
					// into "null"; the prefix check then fails, naming the field.
					if (type.isInstance(value)) assertTrue(String.valueOf(registry.getKey(value)).startsWith("lanvatra:"), field.getName());
				});
			}
		}
		for (FishSpecies species : FishSpecies.values()) {
			assertEquals("lanvatra", BuiltInRegistries.ITEM.getKey(LanvaTra.trophy(species)).getNamespace());
			if (species.custom()) assertEquals("lanvatra", BuiltInRegistries.ITEM.getKey(LanvaTra.bucket(species)).getNamespace());
		}
		assertEquals(Set.of("inland_pond", "inland_lake", "shore_tree", "sunken_log", "rock_pile"), lanvatra(BuiltInRegistries.FEATURE_TYPE));
		Set<EntityType<?>> fishTypes = new HashSet<>(LanvaTra.FISH_TYPES.values());
		// The set counts distinct entity types, and that count must be two fewer than the number
		// of species.
		assertEquals(FishSpecies.values().length - 2, fishTypes.size());
		assertTrue(lanvatra(BuiltInRegistries.ENTITY_TYPE).containsAll(fishTypes.stream().map(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath()).toList()));

		// Creative tabs: the mod's own lists gear, buckets and eggs; the vanilla ones get their entries.
		List<Item> own = tab("lanvatra:lanvatra"), tools = tab("minecraft:tools_and_utilities"), eggs = tab("minecraft:spawn_eggs");
		// One bucket per species that has a fish entity type, as keyed in FISH_TYPES.
		List<Item> buckets = LanvaTra.FISH_TYPES.keySet().stream().map(LanvaTra::bucket).toList();
		assertTrue(own.containsAll(List.of(LanvaTra.JOURNAL, LanvaTra.SPORTSMAN_ROD, LanvaTra.FLY_ROD, LanvaTra.WORM, LanvaTra.TACKLE_BOX_ITEM)));
		assertTrue(own.containsAll(buckets) && own.containsAll(eggs));
		// Counts the distinct spawn egg items in the tab, which must equal the number of distinct
		// fish entity types.
		assertEquals(fishTypes.size(), eggs.stream().filter(SpawnEggItem.class::isInstance).distinct().count());
		assertTrue(tools.containsAll(List.of(LanvaTra.SPORTSMAN_ROD, LanvaTra.SALTWATER_ROD, LanvaTra.MINNOW_NET, LanvaTra.GRUB)) && tools.containsAll(buckets));
		// An exact list comparison, so the two fillets, in this order, must be the tab's only
		// entries.
		assertEquals(List.of(LanvaTra.RAW_FILLET, LanvaTra.COOKED_FILLET), tab("minecraft:food_and_drinks"));

		// Client: a renderer for every mod entity and the block entities that draw, packet receivers, the tackle box screen.
		assertTrue(EntityRendererRegistry.providers().keySet().containsAll(
				lanvatra(BuiltInRegistries.ENTITY_TYPE).stream().map(p -> BuiltInRegistries.ENTITY_TYPE.getValue(LanvaTra.id(p))).toList()));
		Minecraft client = Host.client();
		// Builds every block entity renderer from the client's entity models, item model resolver
		// and font, then requires these four types among the keys.
		assertTrue(BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(client.getEntityModels(), client.getItemModelResolver(), client.font))
				.keySet().containsAll(List.of(LanvaTra.FISH_MOUNT_ENTITY, LanvaTra.STRINGER_ENTITY, LanvaTra.TOURNAMENT_TROPHY_ENTITY, LanvaTra.TOURNAMENT_BOARD_ENTITY)));
		assertTrue(ClientPlayNetworking.hasReceiver(CatchNetworking.Open.TYPE) && ClientPlayNetworking.hasReceiver(JournalNetworking.Open.TYPE)
				&& ClientPlayNetworking.hasReceiver(TournamentTrophyNetworking.Open.TYPE));
		ServerPlayer p = h.join("Alex", new BlockPos(0, 63, 0));
		BlockPos box = new BlockPos(1, 63, 0);
		// fill sets the block state directly rather than placing an item.
		h.fill(box, box, LanvaTra.TACKLE_BOX.defaultBlockState());
		h.useBlock(p, box, Direction.UP, InteractionHand.MAIN_HAND);
		// The tick carries the menu opening through to the client before its screen is checked.
		h.tick(1);
		assertInstanceOf(ContainerScreen.class, client.screen);
	}

	/**
	 * Keeps only ids in the lanvatra namespace and returns their paths; lanvatra:rock_pile gives
	 * rock_pile.
	 */
	private static Set<String> lanvatra(Registry<?> registry) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals("lanvatra")).map(Identifier::getPath).collect(Collectors.toSet());
	}

	private static List<Item> tab(String id) {
		// Identifier.parse reads namespace and path from strings such as minecraft:spawn_eggs.
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse(id));
		// The display list must be built before it is read; the contents are built with the
		// default feature flags and with operator permissions off.
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, RegistryAccess.BUILTIN));
		return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
	}
}
