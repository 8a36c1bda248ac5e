// Stand-in for Minecraft: net.minecraft.core.component.DataComponentGetter, read access to components.
package net.minecraft.core.component;

public interface DataComponentGetter {
	<T> T get(DataComponentType<? extends T> type);

	default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}
}
