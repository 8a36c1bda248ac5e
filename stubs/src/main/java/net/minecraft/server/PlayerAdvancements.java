// Stand-in for Minecraft: one player's advancement progress.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
	private final Map<Identifier, Set<String>> criteria = new HashMap<>();

	/** Marks the criterion met; true when it was not met before. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		if (!advancement.value().criteria().contains(criterion)) return false;
		// Finishing the last criterion grants no rewards here, unlike Minecraft.
		return criteria.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
	}

	/** Every criterion of the advancement is met. */
	public boolean isDone(AdvancementHolder advancement) {
		return criteria.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.value().criteria());
	}
}
