/*
 * Immutable record of one tournament catch. It holds the species, weight in pounds, length in
 * inches and two further strings, bait and fish. CODEC saves and reads each field.
 */
package net.lanvatra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record TournamentCatch(String species, float pounds, float inches, String bait, String fish) {
    public static final Codec<TournamentCatch> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("species").forGetter(TournamentCatch::species),
            Codec.FLOAT.fieldOf("pounds").forGetter(TournamentCatch::pounds),
            Codec.FLOAT.fieldOf("inches").forGetter(TournamentCatch::inches),
            Codec.STRING.fieldOf("bait").forGetter(TournamentCatch::bait),
            Codec.STRING.fieldOf("fish").forGetter(TournamentCatch::fish)).apply(i, TournamentCatch::new));
    /**
     * Whole hundredths of a pound, never below 1: 2.5 lb gives 250, while 0.004 lb rounds to 0 and
     * is raised to 1.
     */
    public int weight() { return Math.max(1, Math.round(pounds * 100)); }
}
