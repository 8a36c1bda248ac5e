// Stand-in for Minecraft: net.minecraft.tags.BiomeTags, the vanilla tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
	public static final TagKey<Biome> IS_DEEP_OCEAN = create("is_deep_ocean");
	public static final TagKey<Biome> IS_JUNGLE = create("is_jungle");
	public static final TagKey<Biome> IS_OCEAN = create("is_ocean");
	public static final TagKey<Biome> IS_OVERWORLD = create("is_overworld");
	public static final TagKey<Biome> IS_SAVANNA = create("is_savanna");
	public static final TagKey<Biome> IS_TAIGA = create("is_taiga");

	private BiomeTags() {
	}

	private static TagKey<Biome> create(String path) {
		return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(path));
	}
}
