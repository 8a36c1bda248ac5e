/*
 * Scores water blocks as hiding spots for a fish and picks one the fish can reach. score returns
 * zero for unloaded or non-water positions, so zero is the "no cover" signal. Otherwise it adds
 * points for plant, log or leaf neighbours, for other solid neighbours, for a solid block two
 * above, and for a log or leaf canopy up to eight blocks above. find scans a box around the fish
 * and weighs each score against distance. It tries path finding on the best candidates whose spot
 * fits the fish's bounding box.
 */
package net.lanvatra;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public final class FishCover {
    /**
     * The walk starts at the given block itself (y = 0), so that block must also be air, leaves or
     * logs. Any unloaded or other block returns false at once, and at most 13 blocks are checked.
     */
    public static boolean openOrCanopy(Level level, BlockPos water) {
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, water.getX(), water.getZ());
        for (int y = 0; y <= 12; y++) {
            BlockPos pos = water.above(y);
            if (!level.hasChunkAt(pos)) return false;
            BlockState state = level.getBlockState(pos);
            if (!(state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS))) return false;
            // Reaching the WORLD_SURFACE height means the column has cleared the terrain. If that
            // height is more than 12 above the start, the loop runs out and returns false.
            if (pos.getY() >= surface) return true;
        }
        return false;
    }

    public static int score(Level level, BlockPos water) {
        if (!level.hasChunkAt(water) || !level.getFluidState(water).is(FluidTags.WATER)) return 0;
        int score = 0;
        for (Direction direction : Direction.values()) {
            BlockPos at = water.relative(direction);
            if (!level.hasChunkAt(at)) continue;
            BlockState state = level.getBlockState(at);
            // Worked example: seagrass below (+4), stone on two horizontal sides (+3 each) and a
            // lily pad above (+4) scores 14 before the head and canopy checks.
            if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES) || state.is(Blocks.LILY_PAD)
                    || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)
                    || state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)) score += 4;
            else if (!state.getCollisionShape(level, at).isEmpty()) score += direction.getAxis().isHorizontal() ? 3 : 1;
        }
        BlockPos head = water.above(2);
        if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty()) score += 2;
        // Only the first log or leaf block counts, for +4. A log at y = 2 also earned the +2 head
        // bonus.
        for (int y = 2; y <= 8; y++) {
            BlockState above = level.getBlockState(water.above(y));
            if (above.is(BlockTags.LEAVES) || above.is(BlockTags.LOGS)) {
                score += 4;
                break;
            }
            // Any other non-air block that is not water hides whatever lies above it, so the
            // search ends there.
            if (!above.isAir() && !above.getFluidState().is(FluidTags.WATER)) break;
        }
        return score;
    }

    public static Vec3 find(AbstractFish fish, int radius) {
        record Candidate(BlockPos pos, double score) {}
        var candidates = new ArrayList<Candidate>();
        // The search box is (2·radius+1)² columns by 5 layers, centred on the fish.
        for (BlockPos pos : BlockPos.betweenClosed(fish.blockPosition().offset(-radius, -2, -radius),
                fish.blockPosition().offset(radius, 2, radius))) {
            int cover = score(fish.level(), pos);
            if (cover == 0) continue;
            // The penalty is 0.18 per block. Cover 4 at 10 blocks gives 2.2 and is kept, while
            // cover 2 at 6 blocks gives 0.92 and is dropped by the > 1 test.
            double score = cover - fish.position().distanceTo(Vec3.atCenterOf(pos)) * 0.18;
            // betweenClosed hands out one mutable position, so each stored position must be an
            // immutable copy.
            if (score > 1) candidates.add(new Candidate(pos.immutable(), score));
        }
        candidates.sort(Comparator.comparingDouble(Candidate::score).reversed());
        // path finding is limited to the best few collision-free candidates
        int paths = 0;
        for (Candidate candidate : candidates) {
            Vec3 target = Vec3.atCenterOf(candidate.pos());
            // Candidates whose spot is blocked for the fish's box are skipped without counting
            // toward the path limit.
            if (!fish.level().noCollision(fish, fish.getBoundingBox().move(target.subtract(fish.position())))) continue;
            Path path = fish.getNavigation().createPath(candidate.pos(), 0);
            if (path != null && path.canReach()) return target;
            // After four failed path attempts the search gives up and returns null.
            if (++paths >= 4) break;
        }
        return null;
    }
}
