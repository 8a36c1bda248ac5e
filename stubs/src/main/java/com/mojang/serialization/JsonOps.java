// Stand-in for DataFixerUpper: JsonOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	private JsonOps() {
	}

	@Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
	@Override public JsonElement createInt(int value) { return new JsonPrimitive(value); }
	@Override public JsonElement createLong(long value) { return new JsonPrimitive(value); }
	@Override public JsonElement createFloat(float value) { return new JsonPrimitive(value); }
	@Override public JsonElement createDouble(double value) { return new JsonPrimitive(value); }
	@Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

	@Override
	public JsonElement createList(List<JsonElement> values) {
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		return array;
	}

	@Override
	public JsonElement createMap(Map<String, JsonElement> values) {
		JsonObject object = new JsonObject();
		values.forEach(object::add);
		return object;
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
		// Here a number counts as true when its int value is not zero, so 256 gives true.
		// DataFixerUpper's JsonOps tests the byte value, which makes 256 false.
		if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().intValue() != 0);
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	@Override
	public DataResult<List<JsonElement>> getList(JsonElement input) {
		if (!(input instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + input);
		List<JsonElement> out = new ArrayList<>();
		array.forEach(out::add);
		return DataResult.success(out);
	}

	@Override
	public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
		if (!(input instanceof JsonObject object)) return DataResult.error(() -> "Not a map: " + input);
		Map<String, JsonElement> out = new LinkedHashMap<>();
		object.entrySet().forEach(e -> out.put(e.getKey(), e.getValue()));
		return DataResult.success(out);
	}
}
