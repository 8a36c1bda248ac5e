// Stand-in for Minecraft: a biome's natural spawn table per mob category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Editable in place, unlike Minecraft's spawn settings, which a builder makes once and which then
 * stay fixed.
 */
public class MobSpawnSettings {
	private final Map<MobCategory, List<Weighted<SpawnerData>>> spawners = new EnumMap<>(MobCategory.class);

	public WeightedList<SpawnerData> getMobs(MobCategory category) {
		return WeightedList.of(List.copyOf(spawners.getOrDefault(category, List.of())));
	}

	public void addSpawn(MobCategory category, SpawnerData data, int weight) {
		spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new Weighted<>(data, weight));
	}

	/** Removes matching entries from every category; true if any went. */
	public boolean removeSpawns(Predicate<SpawnerData> filter) {
		boolean removed = false;
		for (List<Weighted<SpawnerData>> list : spawners.values()) removed |= list.removeIf(w -> filter.test(w.value()));
		return removed;
	}

	public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
		public SpawnerData(EntityType<?> type, UniformInt count) {
			this(type, count.getMinValue(), count.getMaxValue());
		}
	}
}
