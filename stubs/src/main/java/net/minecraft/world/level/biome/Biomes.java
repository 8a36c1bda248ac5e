// Stand-in for Minecraft: the vanilla biome keys the mod and the host use, and their biomes.
package net.minecraft.world.level.biome;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;

/**
 * Here the keys also come with biomes: the first call to holder or bootstrap registers each biome
 * with a fixed temperature and water spawns, then passes it through the loader's biome
 * modifications. In Minecraft this class holds only keys, and biomes come from data packs.
 */
public final class Biomes {
	public static final ResourceKey<Biome> PLAINS = key("plains");
	public static final ResourceKey<Biome> RIVER = key("river");
	public static final ResourceKey<Biome> BIRCH_FOREST = key("birch_forest");
	public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = key("old_growth_birch_forest");
	public static final ResourceKey<Biome> DARK_FOREST = key("dark_forest");
	public static final ResourceKey<Biome> PALE_GARDEN = key("pale_garden");
	public static final ResourceKey<Biome> CHERRY_GROVE = key("cherry_grove");
	public static final ResourceKey<Biome> MANGROVE_SWAMP = key("mangrove_swamp");
	public static final ResourceKey<Biome> GROVE = key("grove");
	public static final ResourceKey<Biome> OCEAN = key("ocean");
	public static final ResourceKey<Biome> DEEP_OCEAN = key("deep_ocean");
	public static final ResourceKey<Biome> COLD_OCEAN = key("cold_ocean");
	public static final ResourceKey<Biome> DEEP_COLD_OCEAN = key("deep_cold_ocean");
	public static final ResourceKey<Biome> FROZEN_OCEAN = key("frozen_ocean");
	public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = key("deep_frozen_ocean");

	private static boolean bootstrapped;

	private Biomes() {
	}

	private static ResourceKey<Biome> key(String path) {
		return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(path));
	}

	/** The registered biome for the key (biomes are made on first use). */
	public static Holder<Biome> holder(ResourceKey<Biome> key) {
		bootstrap();
		return BuiltInRegistries.<Biome>lookup(Registries.BIOME).getOrThrow(key);
	}

	/**
	 * Registers the biomes with their temperatures and base water spawns, then applies the loader's
	 * biome modifications to each, once.
	 */
	public static synchronized void bootstrap() {
		if (bootstrapped) return;
		bootstrapped = true;
		Registry<Biome> registry = BuiltInRegistries.lookup(Registries.BIOME);
		register(registry, PLAINS, 0.8F);
		register(registry, RIVER, 0.5F, EntityTypes.SQUID, 2, 1, 4, EntityTypes.SALMON, 5, 1, 5);
		register(registry, BIRCH_FOREST, 0.6F);
		register(registry, OLD_GROWTH_BIRCH_FOREST, 0.6F);
		register(registry, DARK_FOREST, 0.7F);
		register(registry, PALE_GARDEN, 0.7F);
		register(registry, CHERRY_GROVE, 0.5F);
		register(registry, MANGROVE_SWAMP, 0.8F);
		register(registry, GROVE, -0.2F);
		register(registry, OCEAN, 0.5F, EntityTypes.SQUID, 1, 1, 4, EntityTypes.COD, 10, 3, 6);
		register(registry, DEEP_OCEAN, 0.5F, EntityTypes.SQUID, 1, 1, 4, EntityTypes.COD, 10, 3, 6);
		register(registry, COLD_OCEAN, 0.5F, EntityTypes.SQUID, 3, 1, 4, EntityTypes.COD, 15, 3, 6, EntityTypes.SALMON, 15, 1, 5);
		register(registry, DEEP_COLD_OCEAN, 0.5F, EntityTypes.SQUID, 3, 1, 4, EntityTypes.COD, 15, 3, 6, EntityTypes.SALMON, 15, 1, 5);
		register(registry, FROZEN_OCEAN, 0.0F, EntityTypes.SQUID, 1, 1, 4, EntityTypes.SALMON, 15, 1, 5);
		register(registry, DEEP_FROZEN_OCEAN, 0.5F, EntityTypes.SQUID, 1, 1, 4, EntityTypes.SALMON, 15, 1, 5);
		for (ResourceKey<Biome> key : new ResourceKey[] {PLAINS, RIVER, BIRCH_FOREST, OLD_GROWTH_BIRCH_FOREST, DARK_FOREST, PALE_GARDEN,
				CHERRY_GROVE, MANGROVE_SWAMP, GROVE, OCEAN, DEEP_OCEAN, COLD_OCEAN, DEEP_COLD_OCEAN, FROZEN_OCEAN, DEEP_FROZEN_OCEAN}) {
			BiomeModifications.apply(key, registry.getOrThrow(key), true);
		}
	}

	/** spawns: repeated (EntityType, weight, min, max) in the water-ambient or water-creature category. */
	private static void register(Registry<Biome> registry, ResourceKey<Biome> key, float temperature, Object... spawns) {
		Biome biome = new Biome(temperature);
		for (int i = 0; i < spawns.length; i += 4) {
			EntityType<?> type = (EntityType<?>) spawns[i];
			MobCategory category = type == EntityTypes.SQUID ? MobCategory.WATER_CREATURE : MobCategory.WATER_AMBIENT;
			biome.getMobSettings().addSpawn(category, new MobSpawnSettings.SpawnerData(type, (int) spawns[i + 2], (int) spawns[i + 3]), (int) spawns[i + 1]);
		}
		Registry.register(registry, key, biome);
	}
}
