// Stand-in for Minecraft: the server's game rule values.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
	public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);

	private final Map<GameRule<?>, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(GameRule<T> rule) {
		return (T) values.getOrDefault(rule, rule.defaultValue());
	}

	/**
	 * The server argument is ignored, so no change callback runs, unlike Minecraft.
	 */
	public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
		values.put(rule, value);
	}
}
