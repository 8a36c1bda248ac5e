// Stand-in for Minecraft: net.minecraft.core.component.DataComponentType, a typed item component with its codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<T> {
	private final Codec<T> codec;

	public DataComponentType(Codec<T> codec) {
		this.codec = codec;
	}

	public Codec<T> codec() {
		return codec;
	}
}
