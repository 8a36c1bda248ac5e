// Stand-in for Minecraft: the sound set of a block.
package net.minecraft.world.level.block;

/**
 * Only a name; Minecraft's also holds sounds, volume and pitch.
 */
public class SoundType {
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType GRASS = new SoundType("grass");
	public static final SoundType CHAIN = new SoundType("chain");

	private final String name;

	public SoundType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
