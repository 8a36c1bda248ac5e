// Stand-in for Minecraft: net.minecraft.stats.Stats, the custom statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
	public static final Identifier FISH_CAUGHT = Identifier.withDefaultNamespace("fish_caught");

	private Stats() {
	}
}
