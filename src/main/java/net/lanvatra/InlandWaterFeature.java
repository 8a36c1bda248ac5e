package net.lanvatra;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Digs a basin into flat ground and fills it with still water: a small pond, or a larger and deeper
 * lake with room for bottom dwellers. Every cell is checked before anything is written, so the
 * water is placed whole or not at all.
 */
public final class InlandWaterFeature implements Feature {
    /** Biomes where inland ponds and lakes may generate. */
    public static final TagKey<Biome> ALLOWED_BIOMES = TagKey.create(
            Registries.BIOME,
            LanvaTra.id("has_inland_water"));

    /** One codec per size, each rebuilding a feature of that size. */
    private static final Map<Boolean, MapCodec<InlandWaterFeature>> CODECS = Map.of(
            false, MapCodec.unit(() -> new InlandWaterFeature(false)),
            true, MapCodec.unit(() -> new InlandWaterFeature(true)));

    private final boolean lake;

    public InlandWaterFeature(boolean lake) {
        this.lake = lake;
    }

    @Override
    public MapCodec<InlandWaterFeature> codec() {
        // A unit codec stores no fields, so the size survives only by returning the codec that
        // rebuilds a feature of this size.
        return CODECS.get(lake);
    }

    /**
     * @param origin a cell at or just above the ground surface; the water's top layer replaces the
     *               ground's top layer below it
     */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Steps down through air and plants, at most four cells, to the first solid ground.
        BlockPos ground = origin;
        for (int step = 0; step < 4 && !solid(level, ground); ++step) {
            ground = ground.below();
        }
        // Ground still not solid after four steps, outside the writable region or outside the
        // allowed biomes rejects the spot before anything is measured.
        if (!solid(level, ground) || !writable(level, ground) || !allowed(level, ground)) {
            return false;
        }
        // Ponds are 7 to 9 cells across and 3 or 4 deep; lakes 13 to 17 across and 7 or 8 deep, so
        // a lake floor stays wide enough for lake sturgeon.
        int radiusX = (lake ? 6 : 3) + random.nextInt(lake ? 3 : 2);
        int radiusZ = (lake ? 6 : 3) + random.nextInt(lake ? 3 : 2);
        int depth = (lake ? 7 : 3) + random.nextInt(2);
        // y = 0 below is the ground's own top layer, so the water surface sits level with the old
        // ground.
        int top = ground.getY();
        // Linked sets drop duplicate cells, keep a fixed write order, and let the side check look
        // up basin cells.
        LinkedHashSet<BlockPos> basin = new LinkedHashSet<>();
        LinkedHashSet<BlockPos> clear = new LinkedHashSet<>();
        for (int x = -radiusX; x <= radiusX; ++x) {
            for (int z = -radiusZ; z <= radiusZ; ++z) {
                // Elliptical distance, 0 at the centre and 1 on the rim: x = 3 on radiusX 3 with z
                // = 0 gives exactly 1.0 and is still kept.
                double edge = Math.sqrt((double) (x * x) / (radiusX * radiusX) + (double) (z * z) / (radiusZ * radiusZ));
                if (edge > 1.0) {
                    continue;
                }
                // Full depth over the inner two thirds, then the bank slopes up to one cell deep at
                // the rim.
                int column = Math.max(1, (int) Math.round(depth * Math.min(1.0, (1.0 - edge) / 0.35)));
                // With depth 7, edge 0.8 gives round(7 × 0.2 / 0.35) = 4 cells; any edge up to
                // 0.65 gets the full 7; edge 1.0 gives 0, raised to 1.
                for (int y = 0; y < column; ++y) {
                    basin.add(new BlockPos(ground.getX() + x, top - y, ground.getZ() + z));
                }
                // Plants and snow above the water are cleared, up to three cells high.
                for (int y = 1; y <= 3; ++y) {
                    BlockPos above = new BlockPos(ground.getX() + x, top + y, ground.getZ() + z);
                    BlockState state = level.getBlockState(above);
                    // Stops at the first air cell, so only cover that touches the surface is
                    // collected.
                    if (state.isAir()) {
                        break;
                    }
                    clear.add(above);
                }
            }
        }
        // Every check runs before the first write, so a rejected spot leaves the world untouched.
        for (BlockPos pos : basin) {
            // Every basin cell must pass, so a basin that reaches over a biome edge or out of the
            // writable region is dropped whole.
            if (!writable(level, pos) || !allowed(level, pos)) {
                return false;
            }
            // Every side and the floor must hold the water in: another basin cell, solid ground,
            // or water that is already there.
            for (Direction side : Direction.values()) {
                if (side == Direction.UP) {
                    continue;
                }
                BlockPos next = pos.relative(side);
                if (!basin.contains(next) && !solid(level, next) && !water(level, next)) {
                    return false;
                }
            }
        }
        for (BlockPos pos : clear) {
            BlockState state = level.getBlockState(pos);
            // Only open cells may sit over the water: plants and snow are cleared, leaves and logs
            // stay as canopy, and anything else rejects the spot.
            if (!writable(level, pos) || !state.getFluidState().isEmpty()
                    || !(state.canBeReplaced() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS))) {
                return false;
            }
        }
        // Leaves and logs passed the check only to stay as canopy, so they are dropped from the
        // list before cells are turned to air.
        clear.removeIf(pos -> level.getBlockState(pos).is(BlockTags.LEAVES) || level.getBlockState(pos).is(BlockTags.LOGS));
        // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks.
        clear.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS));
        BlockState still = Blocks.WATER.defaultBlockState();
        basin.forEach(pos -> level.setBlock(pos, still, Block.UPDATE_CLIENTS));
        return true;
    }

    private static boolean solid(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A block holding fluid never counts as ground, even when it renders as a full cube.
        return state.isSolidRender() && state.getFluidState().isEmpty();
    }

    private static boolean water(WorldGenLevel level, BlockPos pos) {
        // Only source water seals a side; flowing water does not count as a wall.
        return level.getFluidState(pos).is(FluidTags.WATER) && level.getFluidState(pos).isSource();
    }

    private static boolean writable(WorldGenLevel level, BlockPos pos) {
        // A cell above or below build height, or outside the region this step may write to, fails.
        return !level.isOutsideBuildHeight(pos) && level.ensureCanWrite(pos);
    }

    private static boolean allowed(WorldGenLevel level, BlockPos pos) {
        return WorldgenBiomes.canSample(level, pos) && level.getBiome(pos).is(ALLOWED_BIOMES);
    }
}
