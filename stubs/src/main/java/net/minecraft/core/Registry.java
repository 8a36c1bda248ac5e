// Stand-in for Minecraft: net.minecraft.core.Registry, a map of values keyed by Identifier.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/** Stores the value under the id and returns it; an id may be registered once. */
	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		// Only the id is checked, so a value registered twice has its reverse lookup replaced by
		// the later id, and nothing is ever frozen; Minecraft refuses duplicate values and any
		// registration after its registries are frozen.
		if (registry.byId.containsKey(id)) throw new IllegalStateException("duplicate registration of " + id + " in " + registry.key);
		Holder.Reference<V> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
		registry.byId.put(id, holder);
		registry.byValue.put(value, holder);
		return value;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		return register(registry, key.location(), value);
	}

	public Identifier getKey(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder == null ? null : holder.key().location();
	}

	public T getValue(Identifier id) {
		Holder.Reference<T> holder = byId.get(id);
		return holder == null ? null : holder.value();
	}

	public T getValue(ResourceKey<T> key) {
		return getValue(key.location());
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	@Override
	public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
		Holder.Reference<T> holder = byId.get(key.location());
		if (holder == null) throw new IllegalStateException("missing " + key);
		return holder;
	}

	public java.util.Set<Identifier> keySet() {
		return byId.keySet();
	}

	public boolean containsKey(Identifier id) {
		return byId.containsKey(id);
	}

	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder != null ? holder : Holder.direct(value);
	}

	/** The registered entries listed by the tag's data file (empty if none). */
	public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		List<Holder<T>> out = new ArrayList<>();
		for (Holder.Reference<T> holder : byId.values()) if (tag.contains(holder.key().location())) out.add(holder);
		return out;
	}
}
