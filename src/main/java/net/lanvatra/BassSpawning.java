/*
 * Decides where the mod's fish may spawn and checks each spawn attempt against the block layout
 * around it. register() gives every freshwater and ocean species a placement predicate. It also
 * adds ocean species to ocean biome spawn lists and rewrites the spawn lists of non-ocean
 * overworld biomes so they carry the freshwater table and a reduced salmon entry. It sets salmon
 * weight in six ocean biomes and strips squid from every biome not tagged as ocean. canSpawn and
 * canSpawnOcean run on each spawn attempt. They stack biome, water-column, habitat and crowding
 * tests built from habitat, bottomHabitat and oceanHabitat. freshwaterCandidate and
 * closerFreshwaterAttempt are standalone helpers for moving or allowing attempts in inland water.
 */
package net.lanvatra;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.lanvatra.mixin.SpawnPlacementsAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class BassSpawning {
  /**
   * weight is the relative chance of the entry within a biome's WATER_AMBIENT spawn list, and
   * minGroup..maxGroup is the inclusive group size passed to the spawner data.
   */
  public record Population(FishSpecies species, int weight, int minGroup, int maxGroup) {}

  /**
   * Weights sum to 113, so largemouth bass gets 30/113 of these entries. The real share is
   * smaller, because salmon at SALMON_WEIGHT and any other WATER_AMBIENT entries in the biome also
   * compete.
   */
  public static final List<Population> POPULATION = List.of(
      new Population(FishSpecies.LARGEMOUTH_BASS, 30, 1, 2),
      new Population(FishSpecies.SMALLMOUTH_BASS, 20, 1, 2),
      new Population(FishSpecies.BLUEGILL, 20, 2, 4),
      new Population(FishSpecies.CRAPPIE, 15, 2, 3),
      new Population(FishSpecies.WALLEYE, 10, 1, 2),
      new Population(FishSpecies.NORTHERN_PIKE, 5, 1, 1),
      new Population(FishSpecies.MUSKIE, 2, 1, 1),
      new Population(FishSpecies.CHANNEL_CATFISH, 10, 1, 2),
      new Population(FishSpecies.LAKE_STURGEON, 1, 1, 1));

  /**
   * Weights sum to 51. Species flagged deepOcean are added only to biomes tagged deep ocean; the
   * rest go to every ocean-tagged biome.
   */
  public static final List<Population> OCEAN_POPULATION = List.of(
      new Population(FishSpecies.RED_SNAPPER, 14, 2, 3),
      new Population(FishSpecies.YELLOWFIN_TUNA, 6, 1, 2),
      new Population(FishSpecies.BLUE_MARLIN, 2, 1, 1),
      new Population(FishSpecies.MAHI_MAHI, 8, 2, 3),
      new Population(FishSpecies.GROUPER, 5, 1, 1),
      new Population(FishSpecies.BARRACUDA, 4, 1, 2),
      new Population(FishSpecies.REEF_SHARK, 2, 1, 1),
      new Population(FishSpecies.FLOUNDER, 10, 1, 2));

  /**
   * Shared by the freshwater and the ocean salmon replacements, so changing it rebalances salmon
   * in both.
   */
  public static final int SALMON_WEIGHT = 20;

  public static void register() {
    // Freshwater species get only their placement rule here; their biome spawn entries are added
    // by the freshwater_population modification below.
    for (Population entry : POPULATION) {
      SpawnPlacementsAccess.lanvatra$register(
          LanvaTra.FISH_TYPES.get(entry.species()),
          SpawnPlacementTypes.IN_WATER,
          Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
          BassSpawning::canSpawn);
    }
    for (Population entry : OCEAN_POPULATION) {
      EntityType<BassEntity> type = LanvaTra.FISH_TYPES.get(entry.species());
      SpawnPlacementsAccess.lanvatra$register(
          type,
          SpawnPlacementTypes.IN_WATER,
          Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
          BassSpawning::canSpawnOcean);
      BiomeModifications.addSpawn(
          BiomeSelectors.tag(entry.species().deepOcean() ? BiomeTags.IS_DEEP_OCEAN : BiomeTags.IS_OCEAN),
          MobCategory.WATER_AMBIENT, type, entry.weight(), entry.minGroup(), entry.maxGroup());
    }

    // Java applies the calls left to right: (found in overworld OR tagged overworld) AND NOT
    // tagged ocean.
    Predicate<BiomeSelectionContext> freshwater = BiomeSelectors.foundInOverworld()
        .or(BiomeSelectors.tag(BiomeTags.IS_OVERWORLD))
        .and(BiomeSelectors.tag(BiomeTags.IS_OCEAN).negate());

    BiomeModifications.create(LanvaTra.id("freshwater_population"))
        .add(ModificationPhase.REPLACEMENTS, freshwater, context -> {
      BiomeModificationContext.MobSpawnSettingsContext spawns = context.getMobSpawnSettings();
      // removeSpawnsOfEntityType reports whether anything was removed. Salmon is therefore
      // re-added, with group size 1 to 2, only in biomes that already spawned it.
      if (spawns.removeSpawnsOfEntityType(EntityTypes.SALMON)) {
        spawns.addSpawn(
            MobCategory.WATER_AMBIENT,
            new MobSpawnSettings.SpawnerData(EntityTypes.SALMON, UniformInt.of(1, 2)),
            SALMON_WEIGHT);
      }
      for (Population entry : POPULATION) {
        EntityType<BassEntity> type = LanvaTra.FISH_TYPES.get(entry.species());
        // Removing first keeps a single entry per species even if the biome already listed that
        // type.
        spawns.removeSpawnsOfEntityType(type);
        spawns.addSpawn(
            MobCategory.WATER_AMBIENT,
            new MobSpawnSettings.SpawnerData(
                type, UniformInt.of(entry.minGroup(), entry.maxGroup())),
            entry.weight());
      }
    });

    // Unlike the freshwater case, salmon is added to these six biomes whether or not they had it,
    // with larger groups of 2 to 4.
    BiomeModifications.create(LanvaTra.id("ocean_salmon"))
        .add(ModificationPhase.REPLACEMENTS, BiomeSelectors.includeByKey(
            Biomes.OCEAN, Biomes.DEEP_OCEAN, Biomes.COLD_OCEAN, Biomes.DEEP_COLD_OCEAN,
            Biomes.FROZEN_OCEAN, Biomes.DEEP_FROZEN_OCEAN), context -> {
          BiomeModificationContext.MobSpawnSettingsContext spawns = context.getMobSpawnSettings();
          spawns.removeSpawnsOfEntityType(EntityTypes.SALMON);
          spawns.addSpawn(MobCategory.WATER_AMBIENT, new MobSpawnSettings.SpawnerData(
              EntityTypes.SALMON, UniformInt.of(2, 4)), SALMON_WEIGHT);
        });

    // The selector negates the ocean tag over all biomes, so squid is removed from every non-ocean
    // biome, including those outside the overworld.
    BiomeModifications.create(LanvaTra.id("ocean_squid")).add(ModificationPhase.REMOVALS,
        BiomeSelectors.tag(BiomeTags.IS_OCEAN).negate(),
        context -> context.getMobSpawnSettings().removeSpawnsOfEntityType(EntityTypes.SQUID));
  }

  /**
   * Returns original unchanged outside the overworld, in unloaded chunks, in ocean biomes, when no
   * surface is found, or when the column has fewer than 3 water blocks. Otherwise it counts water
   * blocks down from the surface block, capped at 16, and picks a random block that is neither the
   * top nor the bottom one. Example: depth 5 gives nextInt(3) in 0..2, so below(1..3), the second
   * to fourth water block.
   */
  public static net.minecraft.core.BlockPos freshwaterCandidate(ServerLevel level, net.minecraft.core.BlockPos original) {
    if (level.dimension() != net.minecraft.world.level.Level.OVERWORLD || !level.hasChunkAt(original)
        || level.getBiome(original).is(BiomeTags.IS_OCEAN)) {
      return original;
    }
    net.minecraft.world.phys.Vec3 surface = WaterAmbience.surface(level, original.getX(), original.getZ());
    if (surface == null) {
      return original;
    }
    // Stepping just under the surface height makes containing pick the water block rather than the
    // block above when the surface sits on a whole block boundary.
    net.minecraft.core.BlockPos top = net.minecraft.core.BlockPos.containing(surface.add(0, -0.01, 0));
    int depth = 0;
    while (depth < 16 && level.getFluidState(top.below(depth)).is(net.minecraft.tags.FluidTags.WATER)) {
      depth++;
    }
    if (depth < 3) {
      return original;
    }
    return top.below(1 + level.getRandom().nextInt(depth - 2));
  }

  /**
   * Accepts only distanceSquared in (144, 576], which is 12 to 24 blocks if it is a squared block
   * distance. The position must also be a loaded, non-ocean overworld block with water in it and
   * directly below it.
   */
  public static boolean closerFreshwaterAttempt(
      ServerLevel level, net.minecraft.core.BlockPos pos, double distanceSquared) {
    return distanceSquared > 144.0
        && distanceSquared <= 576.0
        && level.dimension() == net.minecraft.world.level.Level.OVERWORLD
        && level.hasChunkAt(pos)
        && !level.getBiome(pos).is(BiomeTags.IS_OCEAN)
        && level.getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER)
        && level.getFluidState(pos.below()).is(net.minecraft.tags.FluidTags.WATER);
  }

  /**
   * Needs water at p and below p, a passing FishCover check above, and at least 6 of the 9 loaded
   * blocks in the 3x3 layer around p to be water. Because p itself is water, that means at least 5
   * of its 8 neighbours.
   */
  public static boolean habitat(ServerLevel level, net.minecraft.core.BlockPos p) {
    if (!level.hasChunkAt(p) || level.getBiome(p).is(BiomeTags.IS_OCEAN)
        || !FishCover.openOrCanopy(level, p.above())) {
      return false;
    }
    if (!level.getFluidState(p).is(net.minecraft.tags.FluidTags.WATER)
        || !level.getFluidState(p.below()).is(net.minecraft.tags.FluidTags.WATER)) {
      return false;
    }
    int wet = 0;
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        if (level.hasChunkAt(p.offset(x, 0, z))
            && level.getFluidState(p.offset(x, 0, z)).is(net.minecraft.tags.FluidTags.WATER)) {
          wet++;
        }
      }
    }
    return wet >= 6;
  }

  /**
   * Flounder is judged by bottomHabitat only. Other species need unbroken water from 8 blocks
   * below (deep-ocean species) or 3 blocks below up to 2 above pos. They also need an open-sky,
   * non-water block over the surface. If the climb stops at its 64-block cap still in water, the
   * final water test fails.
   */
  public static boolean oceanHabitat(ServerLevel level, net.minecraft.core.BlockPos pos, FishSpecies species) {
    if (level.dimension() != net.minecraft.world.level.Level.OVERWORLD
        || !level.hasChunkAt(pos)
        || !level.getBiome(pos).is(species.deepOcean() ? BiomeTags.IS_DEEP_OCEAN : BiomeTags.IS_OCEAN)) {
      return false;
    }
    if (species == FishSpecies.FLOUNDER) return bottomHabitat(level, pos, species);
    for (int y = species.deepOcean() ? -8 : -3; y <= 2; y++) {
      if (!level.getFluidState(pos.offset(0, y, 0)).is(net.minecraft.tags.FluidTags.WATER)) return false;
    }
    net.minecraft.core.BlockPos surface = pos;
    for (int i = 0; i < 64 && level.getFluidState(surface.above()).is(net.minecraft.tags.FluidTags.WATER); i++) {
      surface = surface.above();
    }
    return level.canSeeSky(surface.above())
        && !level.getFluidState(surface.above()).is(net.minecraft.tags.FluidTags.WATER);
  }

  /**
   * floor descends at most 32 blocks and top climbs at most 48, and depth counts both ends
   * inclusively. pos must be at most 2 blocks above the floor: with the floor at y=58, y=60 passes
   * and y=61 fails.
   */
  public static boolean bottomHabitat(ServerLevel level, net.minecraft.core.BlockPos pos, FishSpecies species) {
    if (!level.hasChunkAt(pos) || !level.getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER)) return false;
    net.minecraft.core.BlockPos floor = pos, top = pos;
    for (int i = 0; i < 32 && level.getFluidState(floor.below()).is(net.minecraft.tags.FluidTags.WATER); i++) floor = floor.below();
    for (int i = 0; i < 48 && level.getFluidState(top.above()).is(net.minecraft.tags.FluidTags.WATER); i++) top = top.above();
    int depth = top.getY() - floor.getY() + 1;
    if (!FishCover.openOrCanopy(level, top.above()) || pos.getY() - floor.getY() > 2) return false;
    // Flounder needs a column 2 to 8 blocks deep resting on sand. The minimum-depth rule below
    // applies only to other species: 7 for lake sturgeon, 4 otherwise.
    if (species == FishSpecies.FLOUNDER) return depth >= 2 && depth <= 8 && level.getBlockState(floor.below()).is(net.minecraft.tags.BlockTags.SAND);
    if (depth < (species == FishSpecies.LAKE_STURGEON ? 7 : 4)) return false;
    if (species == FishSpecies.LAKE_STURGEON) {
      // Sturgeon also needs at least 65 of the 81 blocks in a 9x9 layer at pos to be loaded water.
      int wide = 0;
      for (int x = -4; x <= 4; x++)
        for (int z = -4; z <= 4; z++) {
          net.minecraft.core.BlockPos p = pos.offset(x, 0, z);
          if (level.hasChunkAt(p) && level.getFluidState(p).is(net.minecraft.tags.FluidTags.WATER)) wide++;
        }
      return wide >= 65;
    }
    return true;
  }

  /**
   * The species comes from the entity type's registry path. The spawn is refused once 8 or more
   * AbstractFish are inside a box reaching 32 blocks out horizontally and 16 vertically from pos.
   */
  public static boolean canSpawnOcean(
      EntityType<BassEntity> type,
      ServerLevelAccessor accessor,
      EntitySpawnReason reason,
      net.minecraft.core.BlockPos pos,
      RandomSource random) {
    ServerLevel level = accessor.getLevel();
    FishSpecies species = FishSpecies.byId(
        BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath());
    return oceanHabitat(level, pos, species)
        && level.getEntitiesOfClass(AbstractFish.class, new AABB(pos).inflate(32, 16, 32)).size() < 8;
  }

  /**
   * The column climb runs from pos. habitat is tested at the surface found that way, while
   * bottomHabitat, for bottom dwellers, is tested at pos itself. Crowding uses a smaller box than
   * the ocean rule, 24 by 12 by 24 blocks outward.
   */
  public static boolean canSpawn(
      EntityType<BassEntity> type,
      ServerLevelAccessor accessor,
      EntitySpawnReason reason,
      net.minecraft.core.BlockPos pos,
      RandomSource random) {
    ServerLevel level = accessor.getLevel();
    if (level.dimension() != net.minecraft.world.level.Level.OVERWORLD
        || !level.hasChunkAt(pos)
        || level.getBiome(pos).is(BiomeTags.IS_OCEAN)
        || !level.getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER)
        || !level.getFluidState(pos.below()).is(net.minecraft.tags.FluidTags.WATER)) {
      return false;
    }

    // Climb to the water surface and require a valid habitat there.
    net.minecraft.core.BlockPos surface = pos;
    // In water deeper than 16 blocks above pos, surface stops while still submerged, and habitat
    // is judged there.
    for (int i = 0; i < 16 && level.getFluidState(surface.above()).is(net.minecraft.tags.FluidTags.WATER); i++) surface = surface.above();
    if (!habitat(level, surface)) return false;
    FishSpecies species = FishSpecies.byId(
        BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath());
    if (species.bottomDweller() && !bottomHabitat(level, pos, species)) return false;

    return level.getEntitiesOfClass(AbstractFish.class, new AABB(pos).inflate(24, 12, 24)).size() < 8;
  }
}
