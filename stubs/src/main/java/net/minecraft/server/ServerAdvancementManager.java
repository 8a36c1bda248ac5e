// Stand-in for Minecraft: the server's advancements, read from data/<ns>/advancement/<path>.json.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
	private final Map<Identifier, Optional<AdvancementHolder>> loaded = new HashMap<>();

	/** The advancement with this id, or null when no data file defines it. */
	public AdvancementHolder get(Identifier id) {
		return loaded.computeIfAbsent(id, ServerAdvancementManager::read).orElse(null);
	}

	/**
	 * Reads the file lazily from the class path in this stub, while Minecraft loads advancements
	 * from data packs on reload.
	 */
	private static Optional<AdvancementHolder> read(Identifier id) {
		String file = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
		InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(file);
		if (in == null) return Optional.empty();
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonElement json = JsonParser.parseReader(reader);
			return Optional.of(new AdvancementHolder(id, Advancement.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
