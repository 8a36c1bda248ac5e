// Stand-in for Fabric API: an event; listeners register, the host calls invoker() to run them all.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
	private final Function<T[], T> combiner;
	private T[] listeners;
	private volatile T invoker;

	Event(T[] empty, Function<T[], T> combiner) {
		this.combiner = combiner;
		this.listeners = empty;
		this.invoker = combiner.apply(empty);
	}

	/**
	 * No listener phases, unlike Fabric API's Event.
	 */
	public synchronized void register(T listener) {
		listeners = Arrays.copyOf(listeners, listeners.length + 1);
		listeners[listeners.length - 1] = listener;
		invoker = combiner.apply(listeners);
	}

	/** One listener that runs every registered listener in order. */
	public T invoker() {
		return invoker;
	}
}
