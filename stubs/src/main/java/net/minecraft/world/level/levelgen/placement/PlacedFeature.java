// Stand-in for Minecraft: a feature with its placement rules, read from data/<ns>/worldgen/placed_feature/.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/** feature: decoded through the registered feature codec; placement: the modifiers as the data writes them. */
public record PlacedFeature(Feature feature, List<JsonObject> placement) {
	/** Reads data/<ns>/worldgen/placed_feature/<path>.json and the configured feature it names. */
	public static PlacedFeature read(Identifier id) {
		JsonObject placed = json(id, "placed_feature");
		JsonElement named = placed.get("feature");
		JsonObject configured = named.isJsonPrimitive() ? json(Identifier.parse(named.getAsString()), "configured_feature") : named.getAsJsonObject();
		Identifier type = Identifier.parse(configured.get("type").getAsString());
		MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(type);
		if (codec == null) throw new IllegalStateException("unknown feature type " + type + " in " + id);
		JsonElement config = configured.has("config") ? configured.get("config") : new JsonObject();
		Feature feature = codec.codec().parse(JsonOps.INSTANCE, config).getOrThrow();
		List<JsonObject> placement = new ArrayList<>();
		if (placed.has("placement")) placed.getAsJsonArray("placement").forEach(e -> placement.add(e.getAsJsonObject()));
		return new PlacedFeature(feature, placement);
	}

	private static JsonObject json(Identifier id, String folder) {
		String file = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
		InputStream in = PlacedFeature.class.getClassLoader().getResourceAsStream(file);
		if (in == null) throw new IllegalStateException("missing " + file);
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The positions the modifiers pick in the chunk whose lowest corner is origin. */
	public List<BlockPos> positions(WorldGenLevel level, RandomSource random, BlockPos origin) {
		List<BlockPos> positions = new ArrayList<>(List.of(origin));
		for (JsonObject modifier : placement) {
			// Only count, rarity_filter, in_square, heightmap and biome are handled; other
			// modifier types throw, unlike Minecraft, which runs any registered one.
			String type = modifier.get("type").getAsString().replace("minecraft:", "");
			List<BlockPos> next = new ArrayList<>();
			for (BlockPos pos : positions) {
				switch (type) {
					case "count" -> {
						// Here count must be a plain integer; Minecraft also accepts an int
						// provider object.
						for (int i = modifier.get("count").getAsInt(); i > 0; i--) next.add(pos);
					}
					case "rarity_filter" -> {
						if (random.nextFloat() < 1.0F / modifier.get("chance").getAsInt()) next.add(pos);
					}
					case "in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
					case "heightmap" -> {
						// World-generation heightmaps (_WG) read the plain ones here; Minecraft
						// keeps them separate.
						String name = modifier.get("heightmap").getAsString().toUpperCase(Locale.ROOT).replace("_WG", "");
						int y = level.getHeight(Heightmap.Types.valueOf(name), pos.getX(), pos.getZ());
						if (y > level.getMinY()) next.add(new BlockPos(pos.getX(), y, pos.getZ()));
					}
					// Every position passes; Minecraft's biome filter keeps only those whose biome
					// lists the feature.
					case "biome" -> next.add(pos);
					default -> throw new IllegalStateException("placement modifier not handled by the host: " + type);
				}
			}
			positions = next;
		}
		return positions;
	}
}
