// Stand-in for Minecraft: the client's live particles, made by the registered providers.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
	private final List<Particle> particles = new ArrayList<>();
	private final RandomSource random = RandomSource.create();

	public List<Particle> particles() {
		return particles;
	}

	/** Makes the particle through its type's provider; types without one make none. */
	public Particle createParticle(ParticleOptions options, ClientLevel level, double x, double y, double z, double dx,
			double dy, double dz) {
		ParticleProvider<ParticleOptions> provider = ParticleProviderRegistry.provider(options.getType());
		if (provider == null) return null;
		Particle particle = provider.createParticle(options, level, x, y, z, dx, dy, dz, random);
		// No limit on live particles here, unlike Minecraft, which evicts the oldest past its cap.
		if (particle != null) particles.add(particle);
		return particle;
	}

	public void tick() {
		for (Particle particle : List.copyOf(particles)) particle.tick();
		particles.removeIf(p -> !p.isAlive());
	}
}
