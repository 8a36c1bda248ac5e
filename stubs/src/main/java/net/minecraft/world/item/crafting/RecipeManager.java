// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeManager, the recipes read from data/<ns>/recipe/*.json.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Recipes come only from data folders on the classpath, read once at construction, not from
 * datapacks reloaded at runtime as in Minecraft.
 */
public class RecipeManager {
	private final Map<Identifier, Recipe<?>> recipes = new LinkedHashMap<>();

	/** Reads every data/<ns>/recipe/<path>.json on the classpath, decoding each through its type's serializer. */
	public RecipeManager() {
		Objects.requireNonNull(Items.AIR, "vanilla items");
		for (String file : listData("recipe")) {
			String[] parts = file.split("/", 4);
			Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - ".json".length()));
			JsonObject json;
			try (Reader in = new InputStreamReader(RecipeManager.class.getClassLoader().getResourceAsStream(file), StandardCharsets.UTF_8)) {
				json = JsonParser.parseReader(in).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException("could not read " + file, e);
			}
			RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
			// Types without a serializer here (vanilla smelting and cooking) are not loaded.
			if (serializer == null) continue;
			DataResult<? extends Recipe<?>> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, (JsonElement) json);
			// A recipe that fails to decode throws and stops all loading, where Minecraft logs it
			// and skips that one file.
			recipes.put(id, recipe.getOrThrow(m -> new IllegalStateException("bad recipe " + id + ": " + m)));
		}
	}

	public Map<Identifier, Recipe<?>> recipes() {
		return recipes;
	}

	/** The first crafting recipe the grid matches. */
	public Optional<CraftingRecipe> getRecipeFor(CraftingInput input, Level level) {
		for (Recipe<?> recipe : recipes.values()) {
			if (recipe instanceof CraftingRecipe crafting && crafting.matches(input, level)) return Optional.of(crafting);
		}
		return Optional.empty();
	}

	/** Classpath files data/<ns>/<folder>/**.json (directories and jars), sorted. */
	private static List<String> listData(String folder) {
		TreeSet<String> out = new TreeSet<>();
		try {
			Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				if (url.getProtocol().equals("jar")) {
					JarURLConnection connection = (JarURLConnection) url.openConnection();
					connection.setUseCaches(false);
					try (JarFile jar = connection.getJarFile()) {
						for (JarEntry e : java.util.Collections.list(jar.entries())) add(out, e.getName(), folder);
					}
				} else {
					Path root = Path.of(url.toURI()).getParent();
					try (Stream<Path> files = Files.walk(root.resolve("data"))) {
						files.filter(Files::isRegularFile).forEach(p -> add(out, root.relativize(p).toString().replace('\\', '/'), folder));
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("could not list data/*/" + folder, e);
		}
		return new ArrayList<>(out);
	}

	private static void add(TreeSet<String> out, String name, String folder) {
		String[] parts = name.split("/", 4);
		if (parts.length == 4 && parts[0].equals("data") && parts[2].equals(folder) && name.endsWith(".json")) out.add(name);
	}
}
