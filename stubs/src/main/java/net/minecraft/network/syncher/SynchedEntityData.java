// Stand-in for Minecraft: SynchedEntityData, an entity's values that are mirrored to the client.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
	// Ids are unique across all classes, so accessors added by subclasses or mixins never collide.
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final SyncedDataHolder holder;
	private final Map<Integer, DataItem<?>> items;

	private SynchedEntityData(SyncedDataHolder holder, Map<Integer, DataItem<?>> items) {
		this.holder = holder;
		this.items = items;
	}

	/**
	 * The owner argument is ignored in this stub, while Minecraft numbers ids per class hierarchy
	 * and throws past its id limit.
	 */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
		return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
		DataItem<?> item = items.get(accessor.id());
		if (item == null) throw new IllegalArgumentException("Data value id is unknown: " + accessor.id() + " for " + holder);
		return (DataItem<T>) item;
	}

	public <T> T get(EntityDataAccessor<T> accessor) {
		return item(accessor).value;
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		DataItem<T> item = item(accessor);
		if (!Objects.equals(item.value, value)) {
			item.value = value;
			item.dirty = true;
			holder.onSyncedDataUpdated(accessor);
		}
	}

	// Values changed since the last call, for the client mirror.
	public List<DataValue<?>> packDirty() {
		List<DataValue<?>> out = new ArrayList<>();
		for (DataItem<?> item : items.values()) {
			if (item.dirty) out.add(item.pack());
			item.dirty = false;
		}
		return out;
	}

	/**
	 * Gives an empty list when every value is default, where Minecraft returns null.
	 */
	public List<DataValue<?>> getNonDefaultValues() {
		List<DataValue<?>> out = new ArrayList<>();
		for (DataItem<?> item : items.values()) {
			if (!Objects.equals(item.value, item.initial)) out.add(item.pack());
		}
		return out;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void assignValues(List<DataValue<?>> values) {
		for (DataValue<?> value : values) {
			DataItem item = items.get(value.id());
			if (item == null) continue;
			item.value = ((EntityDataSerializer) value.serializer()).copy(value.value());
			holder.onSyncedDataUpdated(item.accessor);
		}
	}

	public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
	}

	private static final class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		final T initial;
		T value;
		boolean dirty = true;

		DataItem(EntityDataAccessor<T> accessor, T value) {
			this.accessor = accessor;
			this.initial = value;
			this.value = value;
		}

		DataValue<T> pack() {
			return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
		}
	}

	public static class Builder {
		private final SyncedDataHolder holder;
		private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

		public Builder(SyncedDataHolder holder) {
			this.holder = holder;
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
			items.put(accessor.id(), new DataItem<>(accessor, value));
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(holder, items);
		}
	}
}
