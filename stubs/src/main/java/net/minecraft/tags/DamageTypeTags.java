// Stand-in for Minecraft: net.minecraft.tags.DamageTypeTags, the vanilla tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
	public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");

	private DamageTypeTags() {
	}

	private static TagKey<DamageType> create(String path) {
		return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(path));
	}
}
