// Stand-in for DataFixerUpper: Codec, encodes a value into any DynamicOps format and decodes it back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	Codec<String> STRING = simple((ops, v) -> ops.createString(v), DynamicOps::getStringValue);
	Codec<Integer> INT = simple((ops, v) -> ops.createInt(v), (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
	Codec<Long> LONG = simple((ops, v) -> ops.createLong(v), (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
	Codec<Float> FLOAT = simple((ops, v) -> ops.createFloat(v), (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
	Codec<Boolean> BOOL = simple((ops, v) -> ops.createBoolean(v), DynamicOps::getBooleanValue);

	// Builds a codec from format-erased functions; the casts only forget the format's type.
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <A> Codec<A> simple(BiFunction<DynamicOps<Object>, A, Object> enc,
			BiFunction<DynamicOps<Object>, Object, DataResult<A>> dec) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
				return DataResult.success((T) enc.apply((DynamicOps) ops, input));
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return dec.apply((DynamicOps) ops, input);
			}
		};
	}

	// A codec made on first use (for codecs that refer to each other).
	static <A> Codec<A> lazy(Supplier<Codec<A>> supplier) {
		return new Codec<>() {
			private Codec<A> codec;

			private Codec<A> get() {
				if (codec == null) codec = supplier.get();
				return codec;
			}

			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
				return get().encodeStart(ops, input);
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return get().parse(ops, input);
			}
		};
	}

	default <S> Codec<S> flatXmap(Function<? super A, DataResult<? extends S>> to, Function<? super S, DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
				return from.apply(input).flatMap(a -> self.encodeStart(ops, a));
			}

			@Override
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s));
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
				List<T> out = new ArrayList<>();
				for (A a : input) {
					DataResult<T> r = self.encodeStart(ops, a);
					if (r.isError()) return r.map(x -> null);
					out.add(r.getOrThrow());
				}
				return DataResult.success(ops.createList(out));
			}

			@Override
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getList(input).flatMap(list -> {
					List<A> out = new ArrayList<>();
					for (T t : list) {
						DataResult<A> r = self.parse(ops, t);
						// The first element that fails ends decoding with no partial list, whereas
						// DataFixerUpper's list codec keeps going and returns the good elements as
						// a partial result.
						if (r.isError()) return r.map(x -> null);
						out.add(r.getOrThrow());
					}
					return DataResult.success(Collections.unmodifiableList(out));
				});
			}
		};
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
				Map<String, T> out = new LinkedHashMap<>();
				for (Map.Entry<K, V> e : input.entrySet()) {
					DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
					if (key.isError()) return key.map(x -> null);
					DataResult<T> value = valueCodec.encodeStart(ops, e.getValue());
					if (value.isError()) return value;
					out.put(key.getOrThrow(), value.getOrThrow());
				}
				return DataResult.success(ops.createMap(out));
			}

			@Override
			public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> {
					Map<K, V> out = new LinkedHashMap<>();
					for (Map.Entry<String, T> e : map.entrySet()) {
						DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
						// Likewise, the first bad key or value ends decoding here, whereas
						// DataFixerUpper's map codec keeps the good entries as a partial result.
						if (key.isError()) return key.map(x -> null);
						DataResult<V> value = valueCodec.parse(ops, e.getValue()).mapError(m -> e.getKey() + ": " + m);
						if (value.isError()) return value.map(x -> null);
						out.put(key.getOrThrow(), value.getOrThrow());
					}
					return DataResult.success(Collections.unmodifiableMap(out));
				});
			}
		};
	}

	static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
				return input.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
			}

			@Override
			public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
				DataResult<Either<F, S>> left = first.parse(ops, input).map(Either::left);
				if (left.isSuccess()) return left;
				DataResult<Either<F, S>> right = second.parse(ops, input).map(Either::right);
				return right.isSuccess() ? right
					: DataResult.error(() -> "Neither alternative: " + left.error().orElse("") + "; " + right.error().orElse(""));
			}
		};
	}

	private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
		Function<N, DataResult<? extends N>> check = n -> n.compareTo(min) >= 0 && n.compareTo(max) <= 0
			? DataResult.success(n) : DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]");
		return codec.flatXmap(check, check);
	}

	static Codec<Integer> intRange(int min, int max) {
		return range(INT, min, max);
	}

	static Codec<Float> floatRange(float min, float max) {
		return range(FLOAT, min, max);
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				if (value == null) return DataResult.error(() -> "No key " + name);
				return self.parse(ops, value).mapError(m -> name + ": " + m);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
				return self.encodeStart(ops, value).map(t -> {
					out.put(name, t);
					return out;
				});
			}
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				if (value == null) return DataResult.success(Optional.empty());
				return self.parse(ops, value).map(Optional::of).mapError(m -> name + ": " + m);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
				if (value.isEmpty()) return DataResult.success(out);
				return self.encodeStart(ops, value.get()).map(t -> {
					out.put(name, t);
					return out;
				});
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
			a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}
}
