// Stand-in for Minecraft: CompoundTag, named child tags.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
	// Written as-is with NbtOps; converted value by value for any other format.
	public static final Codec<CompoundTag> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
			return DataResult.success(to(ops, input));
		}

		@Override
		public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
			return from(ops, input).flatMap(t -> t instanceof CompoundTag c ? DataResult.success(c) : DataResult.error(() -> "Not a compound: " + input));
		}
	};

	@SuppressWarnings("unchecked")
	private static <T> T to(DynamicOps<T> ops, Tag tag) {
		if (ops == (DynamicOps<?>) NbtOps.INSTANCE) return (T) tag.copy();
		return switch (tag) {
			case CompoundTag c -> {
				Map<String, T> map = new LinkedHashMap<>();
				c.tags.forEach((k, v) -> map.put(k, to(ops, v)));
				yield ops.createMap(map);
			}
			case ListTag l -> ops.createList(l.stream().map(v -> to(ops, v)).toList());
			case StringTag s -> ops.createString(s.value());
			case ByteTag b -> ops.createInt(b.value());
			case IntTag i -> ops.createInt(i.value());
			case LongTag l -> ops.createLong(l.value());
			case FloatTag f -> ops.createFloat(f.value());
			case DoubleTag d -> ops.createDouble(d.value());
			default -> throw new IllegalArgumentException("Unknown tag " + tag);
		};
	}

	@SuppressWarnings("unchecked")
	private static <T> DataResult<Tag> from(DynamicOps<T> ops, T input) {
		if (ops == (DynamicOps<?>) NbtOps.INSTANCE) return DataResult.success(((Tag) input).copy());
		DataResult<Map<String, T>> map = ops.getMap(input);
		if (map.isSuccess()) {
			CompoundTag out = new CompoundTag();
			for (Map.Entry<String, T> e : map.getOrThrow().entrySet()) {
				DataResult<Tag> v = from(ops, e.getValue());
				if (v.isError()) return v;
				out.put(e.getKey(), v.getOrThrow());
			}
			return DataResult.success(out);
		}
		DataResult<List<T>> list = ops.getList(input);
		if (list.isSuccess()) {
			ListTag out = new ListTag();
			for (T t : list.getOrThrow()) {
				DataResult<Tag> v = from(ops, t);
				if (v.isError()) return v;
				out.add(v.getOrThrow());
			}
			return DataResult.success(out);
		}
		DataResult<String> string = ops.getStringValue(input);
		if (string.isSuccess()) return string.map(StringTag::valueOf);
		return ops.getNumberValue(input).map(n -> {
			double d = n.doubleValue();
			if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return IntTag.valueOf(n.intValue());
			if (d == Math.rint(d) && Math.abs(d) < 0x1p62) return LongTag.valueOf(n.longValue());
			return DoubleTag.valueOf(d);
		});
	}

	private final Map<String, Tag> tags = new LinkedHashMap<>();

	/**
	 * A null tag is stored here as given; the game's put throws on a null value.
	 */
	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putString(String key, String value) {
		put(key, StringTag.valueOf(value));
	}

	public void putInt(String key, int value) {
		put(key, IntTag.valueOf(value));
	}

	public void putLong(String key, long value) {
		put(key, LongTag.valueOf(value));
	}

	public void putFloat(String key, float value) {
		put(key, FloatTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		put(key, DoubleTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	private Optional<Number> number(String key) {
		return tags.get(key) instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty();
	}

	public Optional<String> getString(String key) {
		return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
	}

	public Optional<Integer> getInt(String key) {
		return number(key).map(Number::intValue);
	}

	public Optional<Long> getLong(String key) {
		return number(key).map(Number::longValue);
	}

	public Optional<Float> getFloat(String key) {
		return number(key).map(Number::floatValue);
	}

	public Optional<Double> getDouble(String key) {
		return number(key).map(Number::doubleValue);
	}

	public Optional<Boolean> getBoolean(String key) {
		return number(key).map(n -> n.byteValue() != 0);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	public long getLongOr(String key, long fallback) {
		return getLong(key).orElse(fallback);
	}

	public float getFloatOr(String key, float fallback) {
		return getFloat(key).orElse(fallback);
	}

	public double getDoubleOr(String key, double fallback) {
		return getDouble(key).orElse(fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return getBoolean(key).orElse(fallback);
	}

	/**
	 * A child compound replaces the one already under the same key; the game's merge instead
	 * recurses into an existing compound child.
	 */
	public CompoundTag merge(CompoundTag other) {
		other.tags.forEach((k, v) -> tags.put(k, v.copy()));
		return this;
	}

	@Override
	public CompoundTag copy() {
		return new CompoundTag().merge(this);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && tags.equals(c.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		// Prints Java map form, not the SNBT text the game's toString gives.
		return tags.toString();
	}
}
