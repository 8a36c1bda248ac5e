// Stand-in for Minecraft: net.minecraft.core.particles.ParticleType, a registered kind of particle.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
	/**
	 * The flag is dropped in this stub, unlike Minecraft, which keeps it for getOverrideLimiter().
	 */
	protected ParticleType(boolean overrideLimiter) {
	}
}
