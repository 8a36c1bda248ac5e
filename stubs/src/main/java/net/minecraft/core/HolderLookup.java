// Stand-in for Minecraft: net.minecraft.core.HolderLookup, access to registries by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
	interface RegistryLookup<T> extends HolderLookup<T> {
		Holder.Reference<T> getOrThrow(ResourceKey<T> key);
	}

	interface Provider {
		/** The registry for the key, from the game's registries. */
		default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
			return net.minecraft.core.registries.BuiltInRegistries.lookup(key);
		}
	}
}
