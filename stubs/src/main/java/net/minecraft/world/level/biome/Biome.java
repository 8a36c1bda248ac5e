// Stand-in for Minecraft: a biome: its temperature, spawns and features.
package net.minecraft.world.level.biome;

/**
 * Keeps only a temperature and spawn and feature settings, unlike Minecraft's fuller Biome.
 */
public class Biome {
	private final float temperature;
	private final MobSpawnSettings mobSettings = new MobSpawnSettings();
	private final BiomeGenerationSettings generationSettings = new BiomeGenerationSettings();

	public Biome(float temperature) {
		this.temperature = temperature;
	}

	public float getBaseTemperature() {
		return temperature;
	}

	public MobSpawnSettings getMobSettings() {
		return mobSettings;
	}

	public BiomeGenerationSettings getGenerationSettings() {
		return generationSettings;
	}
}
