// Stand-in for Minecraft: EntityDataAccessor, the id and kind of one synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
