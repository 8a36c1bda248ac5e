/*
 * Samples the water and conditions around a bobber and turns them, together with species and bait,
 * into a bite multiplier. sample walks up and down through connected water up to 24 blocks each
 * way and checks for ice at or beside the surface. It also reads cover, rain, and dusk and night
 * from the overworld clock. bonus adds fixed amounts for each matching condition and caps the
 * total at 2.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;

/** Water, time and weather scoring for bite chances. */
public final class FishingConditions {
	/** Snapshot of the water column and conditions around a point. */
	public record Water(int depth, int belowSurface, int cover, boolean ice, boolean rain, boolean dusk, boolean night) {}

	public static Water sample(Level level, BlockPos bobber) {
		BlockPos surface = bobber, bottom = bobber;
		int depth = 0;
		// The 24-block limit bounds the walk, and hasChunkAt stops it at an unloaded chunk.
		while (depth < 24 && level.hasChunkAt(surface.above()) && level.getFluidState(surface.above()).is(FluidTags.WATER)) {
			surface = surface.above(); depth++;
		}
		int below = 0;
		while (below < 24 && level.hasChunkAt(bottom.below()) && level.getFluidState(bottom.below()).is(FluidTags.WATER)) {
			bottom = bottom.below(); below++;
		}
		boolean ice = level.getBlockState(surface.above()).is(BlockTags.ICE);
		for (Direction direction : Direction.Plane.HORIZONTAL) ice |= level.getBlockState(surface.relative(direction)).is(BlockTags.ICE);
		// Dusk covers ticks 0 to 1499 and 11500 to 13499, and night covers 13000 to 22999, so
		// ticks 13000 to 13499 count as both.
		long day = Math.floorMod(level.getOverworldClockTime(), 24000L);
		// For example, with 2 water blocks above the bobber and 3 below, depth is 6 and
		// belowSurface is 2. Cover is capped at 12, so it can add at most 0.3 in bonus.
		return new Water(surface.getY() - bottom.getY() + 1, surface.getY() - bobber.getY(), Math.min(12, FishCover.score(level, bobber)), ice,
				FishTuning.rainAt(level, bobber), day < 1500L || (day >= 11500L && day < 13500L), day >= 13000L && day < 23000L);
	}

	/** Bite multiplier from species, bait and conditions, capped at 2. */
	public static float bonus(FishSpecies species, String bait, Water water) {
		float bonus = 1F;
		if (water.rain()) bonus += .2F;
		if (water.dusk()) bonus += .2F;
		if (water.night() && (species == FishSpecies.CHANNEL_CATFISH || species == FishSpecies.WALLEYE || species == FishSpecies.CRAPPIE)) bonus += .25F;
		if (coverSpecies(species)) bonus += water.cover() * .025F;
		// For example, a catfish 3 blocks down on a rainy night in the dusk overlap gets 1 + 0.2 +
		// 0.2 + 0.25 + 0.15 = 1.8.
		if ((species.bottomDweller() || FishTuning.deep(species)) && water.belowSurface() >= 3) bonus += .15F;
		// Surface lures pay off only at most one block below the surface.
		if ((bait.equals("fly") || bait.equals("frog_lure")) && water.belowSurface() <= 1 && (water.dusk() || water.rain())) bonus += .25F;
		return Math.min(2F, bonus);
	}

	public static boolean coverSpecies(FishSpecies species) { return FishTuning.bass(species) || FishTuning.panfish(species) || FishTuning.predator(species) || species == FishSpecies.GROUPER; }

	/** Bonus for callers without a bait choice. */
	public static float activity(Level level, BlockPos bobber, FishSpecies species) { return bonus(species, "", sample(level, bobber)); }
}
