// Stand-in for Minecraft: resolves an item stack to its render state from the item definition
// (assets/<ns>/items/<id>.json) and its model's display transforms (assets/<ns>/models/...).
package net.minecraft.client.renderer.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemModelResolver {
	private final Map<Identifier, Optional<JsonObject>> json = new HashMap<>();
	private final Map<JsonObject, SpecialModelRenderer<?>> baked = new HashMap<>();

	public void updateForTopItem(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, Level level,
			LivingEntity owner, int seed) {
		out.clear();
		if (stack.isEmpty()) return;
		out.displayContext = context;
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		JsonObject definition = read(Identifier.fromNamespaceAndPath(id.getNamespace(), "items/" + id.getPath() + ".json"))
				.orElse(null);
		if (definition == null) {
			// No definition: the item's own model, untransformed.
			out.newLayer().model = id.getNamespace() + ":item/" + id.getPath();
			return;
		}
		resolve(out, definition.getAsJsonObject("model"), stack, context, owner);
	}

	/** The definition's swap_animation_scale, 1 when absent. */
	public float swapAnimationScale(ItemStack stack) {
		if (stack.isEmpty()) return 1;
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		return read(Identifier.fromNamespaceAndPath(id.getNamespace(), "items/" + id.getPath() + ".json"))
				.filter(d -> d.has("swap_animation_scale")).map(d -> d.get("swap_animation_scale").getAsFloat()).orElse(1f);
	}

	private void resolve(ItemStackRenderState out, JsonObject model, ItemStack stack, ItemDisplayContext context,
			LivingEntity owner) {
		String type = Identifier.parse(model.get("type").getAsString()).getPath();
		switch (type) {
			case "model" -> {
				// Any tints list is ignored and foil is never set here, though Minecraft applies
				// tints and sets foil from the stack.
				ItemStackRenderState.LayerRenderState layer = out.newLayer();
				layer.model = model.get("model").getAsString();
				transform(layer.transform(), layer.model, context);
			}
			case "special" -> {
				ItemStackRenderState.LayerRenderState layer = out.newLayer();
				layer.model = model.get("base").getAsString();
				transform(layer.transform(), layer.model, context);
				special(layer, model.getAsJsonObject("model"), stack);
			}
			case "composite" -> {
				for (JsonElement part : model.getAsJsonArray("models")) resolve(out, part.getAsJsonObject(), stack, context, owner);
			}
			// Only fishing_rod/cast is evaluated and every other boolean property counts as false
			// here, while Minecraft evaluates each condition property it defines.
			case "condition" -> {
				boolean value = condition(model.get("property").getAsString(), stack, owner);
				resolve(out, model.getAsJsonObject(value ? "on_true" : "on_false"), stack, context, owner);
			}
			// No property is read, so the fallback, or else the first case or entry, is always
			// drawn; Minecraft picks the case that matches the property's value.
			case "select", "range_dispatch" -> {
				JsonObject fallback = model.has("fallback") ? model.getAsJsonObject("fallback") : null;
				if (fallback == null) {
					JsonArray entries = model.getAsJsonArray(type.equals("select") ? "cases" : "entries");
					fallback = entries.get(0).getAsJsonObject().getAsJsonObject("model");
				}
				resolve(out, fallback, stack, context, owner);
			}
			default -> throw new IllegalStateException("Unknown item model type " + type);
		}
	}

	private static boolean condition(String property, ItemStack stack, LivingEntity owner) {
		// A rod shows cast while its holder has a hook out.
		if (Identifier.parse(property).getPath().equals("fishing_rod/cast")) {
			return owner instanceof Player player && player.fishing != null
					&& (player.getMainHandItem() == stack || player.getOffhandItem() == stack
							|| ItemStack.matches(player.getMainHandItem(), stack) || ItemStack.matches(player.getOffhandItem(), stack));
		}
		return false;
	}

	private void special(ItemStackRenderState.LayerRenderState layer, JsonObject model, ItemStack stack) {
		SpecialModelRenderer<?> renderer = baked.computeIfAbsent(model, m -> {
			Identifier type = Identifier.parse(m.get("type").getAsString());
			MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec = SpecialModelRenderers.ID_MAPPER.get(type);
			if (codec == null) throw new IllegalStateException("Unknown special model type " + type);
			SpecialModelRenderer.Unbaked<?> unbaked = codec.codec().parse(JsonOps.INSTANCE, m).getOrThrow();
			return unbaked.bake(new SpecialModelRenderer.BakingContext(Minecraft.getInstance().getEntityModels()));
		});
		setup(layer, renderer, stack);
	}

	private static <T> void setup(ItemStackRenderState.LayerRenderState layer, SpecialModelRenderer<T> renderer, ItemStack stack) {
		layer.setupSpecialModel(renderer, renderer.extractArgument(stack));
	}

	/** Applies the model's display transform for the context, following parent models. */
	private void transform(Matrix4f out, String model, ItemDisplayContext context) {
		String name = displayName(context);
		Identifier id = Identifier.parse(model);
		for (int depth = 0; depth < 16 && id != null; depth++) {
			JsonObject json = read(Identifier.fromNamespaceAndPath(id.getNamespace(), "models/" + id.getPath() + ".json")).orElse(null);
			if (json == null) return;
			if (json.has("display") && json.getAsJsonObject("display").has(name)) {
				JsonObject t = json.getAsJsonObject("display").getAsJsonObject(name);
				float[] r = vec(t, "rotation", 0), tr = vec(t, "translation", 0), s = vec(t, "scale", 1);
				out.translate(tr[0] / 16f, tr[1] / 16f, tr[2] / 16f)
						.rotateXYZ((float) Math.toRadians(r[0]), (float) Math.toRadians(r[1]), (float) Math.toRadians(r[2]))
						.scale(s[0], s[1], s[2]);
				return;
			}
			id = json.has("parent") ? Identifier.parse(json.get("parent").getAsString()) : null;
		}
	}

	private static float[] vec(JsonObject o, String key, float fallback) {
		if (!o.has(key)) return new float[] {fallback, fallback, fallback};
		JsonArray a = o.getAsJsonArray(key);
		return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
	}

	private static String displayName(ItemDisplayContext context) {
		return switch (context.name()) {
			case "FIRST_PERSON_RIGHT_HAND" -> "firstperson_righthand";
			case "FIRST_PERSON_LEFT_HAND" -> "firstperson_lefthand";
			case "THIRD_PERSON_RIGHT_HAND" -> "thirdperson_righthand";
			case "THIRD_PERSON_LEFT_HAND" -> "thirdperson_lefthand";
			default -> context.name().toLowerCase(java.util.Locale.ROOT);
		};
	}

	private Optional<JsonObject> read(Identifier path) {
		return json.computeIfAbsent(path, p -> {
			Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(p);
			if (resource.isEmpty()) return Optional.empty();
			try (Reader reader = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
				return Optional.of(JsonParser.parseReader(reader).getAsJsonObject());
			} catch (IOException e) {
				throw new IllegalStateException("Could not read " + p, e);
			}
		});
	}
}
