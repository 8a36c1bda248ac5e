// Stand-in for Minecraft: ValueInput, where an entity or block entity reads its saved values.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface ValueInput {
	<T> Optional<T> read(String key, Codec<T> codec);

	Optional<String> getString(String key);

	String getStringOr(String key, String fallback);

	int getIntOr(String key, int fallback);

	long getLongOr(String key, long fallback);

	float getFloatOr(String key, float fallback);

	double getDoubleOr(String key, double fallback);

	boolean getBooleanOr(String key, boolean fallback);
}
