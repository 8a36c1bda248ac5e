/*
 * Renders four ambient particle types as short-lived, single-sprite quads that move in a straight
 * line. register() gives each type a provider in the Fabric registry, and each provider builds an
 * AmbientParticle with that type's quad size and the spawn velocity.
 */
package net.lanvatra.client;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.lanvatra.AmbientParticles;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public final class AmbientParticle extends SingleQuadParticle {

    private AmbientParticle(
            final ClientLevel level,
            final double x, final double y, final double z,
            final double dx, final double dy, final double dz,
            final SpriteSet sprites,
            final float size) {
        // Only the set's first sprite is used, so the particle never animates through frames.
        super(level, x, y, z, sprites.first());

        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.quadSize = size;
        // The particle lives six ticks.
        this.lifetime = 6;
        this.hasPhysics = false;
        this.gravity = 0;
        // A friction of 1 keeps the velocity constant, so the spawn velocity sets the whole path.
        this.friction = 1.0F;
    }

    @Override
    protected Layer getLayer() {
        // Drawn on the opaque layer, so sprite pixels are not alpha-blended.
        return Layer.OPAQUE;
    }

    public static void register() {
        register(AmbientParticles.FLY, 0.105f);
        register(AmbientParticles.SKATER, 0.1f);
        register(AmbientParticles.BAITFISH, 0.16f);
        register(AmbientParticles.CRAB, 0.19f);
    }

    private static void register(SimpleParticleType type, float size) {
        ParticleProviderRegistry.getInstance().register(type, spriteProvider -> (parameters, world, x, y, z, velocityX, velocityY, velocityZ, random) ->
                new AmbientParticle(world, x, y, z, velocityX, velocityY, velocityZ, spriteProvider, size)
        );
    }
}
