/*
 * Chooses a wood set for generated shore features. It first scans a sparse grid above the root for
 * any known log or leaf block, preferring near logs. With no match it maps the biome at the root
 * to a wood set, defaulting to oak.
 */
package net.lanvatra;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Wood set (log, leaves, slab) matching the surroundings of a shore position.
 */
public record ShoreWood(Block log, Block leaves, Block slab) {
    public static final ShoreWood OAK = new ShoreWood(Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.OAK_SLAB);
    public static final ShoreWood BIRCH = new ShoreWood(Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, Blocks.BIRCH_SLAB);
    public static final ShoreWood SPRUCE = new ShoreWood(Blocks.SPRUCE_LOG, Blocks.SPRUCE_LEAVES, Blocks.SPRUCE_SLAB);
    public static final ShoreWood JUNGLE = new ShoreWood(Blocks.JUNGLE_LOG, Blocks.JUNGLE_LEAVES, Blocks.JUNGLE_SLAB);
    public static final ShoreWood ACACIA = new ShoreWood(Blocks.ACACIA_LOG, Blocks.ACACIA_LEAVES, Blocks.ACACIA_SLAB);
    public static final ShoreWood DARK_OAK = new ShoreWood(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_LEAVES, Blocks.DARK_OAK_SLAB);
    public static final ShoreWood MANGROVE = new ShoreWood(Blocks.MANGROVE_LOG, Blocks.MANGROVE_LEAVES, Blocks.MANGROVE_SLAB);
    public static final ShoreWood CHERRY = new ShoreWood(Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, Blocks.CHERRY_SLAB);
    public static final ShoreWood PALE_OAK = new ShoreWood(Blocks.PALE_OAK_LOG, Blocks.PALE_OAK_LEAVES, Blocks.PALE_OAK_SLAB);

    /**
     * Each block belongs to at most one type, so the break after the first match loses nothing.
     */
    private static final List<ShoreWood> TYPES = List.of(OAK, BIRCH, SPRUCE, JUNGLE, ACACIA,
            DARK_OAK, MANGROVE, CHERRY, PALE_OAK);

    /** Nearest log or leaf block around and above the root, leaves weighted as farther; falls back to the biome's wood. */
    public static ShoreWood nearby(WorldGenLevel level, BlockPos root) {
        ShoreWood best = null;
        var bestDistance = Double.MAX_VALUE;
        var cursor = new BlockPos.MutableBlockPos();
        // Samples a 7×7 grid at 2-block steps, 11 layers up from the root: 539 positions, skipping
        // unloaded chunks.
        for (int x = -6; x <= 6; x += 2)
            for (int z = -6; z <= 6; z += 2)
                for (int y = 0; y <= 10; y++) {
                    cursor.set(root.getX() + x, root.getY() + y, root.getZ() + z);
                    if (!level.hasChunkAt(cursor)) continue;
                    var block = level.getBlockState(cursor).getBlock();
                    for (var type : TYPES) {
                        if (block != type.log && block != type.leaves) continue;
                        // Squared offset, with 16 added for leaves. So a leaf at (2,0,2) scores 24
                        // and loses to a log at (2,3,2) scoring 17. Ties keep the earlier find
                        // because the comparison is strict.
                        double distance = x * x + z * z + y * y + (block == type.leaves ? 16 : 0);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = type;
                        }
                        break;
                    }
                }
        return best == null ? forBiome(level, root) : best;
    }

    /**
     * Checks run in order, so a biome matching several branches takes the first. Oak is returned
     * when sampling is refused or nothing matches.
     */
    static ShoreWood forBiome(WorldGenLevel level, BlockPos p) {
        if (!WorldgenBiomes.canSample(level, p)) return OAK;
        var biome = level.getBiome(p);
        if (biome.is(Biomes.BIRCH_FOREST) || biome.is(Biomes.OLD_GROWTH_BIRCH_FOREST)) return BIRCH;
        if (biome.is(Biomes.PALE_GARDEN)) return PALE_OAK;
        if (biome.is(Biomes.DARK_FOREST)) return DARK_OAK;
        if (biome.is(Biomes.CHERRY_GROVE)) return CHERRY;
        if (biome.is(Biomes.MANGROVE_SWAMP)) return MANGROVE;
        if (biome.is(BiomeTags.IS_TAIGA) || biome.is(Biomes.GROVE)) return SPRUCE;
        if (biome.is(BiomeTags.IS_JUNGLE)) return JUNGLE;
        if (biome.is(BiomeTags.IS_SAVANNA)) return ACACIA;
        return OAK;
    }
}
