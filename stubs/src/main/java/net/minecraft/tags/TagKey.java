// Stand-in for Minecraft: net.minecraft.tags.TagKey; members come from data/<ns>/tags/<registry>/<name>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
	private static final Map<String, Set<Identifier>> LOADED = new ConcurrentHashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}

	/** Whether the tag's files (merged over the classpath, "#" entries resolved) list the id. */
	public boolean contains(Identifier id) {
		// Minecraft's TagKey has no contains method, and there the server binds tags from data
		// packs; this stub reads classpath JSON once per file and caches it for the whole run, so
		// reloads are never seen.
		return members(registry.location().getPath(), location, new HashSet<>()).contains(id);
	}

	private static Set<Identifier> members(String folder, Identifier tag, Set<Identifier> visiting) {
		String file = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
		Set<Identifier> cached = LOADED.get(file);
		if (cached != null) return cached;
		Set<Identifier> out = new HashSet<>();
		if (!visiting.add(tag)) return out;
		try {
			Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
			while (urls.hasMoreElements()) {
				try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
					if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
					for (JsonElement e : json.getAsJsonArray("values")) {
						String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
						if (entry.startsWith("#")) out.addAll(members(folder, Identifier.parse(entry.substring(1)), visiting));
						else out.add(Identifier.parse(entry));
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("could not read " + file, e);
		}
		LOADED.put(file, out);
		return out;
	}
}
