// Stand-in for Minecraft: net.minecraft.core.component.DataComponentPatch, a stack's changes to its item's default components.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
	/** Present value = set, empty Optional = removed. */
	private final Map<DataComponentType<?>, Optional<?>> changes;

	public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
		this.changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
	}

	public Map<DataComponentType<?>, Optional<?>> changes() {
		return changes;
	}

	public boolean isEmpty() {
		return changes.isEmpty();
	}
}
