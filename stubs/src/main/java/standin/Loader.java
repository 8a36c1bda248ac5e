// Stand-in for the Fabric loader: reads fabric.mod.json from the classpath and runs its entrypoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.world.entity.EntityTypes;

public final class Loader {
	private static boolean loaded;

	private Loader() {
	}

	/** The parsed fabric.mod.json. */
	public static JsonObject metadata() {
		try (Reader in = new InputStreamReader(resource("fabric.mod.json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static java.io.InputStream resource(String name) {
		java.io.InputStream in = ClassLoader.getSystemResourceAsStream(name);
		if (in == null) throw new IllegalStateException("missing resource " + name);
		return in;
	}

	/** Creates the "main" entrypoints, then the "client" ones, and initialises each; runs once. */
	public static synchronized List<String> load() {
		List<String> done = new ArrayList<>();
		if (loaded) return done;
		if (!MixinAgent.active()) throw new IllegalStateException("the mixin agent is not running: start the JVM with -javaagent:<the host jar>");
		loaded = true;
		// The game's bootstrap: vanilla entity types register before any mod runs.
		Objects.requireNonNull(EntityTypes.COD);
		JsonObject entrypoints = metadata().getAsJsonObject("entrypoints");
		// Both lists always run here, while Fabric runs client entrypoints only on the client.
		for (String kind : new String[] {"main", "client"}) {
			if (!entrypoints.has(kind)) continue;
			for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
				String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
				Object entry;
				try {
					// Unlike Fabric Loader, an entry's adapter is ignored and the Class::member
					// form is not understood, so each name must be a class with a no-argument
					// constructor.
					entry = Class.forName(name).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | LinkageError ex) {
					throw new IllegalStateException("could not load " + kind + " entrypoint " + name + ": " + ex, ex);
				}
				if (kind.equals("main")) ((ModInitializer) entry).onInitialize();
				else ((ClientModInitializer) entry).onInitializeClient();
				done.add(kind + " " + name);
			}
		}
		if (!MixinAgent.errors().isEmpty()) throw new IllegalStateException("mixins failed: " + MixinAgent.errors());
		return done;
	}
}
