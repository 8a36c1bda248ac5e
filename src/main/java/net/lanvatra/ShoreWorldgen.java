package net.lanvatra;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Worldgen props along the waterline: trees leaning over the water, sunken
 * logs and rock piles, plus registration of the inland pond and lake features.
 * Every cell is checked against {@link WorldgenBiomes} and the allowed biome
 * tag before anything is written.
 */
public final class ShoreWorldgen {
    /** Which cover a water cell wears: overhanging tree, sunken log, or rock pile. */
    public enum Kind {
        TREE,
        LOG,
        ROCKS
    }

    /** Biomes where the shore features may generate. */
    public static final TagKey<Biome> ALLOWED_BIOMES = TagKey.create(
            Registries.BIOME,
            LanvaTra.id("has_shore_features"));

    public static void register() {
        // Shore props use their own tag; the ponds and lakes below are gated by
        // InlandWaterFeature's tag.
        Predicate<BiomeSelectionContext> shoreBiomes = BiomeSelectors.tag(ALLOWED_BIOMES);
        // Inland ponds and lakes, gated by their own biome tag.
        for (boolean lake : new boolean[] {false, true}) {
            String name = lake ? "inland_lake" : "inland_pond";
            Registry.register(BuiltInRegistries.FEATURE_TYPE, LanvaTra.id(name),
                    new InlandWaterFeature(lake).codec());
            BiomeModifications.addFeature(
                    BiomeSelectors.tag(InlandWaterFeature.ALLOWED_BIOMES),
                    GenerationStep.Decoration.LAKES,
                    ResourceKey.create(Registries.PLACED_FEATURE, LanvaTra.id(name)));
        }
        for (Kind kind : Kind.values()) {
            String name = switch (kind) {
                case TREE -> "shore_tree";
                case LOG -> "sunken_log";
                case ROCKS -> "rock_pile";
            };
            Registry.register(BuiltInRegistries.FEATURE_TYPE, LanvaTra.id(name),
                    new ShoreFeature(kind).codec());
            BiomeModifications.addFeature(shoreBiomes, GenerationStep.Decoration.VEGETAL_DECORATION,
                    ResourceKey.create(Registries.PLACED_FEATURE, LanvaTra.id(name)));
        }
    }

    /** Stateless dispatcher; the kind selects the writer and the feature codec. */
    private static final class ShoreFeature implements Feature {
        /**
         * Each codec rebuilds a feature of its own kind, so decoding brings back the same writer.
         */
        private static final Map<Kind, MapCodec<ShoreFeature>> CODECS = Map.of(
                Kind.TREE, MapCodec.unit(() -> new ShoreFeature(Kind.TREE)),
                Kind.LOG, MapCodec.unit(() -> new ShoreFeature(Kind.LOG)),
                Kind.ROCKS, MapCodec.unit(() -> new ShoreFeature(Kind.ROCKS)));
        private final Kind kind;

        @Override
        public MapCodec<ShoreFeature> codec() {
            return CODECS.get(kind);
        }

        ShoreFeature(Kind kind) {
            this.kind = kind;
        }

