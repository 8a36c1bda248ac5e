// Stand-in for Minecraft: DimensionDataStorage, a level's saved data, encoded with NbtOps into its store.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private record Loaded(SavedDataType<?> type, SavedData data) {
	}

	private final Map<Identifier, Loaded> loaded = new LinkedHashMap<>();
	// What has been saved, by data id: the stand-in for the data folder.
	private final Map<Identifier, CompoundTag> store;

	public DimensionDataStorage() {
		this(new HashMap<>());
	}

	public DimensionDataStorage(Map<Identifier, CompoundTag> store) {
		this.store = store;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedDataType<T> type) {
		Loaded entry = loaded.get(type.id());
		if (entry != null) return (T) entry.data();
		CompoundTag saved = store.get(type.id());
		if (saved == null || saved.get("data") == null) return null;
		// The type's data fixer is never applied here, unlike Minecraft, which upgrades old saved
		// data on load.
		T data = type.codec().parse(NbtOps.INSTANCE, saved.get("data"))
			.resultOrPartial(e -> System.err.println("Failed to load saved data " + type.id() + ": " + e)).orElse(null);
		if (data != null) loaded.put(type.id(), new Loaded(type, data));
		return data;
	}

	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		T data = get(type);
		if (data == null) {
			data = type.constructor().get();
			set(type, data);
		}
		return data;
	}

	public <T extends SavedData> void set(SavedDataType<T> type, T data) {
		loaded.put(type.id(), new Loaded(type, data));
		data.setDirty();
	}

	// Encodes every dirty data into the store and marks it clean.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void saveAndJoin() {
		for (Loaded entry : loaded.values()) {
			if (!entry.data().isDirty()) continue;
			((Codec) entry.type().codec()).encodeStart(NbtOps.INSTANCE, entry.data())
				.resultOrPartial(e -> System.err.println("Failed to save data " + entry.type().id() + ": " + e))
				.ifPresent(tag -> {
					CompoundTag file = new CompoundTag();
					// No DataVersion is written beside data, unlike Minecraft's saved data files.
					file.put("data", (net.minecraft.nbt.Tag) tag);
					store.put(entry.type().id(), file);
					entry.data().setDirty(false);
				});
		}
	}
}
