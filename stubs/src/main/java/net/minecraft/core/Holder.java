// Stand-in for Minecraft: net.minecraft.core.Holder, a registry entry handle.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	/** Whether the tag's data file lists this entry. */
	boolean is(TagKey<T> tag);

	boolean is(ResourceKey<T> key);

	static <T> Holder<T> direct(T value) {
		return new Holder<>() {
			@Override
			public T value() {
				return value;
			}

			@Override
			public boolean is(TagKey<T> tag) {
				return false;
			}

			@Override
			public boolean is(ResourceKey<T> key) {
				return false;
			}
		};
	}

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		@Override
		public T value() {
			return value;
		}

		@Override
		public boolean is(TagKey<T> tag) {
			return tag.contains(key.location());
		}

		@Override
		public boolean is(ResourceKey<T> other) {
			return key.equals(other);
		}
	}
}
