// Stand-in for Fabric API: registers client particle providers; each gets the sprite set of its
// type, read from assets/<ns>/particles/<name>.json ("textures", each a textures/particle/ PNG).
package net.fabricmc.fabric.api.client.particle.v1;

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
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public final class ParticleProviderRegistry {
	private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

	private ParticleProviderRegistry() {
	}

	public static ParticleProviderRegistry getInstance() {
		return INSTANCE;
	}

	@FunctionalInterface
	public interface PendingParticleProvider<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleProvider<T> pending) {
		// The provider is built at once, and its sprites are read on the first first() call,
		// unlike Fabric API, which builds providers when the particle engine reloads resources.
		providers.put(type, pending.create(new Sprites(type)));
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
		providers.put(type, provider);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ParticleOptions> ParticleProvider<T> provider(ParticleType<?> type) {
		return (ParticleProvider<T>) INSTANCE.providers.get(type);
	}

	/** Sprites named by the particle description; a missing description or texture is an error. */
	private static final class Sprites implements SpriteSet {
		private final ParticleType<?> type;
		private List<TextureAtlasSprite> sprites;

		Sprites(ParticleType<?> type) {
			this.type = type;
		}

		@Override
		public TextureAtlasSprite first() {
			// Once loaded, the list is kept across resource reloads, whereas the game refreshes
			// particle sprites on each reload.
			if (sprites == null) sprites = load();
			return sprites.getFirst();
		}

		private List<TextureAtlasSprite> load() {
			Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
			Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json");
			List<TextureAtlasSprite> list = new ArrayList<>();
			var resources = Minecraft.getInstance().getResourceManager();
			Resource resource = resources.getResource(file).orElseThrow(() -> new IllegalStateException("No particle description " + file));
			try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				for (JsonElement texture : json.getAsJsonArray("textures")) {
					Identifier name = Identifier.parse(texture.getAsString());
					Identifier png = Identifier.fromNamespaceAndPath(name.getNamespace(), "textures/particle/" + name.getPath() + ".png");
					if (resources.getResource(png).isEmpty()) throw new IllegalStateException("No texture " + png + " for " + file);
					list.add(new TextureAtlasSprite(name));
				}
			} catch (IOException e) {
				throw new IllegalStateException("Could not read " + file, e);
			}
			if (list.isEmpty()) throw new IllegalStateException("No textures in " + file);
			return list;
		}
	}
}
