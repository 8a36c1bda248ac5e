// Stand-in for DataFixerUpper: DynamicOps, the format a codec reads and writes (maps have string keys).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
	T createString(String value);

	T createInt(int value);

	T createLong(long value);

	T createFloat(float value);

	T createDouble(double value);

	T createBoolean(boolean value);

	T createList(List<T> values);

	T createMap(Map<String, T> values);

	DataResult<String> getStringValue(T input);

	DataResult<Number> getNumberValue(T input);

	DataResult<Boolean> getBooleanValue(T input);

	DataResult<List<T>> getList(T input);

	DataResult<Map<String, T>> getMap(T input);
}
