// Stand-in for Minecraft: TagValueOutput, a ValueOutput writing into a CompoundTag through NbtOps.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
	private final ProblemReporter reporter;
	private final CompoundTag tag;

	private TagValueOutput(ProblemReporter reporter, CompoundTag tag) {
		this.reporter = reporter;
		this.tag = tag;
	}

	/**
	 * registries is ignored; values encode with plain NbtOps rather than Minecraft's
	 * registry-aware ops.
	 */
	public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
		return new TagValueOutput(reporter, new CompoundTag());
	}

	public CompoundTag buildResult() {
		return tag;
	}

	@Override
	public <T> void store(String key, Codec<T> codec, T value) {
		DataResult<Tag> result = codec.encodeStart(NbtOps.INSTANCE, value);
		result.result().ifPresent(t -> tag.put(key, t));
		result.error().ifPresent(e -> reporter.report("Failed to encode " + key + ": " + e));
	}

	@Override public void putString(String key, String value) { tag.putString(key, value); }
	@Override public void putInt(String key, int value) { tag.putInt(key, value); }
	@Override public void putLong(String key, long value) { tag.putLong(key, value); }
	@Override public void putFloat(String key, float value) { tag.putFloat(key, value); }
	@Override public void putDouble(String key, double value) { tag.putDouble(key, value); }
	@Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
}
