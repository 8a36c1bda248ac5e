package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Checks that the quart-aligned corners around a position are writable before biomes are sampled there.
 */
final class WorldgenBiomes {
    private WorldgenBiomes() {}

    /**
     * Returns false when any of the four corners of the 8x8 quart-aligned area around pos cannot
     * be written.
     */
    static boolean canSample(WorldGenLevel level, BlockPos pos) {
        // Rounds x-2 down to a multiple of 4, so x=5 gives 0 and the corners cover 0 and 4.
        int x = QuartPos.toBlock(QuartPos.fromBlock(pos.getX() - 2));
        int z = QuartPos.toBlock(QuartPos.fromBlock(pos.getZ() - 2));
        for (int dx : new int[] { 0, 4 }) {
            for (int dz : new int[] { 0, 4 }) {
                if (!level.ensureCanWrite(new BlockPos(x + dx, pos.getY(), z + dz))) return false;
            }
        }
        return true;
    }
}
