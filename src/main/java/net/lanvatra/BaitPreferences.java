/*
 * Rates how strongly a species wants a bait and how likely a bite is. affinity tests rules in a
 * fixed order so earlier rules win: minnow and fly for every species, then species groups, then a
 * general saltwater table, then freshwater rules, and finally per-species rows indexed by a bait
 * column. commitment limits bite chance for pike and muskie on natural baits, and score multiplies
 * affinity by how well the bait is being worked.
 */
package net.lanvatra;

/**
 * Per-species bait affinity and presentation scoring used to decide bites.
 */
public final class BaitPreferences {
	public static float affinity(FishSpecies species, String bait) {
		if (bait.equals("minnow")) return switch (species) {
			case LARGEMOUTH_BASS, SMALLMOUTH_BASS, WALLEYE, CRAPPIE, SALMON -> 1f;
			case NORTHERN_PIKE -> 0.12f;
			case MUSKIE -> 0.08f;
			// Species not listed get 0.55 in salt water and 0.8 in fresh.
			default -> species.saltwater() ? 0.55f : 0.8f;
		};
		if (bait.equals("fly")) {
			return FishTuning.panfish(species) || species == FishSpecies.SALMON
					? 1f : FishTuning.bass(species) ? 0.85f : 0.2f;
		}
		if ((species == FishSpecies.CHANNEL_CATFISH
				|| species == FishSpecies.LAKE_STURGEON)) {
			return switch (bait) {
				case "worm", "cut_bait" -> 1f;
				case "grub" -> 0.65f;
				case "jig", "heavy_jig" -> 0.35f;
				default -> 0.1f;
			};
		}
		if (species == FishSpecies.FLOUNDER) {
			return switch (bait) {
				case "cut_bait", "jig", "heavy_jig" -> 1f;
				case "worm" -> 0.5f;
				default -> 0.15f;
			};
		}
		if (species == FishSpecies.GROUPER
				|| species == FishSpecies.REEF_SHARK) {
			return switch (bait) {
				case "cut_bait" -> 1f;
				case "heavy_jig" -> species == FishSpecies.GROUPER ? 1f : 0.7f;
				case "crankbait" -> 0.45f;
				case "jig", "spinnerbait" -> 0.25f;
				default -> 0.08f;
			};
		}
		if (species == FishSpecies.MAHI_MAHI
				|| species == FishSpecies.BARRACUDA) {
			return switch (bait) {
				case "crankbait" -> 1f;
				case "cut_bait" -> 0.85f;
				case "heavy_jig" -> 0.75f;
				case "spinnerbait" -> 0.7f;
				case "jig" -> 0.45f;
				default -> 0.1f;
			};
		}
		// Saltwater species not caught by the tables above.
		if (species.saltwater()) {
			return switch (bait) {
				case "cut_bait" -> species == FishSpecies.RED_SNAPPER ? 1f : 0.8f;
				case "heavy_jig" -> species == FishSpecies.BLUE_MARLIN ? 0.65f : 1f;
				case "crankbait" -> species == FishSpecies.RED_SNAPPER ? 0.5f : 1f;
				case "jig", "spinnerbait" -> 0.4f;
				case "worm", "grub" -> 0.12f;
				default -> 0.05f;
			};
		}
		if (bait.equals("cut_bait")) {
			return species == FishSpecies.COD ? 1f
					: FishTuning.predator(species) ? 0.65f : 0.25f;
		}
		// Heavy jig is 80% of jig; smallmouth gets 1 for jig, so 0.8.
		if (bait.equals("heavy_jig")) return affinity(species, "jig") * 0.8f;
		if (bait.equals("crankbait")) {
			return FishTuning.bass(species)
					|| species == FishSpecies.NORTHERN_PIKE
					|| species == FishSpecies.MUSKIE
					|| species == FishSpecies.WALLEYE ? 1f
					: species == FishSpecies.SALMON ? 0.85f : 0.2f;
		}
		// Worm, grub, frog lure, spinnerbait and jig select an entry in each species row; any
		// other bait, "" included, scores 0.
		int column = switch (bait) {
			case "worm" -> 0;
			case "grub" -> 1;
			case "frog_lure" -> 2;
			case "spinnerbait" -> 3;
			case "jig" -> 4;
			default -> -1;
		};
		if (column < 0) return 0f;
		return switch (species) {
			case BLUEGILL -> new float[]{1f, 1f, 0.04f, 0.15f, 0.7f}[column];
			case CRAPPIE -> new float[]{0.85f, 0.95f, 0.06f, 0.35f, 1f}[column];
			case SMALLMOUTH_BASS -> new float[]{0.4f, 0.35f, 0.65f, 0.95f, 1f}[column];
			case WALLEYE -> new float[]{0.4f, 0.3f, 0.08f, 0.75f, 1f}[column];
			case LARGEMOUTH_BASS -> new float[]{0.35f, 0.3f, 1f, 0.95f, 0.9f}[column];
			case SALMON -> new float[]{0.2f, 0.15f, 0.1f, 1f, 0.85f}[column];
			case NORTHERN_PIKE -> new float[]{0.025f, 0.015f, 0.9f, 1f, 0.7f}[column];
			case MUSKIE -> new float[]{0.015f, 0.01f, 0.85f, 1f, 0.65f}[column];
			case COD -> new float[]{0.45f, 0.35f, 0.03f, 0.55f, 1f}[column];
			// Species without a row score 0.
			default -> 0f;
		};
	}

