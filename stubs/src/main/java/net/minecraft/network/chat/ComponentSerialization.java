// Stand-in for Minecraft: ComponentSerialization, the codec of text components.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComponentSerialization {
	// A plain literal is a string; otherwise a map of "text" or "translate" + "with", and "extra" siblings.
	public static final Codec<Component> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
			MutableComponent c = (MutableComponent) input;
			if (c.literal != null && c.siblings.isEmpty()) return DataResult.success(ops.createString(c.literal));
			Map<String, T> map = new LinkedHashMap<>();
			if (c.literal != null) {
				map.put("text", ops.createString(c.literal));
			} else {
				map.put("translate", ops.createString(c.key));
				List<T> with = new ArrayList<>();
				for (Object arg : c.args) {
					// A non-component argument is written as a string; the game's codec writes
					// numbers and booleans as JSON primitives.
					with.add(arg instanceof Component a ? encodeStart(ops, a).getOrThrow() : ops.createString(String.valueOf(arg)));
				}
				if (!with.isEmpty()) map.put("with", ops.createList(with));
			}
			List<T> extra = new ArrayList<>();
			for (Component sibling : c.siblings) extra.add(encodeStart(ops, sibling).getOrThrow());
			if (!extra.isEmpty()) map.put("extra", ops.createList(extra));
			return DataResult.success(ops.createMap(map));
		}

		@Override
		public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
			// Only a string or a map with text or translate is read here; the game's codec also
			// reads a list as a component, style fields and other contents such as keybind, score,
			// selector and nbt.
			DataResult<String> text = ops.getStringValue(input);
			if (text.isSuccess()) return text.map(Component::literal);
			return ops.getMap(input).flatMap(map -> {
				MutableComponent c;
				if (map.containsKey("text")) {
					DataResult<String> literal = ops.getStringValue(map.get("text"));
					if (literal.isError()) return literal.map(x -> null);
					c = Component.literal(literal.getOrThrow());
				} else if (map.containsKey("translate")) {
					DataResult<String> key = ops.getStringValue(map.get("translate"));
					if (key.isError()) return key.map(x -> null);
					DataResult<List<Component>> with = map.containsKey("with") ? CODEC.listOf().parse(ops, map.get("with")) : DataResult.success(List.of());
					if (with.isError()) return with.map(x -> null);
					c = Component.translatable(key.getOrThrow(), with.getOrThrow().toArray());
				} else {
					return DataResult.error(() -> "Not a text component: " + input);
				}
				if (map.containsKey("extra")) {
					DataResult<List<Component>> extra = CODEC.listOf().parse(ops, map.get("extra"));
					if (extra.isError()) return extra.map(x -> null);
					extra.getOrThrow().forEach(c::append);
				}
				return DataResult.success(c);
			});
		}
	};

	private ComponentSerialization() {
	}
}
