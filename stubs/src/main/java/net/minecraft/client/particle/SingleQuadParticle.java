// Stand-in for Minecraft: a particle drawn as one camera-facing quad of a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
	/**
	 * Fixed at 0.1 here; Minecraft gives each particle a random quad size between 0.1 and 0.2.
	 */
	protected float quadSize = 0.1F;
	protected TextureAtlasSprite sprite;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z);
		this.sprite = sprite;
	}

	public float getQuadSize() {
		return quadSize;
	}

	public TextureAtlasSprite getSprite() {
		return sprite;
	}

	protected abstract Layer getLayer();

	public enum Layer {
		OPAQUE, TRANSLUCENT
	}
}