        @Override
        public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
            // The origin must be sampleable and in the allowed tag, or nothing is attempted.
            if (!ShoreWorldgen.allowed(level, origin)) {
                return false;
            }
            if (kind != Kind.TREE) {
                return ShoreWorldgen.placeCover(level, origin, random, kind);
            }
            // Try every horizontal heading, starting from a random one.
            ArrayList<Direction> heading = new ArrayList<>();
            Direction.Plane.HORIZONTAL.forEach(heading::add);
            // Rotating by a random 0 to 3 varies the first heading, and all four headings still
            // get tried in turn.
            Collections.rotate(heading, random.nextInt(4));
            for (Direction toward : heading) {
                if (ShoreWorldgen.placeTree(level, origin, toward, random)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean water(WorldGenLevel level, BlockPos pos) {
        // A flowing water block does not count; only a source block does.
        return level.getBlockState(pos).is(Blocks.WATER) && level.getFluidState(pos).isSource();
    }

    private static boolean allowed(WorldGenLevel level, BlockPos pos) {
        return WorldgenBiomes.canSample(level, pos) && level.getBiome(pos).is(ALLOWED_BIOMES);
    }

    /**
     * Grows a tree lying out from the bank over the water: a horizontal trunk,
     * side limbs and leaf clusters. Every cell is checked before anything is
     * written, so the tree is placed whole or not at all.
     *
     * @param root dry cell in air above a dirt-like block; the trunk starts
     *             here and reaches over the water facing {@code toward}
     */
    public static boolean placeTree(WorldGenLevel level, BlockPos root, Direction toward, RandomSource random) {
        if (!writable(level, root) || !allowed(level, root) || !allowed(level, root.below())) {
            return false;
        }
        // The root must stand on dirt, grass, podzol or mud and be air itself; the root and the
        // cell below both have to lie in an allowed biome.
        BlockState ground = level.getBlockState(root.below());
        if (!(ground.is(BlockTags.DIRT) || ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.PODZOL)
                || ground.is(Blocks.MUD)) || !level.getBlockState(root).isAir()) {
            return false;
        }
        // The nearest water column, at most three cells out along the heading.
        int column = 0;
        for (int reach = 1; reach <= 3; ++reach) {
            BlockPos probe = root.relative(toward, reach).below();
            // The column must be at least two source blocks deep with air above it, so the trunk
            // overhangs open water and not a shallow puddle.
            if (water(level, probe) && water(level, probe.below()) && level.getBlockState(probe.above()).isAir()) {
                column = reach;
                break;
            }
        }
        if (column == 0) {
            return false;
        }
        // Trunk length in cells past the root: with water found at reach 2 and a roll of 1, the
        // trunk runs out to reach 7, giving eight logs.
        int trunkEnd = column + 4 + random.nextInt(3);
        // The whole span out to the trunk's end must lie over water at least two deep.
        for (int reach = column; reach <= trunkEnd; ++reach) {
            // Any cell along the span that is not two-deep source water rejects the tree, so the
            // trunk never runs back over land.
            BlockPos probe = root.relative(toward, reach).below();
            if (!water(level, probe) || !water(level, probe.below())) {
                return false;
            }
        }
        ShoreWood timber = ShoreWood.nearby(level, root);
        LinkedHashMap<BlockPos, BlockState> grain = new LinkedHashMap<>();
        BlockState horizontal = timber.log().defaultBlockState().setValue(RotatedPillarBlock.AXIS, toward.getAxis());
        for (int reach = 0; reach <= trunkEnd; ++reach) {
            grain.put(root.relative(toward, reach), horizontal);
        }
        Direction spread = random.nextBoolean() ? toward.getClockWise() : toward.getCounterClockWise();
        BlockState branch = timber.log().defaultBlockState().setValue(RotatedPillarBlock.AXIS, spread.getAxis());
        // Leaf cluster above the end of the trunk.
        LinkedHashSet<BlockPos> crown = new LinkedHashSet<>();
        // Cluster layers below the root's height are skipped, so leaves never hang lower than the
        // trunk.
        leafCluster(crown, root.relative(toward, trunkEnd).above(), root.getY(), random);
        // Side limbs near the end of the trunk, alternating sides, each capped
        // by a leaf cluster and, half the time, raised on an upright log.
        for (int index = 0; index < 3; ++index) {
            Direction side = index % 2 == 0 ? spread : spread.getOpposite();
            // The three limbs attach at trunkEnd-3, trunkEnd-2 and trunkEnd-1, so they never pass
            // the trunk's end; trunkEnd is at least column+4, so this never reaches back to the root.
            int attach = trunkEnd - 3 + index;
            int length = 2 + random.nextInt(2);
            BlockPos end = root.relative(toward, attach);
            for (int reach = 1; reach <= length; ++reach) {
                grain.put(end.relative(side, reach), branch);
            }
            end = end.relative(side, length);
            if (random.nextBoolean()) {
                end = end.above();
                grain.put(end, timber.log().defaultBlockState());
            }
            leafCluster(crown, end.above(), root.getY(), random);
            // A column of hanging leaves just past the limb tip, down to the trunk's level.
            BlockPos dangle = end.relative(side).above();
            // Runs from one above the limb tip down to the root's height, hanging over the water.
            for (int y = dangle.getY(); y >= root.getY(); --y) {
                crown.add(new BlockPos(dangle.getX(), y, dangle.getZ()));
            }
            // Half the time one more leaf beside its foot, further out.
            if (random.nextBoolean()) {
                crown.add(dangle.atY(root.getY()).relative(toward));
            }
        }
        // Leaves never overwrite a cell already taken by a log, so a limb cutting through a
        // cluster keeps its wood.
        crown.removeAll(grain.keySet());
        // Everything must sit in writable, allowed cells; logs also need free space.
        for (BlockPos pos : grain.keySet()) {
            if (!writable(level, pos) || !allowed(level, pos) || !replaceable(level, pos)) {
                return false;
            }
        }
        for (BlockPos pos : crown) {
            if (!writable(level, pos) || !allowed(level, pos)) {
                return false;
            }
        }
        // Occupied leaf cells are dropped only after every cell has passed the writable and biome
        // checks, so a tree near a chunk edge or biome border fails whole instead of being
        // clipped.
        crown.removeIf(pos -> !replaceable(level, pos));
        // Leaf distances by breadth-first search from the logs through the
        // leaves; leaves farther than six from a log are not placed.
        HashMap<BlockPos, Integer> distance = new HashMap<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        grain.keySet().forEach(pos -> {
            distance.put(pos, 0);
            frontier.add(pos);
        });
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.remove();
            int next = distance.get(pos) + 1;
            // Leaves stop spreading past distance six, the largest DISTANCE value; a crown cell
            // not reached by then is left unwritten instead of being given an out-of-range value.
            if (next > 6) {
                continue;
            }
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                // Spreading only through crown cells means each leaf gets its distance along a
                // leaf path to the nearest log.
                if (crown.contains(neighbour) && !distance.containsKey(neighbour)) {
                    distance.put(neighbour, next);
                    frontier.add(neighbour);
                }
            }
        }
        // Logs are written first; nothing is set until every check has passed, so a rejected tree
        // leaves the world unchanged.
        grain.forEach((pos, state) -> level.setBlock(pos, state, Block.UPDATE_CLIENTS));
        for (BlockPos pos : crown) {
            if (distance.containsKey(pos)) {
                level.setBlock(pos, timber.leaves().defaultBlockState().setValue(LeavesBlock.DISTANCE, distance.get(pos)),
                        Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }

    /** Adds a rough leaf cluster around {@code center}, skipping layers below {@code columnY}. */
    private static void leafCluster(Set<BlockPos> crown, BlockPos center, int columnY, RandomSource random) {
        int spread = 1 + random.nextInt(2);
        for (int y = -2; y <= 1; ++y) {
            // Nothing below the trunk's level.
            if (center.getY() + y < columnY) {
                continue;
            }
            // Layer radii from bottom to top: 1, spread (1 or 2), 1, then a single cap cell at
            // y=1.
            int radius = y == 1 ? 0 : (y == 0 || y == -2 ? 1 : spread);
            for (int x = -radius; x <= radius; ++x) {
                for (int z = -radius; z <= radius; ++z) {
                    int rim = Math.abs(x) + Math.abs(z);
                    // Beveled corners read as a rounded canopy, not a box of leaves.
                    if (rim > radius + 1 || rim > 1 && random.nextFloat() < 0.3f) {
                        continue;
                    }
                    crown.add(center.offset(x, y, z));
                }
            }
        }
    }

    private static boolean writable(WorldGenLevel level, BlockPos pos) {
        // Checks build height before asking the level for write access, so writes stay inside
        // both.
        return !level.isOutsideBuildHeight(pos) && level.ensureCanWrite(pos);
    }

    private static boolean replaceable(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only replaceable cells with no fluid count, and leaves are never replaced, so trees and
        // waterlogged blocks stay as they are.
        return state.isAir() || state.is(BlockTags.REPLACEABLE_BY_TREES)
                && state.getFluidState().isEmpty() && !state.is(BlockTags.LEAVES);
    }

    /**
     * Plants a sunken log or a small rock pile on a water bed, each cell
     * resting on a solid block with water above it.
     *
     * @param bed water cell on a solid block with water above it
     */
    public static boolean placeCover(WorldGenLevel level, BlockPos bed, RandomSource random, Kind kind) {
        if (!writable(level, bed) || !allowed(level, bed)) {
            return false;
        }
        if (!water(level, bed) || !water(level, bed.above()) || !level.getBlockState(bed.below()).isSolidRender()) {
            return false;
        }
        // Only water at most six deep above the bed, open to air at the surface.
        BlockPos top = bed;
        int depth = 1;
        // The loop climbs at most six cells. A seventh water cell makes depth 7, and that column
        // is rejected.
        while (depth <= 6 && water(level, top.above())) {
            top = top.above();
            ++depth;
        }
        // Water deeper than six, or a surface capped by anything but air, rejects the spot.
        if (depth > 6 || !level.getBlockState(top.above()).isAir()) {
            return false;
        }
        LinkedHashMap<BlockPos, BlockState> cover = new LinkedHashMap<>();
        if (kind == Kind.LOG) {
            // The wood type is taken from above the surface, near the bank trees, and not from the
            // bed.
            ShoreWood timber = ShoreWood.nearby(level, top.above());
            Direction heading = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            int length = 3 + random.nextInt(3);
            for (int reach = 0; reach < length; ++reach) {
                cover.put(bed.relative(heading, reach),
                        timber.log().defaultBlockState().setValue(RotatedPillarBlock.AXIS, heading.getAxis()));
            }
        } else {
            // Mossy cobblestone always sits on the bed, with andesite on each horizontal side at
            // even odds.
            cover.put(bed, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
            for (Direction side : Direction.Plane.HORIZONTAL) {
                if (random.nextBoolean()) {
                    cover.put(bed.relative(side), Blocks.ANDESITE.defaultBlockState());
                }
            }
        }
        // Every cell of the cover must itself be two-deep source water on a solid block, so a log
        // that runs up a slope or out of the water drops as a whole.
        for (BlockPos pos : cover.keySet()) {
            if (!writable(level, pos) || !allowed(level, pos) || !water(level, pos) || !water(level, pos.above())
                    || !level.getBlockState(pos.below()).isSolidRender()) {
                return false;
            }
        }
        cover.forEach((pos, state) -> level.setBlock(pos, state, Block.UPDATE_CLIENTS));
        return true;
    }
}
