// Stand-in for Minecraft: net.minecraft.core.particles.DustParticleOptions, a coloured dust particle.
package net.minecraft.core.particles;

/**
 * Scale is kept as given in this stub, unlike Minecraft, which clamps it to 0.01–4.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}
}
