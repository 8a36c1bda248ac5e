/*
 * Lists the wild fishable species, each with a trophy weight, a maximum weight and a length
 * factor, along with flag queries that group species by water type, body shape and role. random
 * draws a catch weight in three bands and turns it into a BassSize through BassSize.ofWeight. of
 * maps a live fish entity to its species, and byId maps a stored id back to a species, falling
 * back to largemouth bass. displayName builds a translation key in the lanvatra namespace for
 * custom species and in the minecraft namespace for salmon and cod.
 */
package net.lanvatra;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Salmon;

/** All wild fishable species with their trophy and sample size scales. */
public enum FishSpecies {
	LARGEMOUTH_BASS("largemouth_bass", 8F, 13F, 12F),
	SMALLMOUTH_BASS("smallmouth_bass", 5F, 8F, 12F),
	NORTHERN_PIKE("northern_pike", 20F, 35F, 15F),
	MUSKIE("muskie", 30F, 50F, 16F),
	WALLEYE("walleye", 8F, 15F, 13F),
	BLUEGILL("bluegill", 1.5F, 3F, 8F),
	CRAPPIE("crappie", 2F, 4F, 10F),
	SALMON("salmon", 15F, 35F, 13F),
	COD("cod", 15F, 40F, 13F),
	RED_SNAPPER("red_snapper", 15F, 40F, 11F),
	YELLOWFIN_TUNA("yellowfin_tuna", 100F, 300F, 10F),
	BLUE_MARLIN("blue_marlin", 300F, 1_000F, 13F),
	MAHI_MAHI("mahi_mahi", 30F, 80F, 12F),
	GROUPER("grouper", 60F, 200F, 10F),
	BARRACUDA("barracuda", 30F, 80F, 15F),
	REEF_SHARK("reef_shark", 80F, 200F, 14F),
	CHANNEL_CATFISH("channel_catfish", 25F, 60F, 13F),
	LAKE_STURGEON("lake_sturgeon", 100F, 250F, 16F),
	FLOUNDER("flounder", 8F, 20F, 11F);

	/**
	 * The id is used in translation keys, in record keys and in byId lookups.
	 */
	public final String id;
	/**
	 * The trophy weight is the base for all three catch bands in random. The maximum weight caps
	 * only the top band.
	 */
	public final float trophyWeight;
	public final float maxWeight;
	public final float lengthFactor;

	FishSpecies(String id, float trophyWeight, float maxWeight, float lengthFactor) {
		this.id = id;
		this.trophyWeight = trophyWeight;
		this.maxWeight = maxWeight;
		this.lengthFactor = lengthFactor;
	}

	public boolean saltwater() { return this == FLOUNDER || this == RED_SNAPPER || this == YELLOWFIN_TUNA || this == BLUE_MARLIN || this == MAHI_MAHI || this == GROUPER || this == BARRACUDA || this == REEF_SHARK; }
	public boolean longBody() { return this == LAKE_STURGEON || this == NORTHERN_PIKE || this == MUSKIE || this == BLUE_MARLIN || this == BARRACUDA || this == REEF_SHARK; }
	public boolean bottomDweller() { return this == CHANNEL_CATFISH || this == LAKE_STURGEON || this == FLOUNDER; }
	public boolean bigGame() { return this == YELLOWFIN_TUNA || this == BLUE_MARLIN || this == REEF_SHARK; }
	public boolean deepOcean() { return this == YELLOWFIN_TUNA || this == BLUE_MARLIN; }
	public boolean territorial() { return this == REEF_SHARK; }
	/**
	 * Salmon and cod come from Minecraft's own Salmon and Cod classes in of, so they are the only
	 * species that are not custom.
	 */
	public boolean custom() { return this != SALMON && this != COD; }
	public MutableComponent displayName() { return Component.translatable("entity." + (custom() ? "lanvatra." : "minecraft.") + id); }
	public BassSize size(float pounds) { return BassSize.ofWeight(this, pounds); }

	/** Catch bands: 2.5 percent between trophy and max weight, 10.5 percent at 50-100 percent of trophy, the rest at 5-50 percent of trophy (15-60 percent for sturgeon). */
	public BassSize random(RandomSource random) {
		// nextFloat is in [0, 1), so each band's upper bound is exclusive. For largemouth bass
		// (trophy 8, max 13), a roll under 0.025 gives 8 to 13 pounds, and a roll under 0.13 gives
		// 4 to 8 pounds. Any other roll gives 0.4 to 4 pounds. For sturgeon (trophy 100), the last
		// band starts at 15 percent instead, giving 15 to 60 pounds.
		float roll = random.nextFloat();
		float pounds;
		if (roll < .025F) pounds = trophyWeight + random.nextFloat() * (maxWeight - trophyWeight);
		else if (roll < .13F) pounds = trophyWeight * (.5F + random.nextFloat() * .5F);
		else pounds = trophyWeight * ((this == LAKE_STURGEON ? .15F : .05F) + random.nextFloat() * .45F);
		return size(pounds);
	}

	public static FishSpecies byId(String id) {
		for (FishSpecies species : values()) if (species.id.equals(id)) return species;
		// An unknown id returns largemouth bass, never null.
		return LARGEMOUTH_BASS;
	}

	public static FishSpecies of(AbstractFish fish) {
		if (fish instanceof BassEntity bass) return bass.species();
		if (fish instanceof Salmon) return SALMON;
		if (fish instanceof Cod) return COD;
		// Any other fish returns null, so callers must handle null. wildAndIdle in FishPredation
		// and FishTuning.bass both do.
		return null;
	}
}
