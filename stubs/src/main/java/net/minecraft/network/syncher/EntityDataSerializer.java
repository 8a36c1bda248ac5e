// Stand-in for Minecraft: EntityDataSerializer, the kind of a synced entity value.
package net.minecraft.network.syncher;

@FunctionalInterface
public interface EntityDataSerializer<T> {
	T copy(T value);
}
