// Stand-in for Minecraft: net.minecraft.core.RegistryAccess, the game's registries (all in BuiltInRegistries here).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	/** The one set of registries the host has. */
	RegistryAccess BUILTIN = new RegistryAccess() {
	};
}
