// Stand-in for DataFixerUpper: DataResult, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
	private final R value;
	private final String error;

	private DataResult(R value, String error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	/**
	 * The message is built at once here. DataFixerUpper's error keeps the supplier and builds the
	 * text only when it is asked for.
	 */
	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message.get());
	}

	public boolean isSuccess() {
		return error == null;
	}

	public boolean isError() {
		return error != null;
	}

	public Optional<R> result() {
		return error == null ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<String> error() {
		return Optional.ofNullable(error);
	}

	/**
	 * No error here ever carries a partial value, so this gives empty on every error.
	 * DataFixerUpper's errors can hold a partial value and return it from this method.
	 */
	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (error != null) onError.accept(error);
		return result();
	}

	public R getOrThrow() {
		if (error != null) throw new IllegalStateException(error);
		return value;
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (error != null) throw exception.apply(error);
		return value;
	}

	@SuppressWarnings("unchecked")
	public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
		return error != null ? (DataResult<S>) this : success(f.apply(value));
	}

	@SuppressWarnings("unchecked")
	public <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<S>> f) {
		return error != null ? (DataResult<S>) this : f.apply(value);
	}

	public DataResult<R> mapError(Function<String, String> f) {
		return error != null ? new DataResult<>(null, f.apply(error)) : this;
	}

	@Override
	public String toString() {
		return error != null ? "DataResult.Error[" + error + "]" : "DataResult.Success[" + value + "]";
	}
}
