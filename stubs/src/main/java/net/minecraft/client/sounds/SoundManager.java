// Stand-in for Minecraft: the client's sounds. Each event is looked up in assets/<namespace>/sounds.json
// as the game does; a sound that resolves is recorded as played (nothing is heard).
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class SoundManager {
	private final ResourceManager resources;
	private final Map<String, JsonObject> definitions = new HashMap<>();
	private final List<Level.SoundRecord> played = new ArrayList<>();

	public SoundManager(ResourceManager resources) {
		this.resources = resources;
	}

	public List<Level.SoundRecord> played() {
		return played;
	}

	public void play(Level.SoundRecord sound) {
		if (resolves(sound.sound().location(), 0)) played.add(sound);
	}

	/** Whether the event has a sound: a file, or another event ("type": "event") that resolves. */
	private boolean resolves(Identifier event, int depth) {
		JsonElement entry = definitions.computeIfAbsent(event.getNamespace(), this::load).get(event.getPath());
		if (entry == null || depth > 8) return false;
		for (JsonElement sound : entry.getAsJsonObject().getAsJsonArray("sounds")) {
			if (!sound.isJsonObject()) return true;
			JsonObject object = sound.getAsJsonObject();
			if (!object.has("type") || !object.get("type").getAsString().equals("event")) return true;
			if (resolves(Identifier.parse(object.get("name").getAsString()), depth + 1)) return true;
		}
		return false;
	}

	private JsonObject load(String namespace) {
		Identifier file = Identifier.fromNamespaceAndPath(namespace, "sounds.json");
		var resource = resources.getResource(file);
		if (resource.isEmpty()) return new JsonObject();
		try (Reader reader = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + file, e);
		}
	}
}
