/*
 * Size of a fish as weight, a length derived from the cube root of weight, and species, with
 * helpers for render scale, girth, trophy thresholds and display text.
 */
package net.lanvatra;

import java.util.Locale;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public record BassSize(float pounds, float inches, FishSpecies species) {
    /** Defaults to largemouth bass. */
    public BassSize(float pounds, float inches) { this(pounds, inches, FishSpecies.LARGEMOUTH_BASS); }

    public static BassSize random(RandomSource r) { return FishSpecies.LARGEMOUTH_BASS.random(r); }
    public static BassSize ofWeight(float pounds) { return ofWeight(FishSpecies.LARGEMOUTH_BASS, pounds); }

    public static BassSize ofWeight(FishSpecies species, float pounds) {
        // A non-finite weight becomes a quarter of trophy weight; largemouth is kept within 0.15
        // to 20 lb, other species within 0.05 lb and 1.5 times their max weight.
        float clampedPounds = Mth.clamp(Float.isFinite(pounds) ? pounds : species.trophyWeight * 0.25f,
                species == FishSpecies.LARGEMOUTH_BASS ? 0.15f : 0.05f,
                species == FishSpecies.LARGEMOUTH_BASS ? 20f : species.maxWeight * 1.5f);
        // Length grows with the cube root of weight, so 8 lb is twice the lengthFactor in inches.
        return new BassSize(clampedPounds, (float) (species.lengthFactor * Math.cbrt(clampedPounds)), species);
    }

    /**
     * An 18-inch fish has scale 1.
     */
    public float scale() { return inches / 18f; }

    /** Extra girth for heavier fish of custom species; other species stay at 1. */
    public float bulk() {
        if (!species.custom()) return 1f;
        // At trophy weight this gives 0.90 + 8 × 0.023 = 1.084; the cap of 13 is reached at 1.625
        // times trophy weight, giving 1.199.
        return 0.90f + Math.min(pounds / species.trophyWeight * 8f, 13f) * 0.023f;
    }

    public boolean nearTrophy() { return pounds >= species.trophyWeight * 0.75f; }

    public boolean trophy() { return pounds >= species.trophyWeight; }

    public String weightText() { return String.format(Locale.ROOT, "%.2f lb", pounds); }
    public String lengthText() { return String.format(Locale.ROOT, "%.1f in", inches); }
}
