// Stand-in for Minecraft: NbtOps, the DynamicOps over tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	private NbtOps() {
	}

	@Override public Tag createString(String value) { return StringTag.valueOf(value); }
	@Override public Tag createInt(int value) { return IntTag.valueOf(value); }
	@Override public Tag createLong(long value) { return LongTag.valueOf(value); }
	@Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
	@Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }
	@Override public Tag createBoolean(boolean value) { return ByteTag.valueOf((byte) (value ? 1 : 0)); }

	@Override
	public Tag createList(List<Tag> values) {
		ListTag list = new ListTag();
		list.addAll(values);
		return list;
	}

	@Override
	public Tag createMap(Map<String, Tag> values) {
		CompoundTag tag = new CompoundTag();
		values.forEach(tag::put);
		return tag;
	}

	@Override
	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(Tag input) {
		return getNumberValue(input).map(n -> n.byteValue() != 0);
	}

	@Override
	public DataResult<List<Tag>> getList(Tag input) {
		return input instanceof ListTag l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<Map<String, Tag>> getMap(Tag input) {
		if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
		Map<String, Tag> out = new LinkedHashMap<>();
		for (String key : c.keySet()) out.put(key, c.get(key));
		return DataResult.success(out);
	}
}
