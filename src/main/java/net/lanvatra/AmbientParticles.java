/*
 * Registers four simple particle types under the mod's namespace through static field
 * initialisers, so they exist once the class loads; calling the empty register() forces that load.
 */
package net.lanvatra;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class AmbientParticles {
	public static final SimpleParticleType FLY = register("water_fly");
	public static final SimpleParticleType SKATER = register("water_skater");
	public static final SimpleParticleType BAITFISH =
			register("baitfish_flash");
	public static final SimpleParticleType CRAB = register("shore_crab");

	private static SimpleParticleType register(String path) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE,
				LanvaTra.id(path), FabricParticleTypes.simple());
	}

	public static void register() {
	}
}