	/**
	 * Clamps the chance that a bite commits. Pike and muskie are capped low on
	 * natural baits, and trophies even lower on worms and grubs.
	 */
	public static float commitment(FishSpecies species, String bait,
			boolean trophy, float affinity) {
		// Trophy fish want minnows 15% more, before any cap.
		if (trophy && bait.equals("minnow")) affinity *= 1.15f;
		boolean toothy = species == FishSpecies.NORTHERN_PIKE
				|| species == FishSpecies.MUSKIE;
		if (toothy) {
			float cap = switch (bait) {
				case "worm" -> trophy ? 0.004f : 0.03f;
				case "grub" -> trophy ? 0.003f : 0.02f;
				case "minnow" -> trophy ? 0.025f : 0.08f;
				default -> 1f;
			};
			if (trophy && (bait.equals("worm") || bait.equals("grub"))) {
				affinity *= 0.15f;
			}
			// A trophy muskie on worm: row value 0.015 times 0.15 is 0.00225, below the 0.004 cap,
			// so 0.00225 remains.
			affinity = Math.min(affinity, cap);
		}
		return Math.clamp(affinity, 0f, 1f);
	}

	public static float score(FishSpecies species, String bait,
			boolean reeling, boolean jerked, boolean bottom) {
		// How the bait is moving sets this factor; an unjerked jig off the bottom gets 0.65 times
		// 0.8, which is 0.52.
		float presentation = switch (bait) {
			case "minnow" -> reeling ? 0.85f : 1f;
			case "fly" -> jerked ? 1f : 0.85f;
			case "frog_lure" -> jerked ? 1f : 0.65f;
			case "spinnerbait" -> reeling ? 1f : 0.4f;
			case "crankbait" -> reeling ? 1f : 0.4f;
			case "worm" -> reeling ? 0.85f : 1f;
			case "grub" -> reeling ? 0.85f : 1f;
			case "jig" -> (bottom ? 1f : 0.65f) * (jerked ? 1f : 0.8f);
			case "heavy_jig" -> (bottom ? 1f : 0.65f) * (jerked ? 1f : 0.8f);
			case "cut_bait" -> reeling ? 0.85f : 1f;
			default -> 0f;
		};
		// Bottom dwellers away from the bottom keep 18%, so affinity 1 with presentation 1 gives
		// 0.18.
		return affinity(species, bait) * presentation
				* (species.bottomDweller() ? bottom ? 1f : 0.18f : 1f);
	}
}
