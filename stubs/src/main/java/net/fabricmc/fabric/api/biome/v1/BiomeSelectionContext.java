// Stand-in for Fabric API: the biome a modification's selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectionContext {
	private final ResourceKey<Biome> key;
	private final Holder<Biome> biome;
	private final boolean overworld;

	public BiomeSelectionContext(ResourceKey<Biome> key, Holder<Biome> biome, boolean overworld) {
		this.key = key;
		this.biome = biome;
		this.overworld = overworld;
	}

	public ResourceKey<Biome> getBiomeKey() {
		return key;
	}

	public boolean hasTag(TagKey<Biome> tag) {
		return biome.is(tag);
	}

	/** Whether the overworld's biome source can place this biome. */
	public boolean foundInOverworld() {
		return overworld;
	}
}
