// Stand-in for Minecraft: net.minecraft.core.particles.ParticleTypes, the vanilla particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	public static final SimpleParticleType BUBBLE = register("bubble", new SimpleParticleType(false));
	public static final SimpleParticleType FIREFLY = register("firefly", new SimpleParticleType(false));
	public static final SimpleParticleType FISHING = register("fishing", new SimpleParticleType(false));
	public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType(false));
	/**
	 * The DUST type here defines no codec or stream codec, unlike the game's particle types, which
	 * must provide both.
	 */
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false) {
	});

	private ParticleTypes() {
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), type);
	}
}
