// Stand-in for Minecraft: net.minecraft.advancements.Advancement, a goal with named criteria (read from data/<ns>/advancement/).
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

/**
 * Holds only the parent and the criterion names, unlike Minecraft's record, which also carries
 * display, rewards, requirements and each criterion's trigger and conditions.
 */
public record Advancement(Optional<Identifier> parent, List<String> criteria) {
	/** Reads "parent" and the names of "criteria"; criteria are written back as impossible triggers. */
	public static final Codec<Advancement> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Advancement input) {
			Map<String, T> out = new LinkedHashMap<>();
			input.parent.ifPresent(p -> out.put("parent", ops.createString(p.toString())));
			Map<String, T> criteria = new LinkedHashMap<>();
			for (String name : input.criteria) criteria.put(name, ops.createMap(Map.of("trigger", ops.createString("minecraft:impossible"))));
			out.put("criteria", ops.createMap(criteria));
			return DataResult.success(ops.createMap(out));
		}

		@Override
		public <T> DataResult<Advancement> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				Optional<Identifier> parent = Optional.empty();
				if (map.containsKey("parent")) {
					DataResult<String> p = ops.getStringValue(map.get("parent"));
					if (p.isError()) return p.map(x -> null);
					parent = Optional.of(Identifier.parse(p.getOrThrow()));
				}
				if (!map.containsKey("criteria")) return DataResult.error(() -> "advancement without criteria");
				Optional<Identifier> parentId = parent;
				return ops.getMap(map.get("criteria")).map(c -> new Advancement(parentId, List.copyOf(c.keySet())));
			});
		}
	};
}
