// Stand-in for Minecraft: net.minecraft.core.particles.ParticleOptions, one particle's type and parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
