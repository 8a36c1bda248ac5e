/*
 * Holds the per-species constants that shape fish behavior and the fight, plus a rain check for a
 * column. The role sets are predator, schooling, panfish, bass and deep, and the other methods
 * build on them. Each table maps a species to a chance, a length in ticks, a speed or a strength.
 * Species without their own case get the default in their switch: jumpChance gives 0, tiringRate
 * and runStrength give 1, and runTicks depends on water type.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** Species traits and fight math. */
public final class FishTuning {
	public static boolean predator(FishSpecies species) { return species == FishSpecies.NORTHERN_PIKE || species == FishSpecies.MUSKIE || species == FishSpecies.BARRACUDA || species == FishSpecies.REEF_SHARK; }
	public static boolean schooling(FishSpecies species) { return species == FishSpecies.BLUEGILL || species == FishSpecies.CRAPPIE || species == FishSpecies.MAHI_MAHI; }
	public static boolean panfish(FishSpecies species) { return species == FishSpecies.BLUEGILL || species == FishSpecies.CRAPPIE; }
	public static boolean bass(FishSpecies species) { return species == FishSpecies.LARGEMOUTH_BASS || species == FishSpecies.SMALLMOUTH_BASS; }
	/** Species that hold in deep water. */
	public static boolean deep(FishSpecies species) { return species.bottomDweller() || species == FishSpecies.WALLEYE || species == FishSpecies.COD || species == FishSpecies.GROUPER || species == FishSpecies.RED_SNAPPER; }
	/**
	 * Rain is tested at the top motion-blocking block of the column rather than at pos itself.
	 * That way a point under water or under cover still reports the weather over its column.
	 */
	public static boolean rainAt(Level level, BlockPos pos) { return level.isRainingAt(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos)); }
	/**
	 * Rain raises the value by 20 percent.
	 */
	public static float rainBonus(boolean rain) { return rain ? 1.2F : 1F; }

	public static float jumpChance(FishSpecies species) {
		return switch (species) {
			case LARGEMOUTH_BASS -> .5F;
			case MUSKIE -> .008F;
			case NORTHERN_PIKE -> .035F;
			case SMALLMOUTH_BASS -> .7F;
			case SALMON, MAHI_MAHI -> .55F;
			case BLUE_MARLIN -> .3F;
			case LAKE_STURGEON -> .18F;
			default -> 0F;
		};
	}

	/**
	 * Both bass species get 0.28, pike 0.035, muskie 0.015 and every other species 0.
	 */
	public static float strikeJumpChance(FishSpecies species) { return bass(species) ? .28F : species == FishSpecies.NORTHERN_PIKE ? .035F : species == FishSpecies.MUSKIE ? .015F : 0F; }
	/**
	 * Big-game species without their own case (tuna, marlin and reef shark) get 0.3, and all
	 * others get 0.
	 */
	public static float lastRunChance(FishSpecies species) { return switch (species) { case SMALLMOUTH_BASS -> .2F; case NORTHERN_PIKE -> .4F; case LARGEMOUTH_BASS -> .12F; case MUSKIE -> .25F; default -> species.bigGame() ? .3F : 0F; }; }
	/**
	 * Unlisted saltwater species get 55 ticks and unlisted freshwater species get 38. For example,
	 * tuna gets 55, while walleye and cod get 38, since cod is not saltwater.
	 */
	public static int runTicks(FishSpecies species) { return switch (species) { case SMALLMOUTH_BASS -> 42; case LARGEMOUTH_BASS -> 30; case SALMON -> 65; case NORTHERN_PIKE -> 45; case MUSKIE -> 55; case CHANNEL_CATFISH -> 26; case FLOUNDER -> 16; case BLUEGILL, CRAPPIE -> 18; case LAKE_STURGEON -> 48; default -> species.saltwater() ? 55 : 38; }; }
	/**
	 * Order matters here. Panfish are checked before schooling, so bluegill and crappie get 0.3
	 * even though they school. That leaves mahi-mahi as the only schooling species at 0.85.
	 * Predators get 0.65, and everything else gets 1.
	 */
	public static double cruiseSpeed(FishSpecies species) { return species == FishSpecies.FLOUNDER ? .3D : species == FishSpecies.LAKE_STURGEON ? .55D : species == FishSpecies.CHANNEL_CATFISH ? .6D : panfish(species) ? .3D : predator(species) ? .65D : schooling(species) ? .85D : 1D; }
	public static float tiringRate(FishSpecies species) { return switch (species) { case BLUEGILL -> 1.5F; case CRAPPIE -> 1.3F; case FLOUNDER -> 1.2F; case MUSKIE -> .9F; case LAKE_STURGEON -> .85F; case RED_SNAPPER -> .85F; case MAHI_MAHI -> .7F; case CHANNEL_CATFISH -> .95F; case BLUE_MARLIN -> .3F; case REEF_SHARK -> .38F; case YELLOWFIN_TUNA -> .42F; case BARRACUDA -> .65F; case GROUPER -> .55F; default -> 1F; }; }

	/**
	 * Largemouth bass has no case here and takes the default of 1.
	 */
	public static double runStrength(FishSpecies species) { return switch (species) { case LAKE_STURGEON -> 1.65D; case BLUE_MARLIN -> 1.9D; case SMALLMOUTH_BASS -> 1.2D; case MAHI_MAHI -> 1.4D; case SALMON -> 1.3D; case CHANNEL_CATFISH -> 1.45D; case MUSKIE -> 1.25D; case NORTHERN_PIKE -> 1.25D; case WALLEYE, COD -> .8D; case FLOUNDER -> .8D; case BLUEGILL, CRAPPIE -> .6D; case RED_SNAPPER -> 1.1D; case GROUPER -> 1.5D; case BARRACUDA -> 1.6D; case REEF_SHARK -> 1.8D; case YELLOWFIN_TUNA -> 1.65D; default -> 1D; }; }
}
