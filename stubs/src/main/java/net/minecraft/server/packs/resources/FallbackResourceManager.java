// Stand-in for Minecraft: resources from an ordered list of packs; the last pack pushed wins.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

/**
 * Unlike Minecraft's FallbackResourceManager, which is built for one pack type and one namespace,
 * this stub has a no-argument constructor and searches every pushed pack for any id.
 */
public class FallbackResourceManager implements ResourceManager {
	private final List<PackResources> packs = new ArrayList<>();

	public void push(PackResources pack) {
		packs.add(pack);
	}

	@Override
	public Optional<Resource> getResource(Identifier location) {
		for (int i = packs.size() - 1; i >= 0; i--) {
			var stream = packs.get(i).getResource(location);
			if (stream != null) return Optional.of(new Resource(packs.get(i), stream));
		}
		return Optional.empty();
	}

	@Override
	public List<Resource> getResourceStack(Identifier location) {
		List<Resource> stack = new ArrayList<>();
		for (PackResources pack : packs) {
			var stream = pack.getResource(location);
			if (stream != null) stack.add(new Resource(pack, stream));
		}
		return stack;
	}

	@Override
	public Map<Identifier, Resource> listResources(String path, Selector selector) {
		Map<Identifier, Resource> found = new TreeMap<>(java.util.Comparator.comparing(Identifier::toString));
		// Later packs overwrite earlier ones.
		for (PackResources pack : packs) {
			pack.listResources(path, (id, stream) -> {
				if (selector.test(id)) found.put(id, new Resource(pack, stream));
			});
		}
		return found;
	}

	@Override
	public Map<Identifier, List<Resource>> listResourceStacks(String path, Selector selector) {
		Map<Identifier, List<Resource>> found = new HashMap<>();
		for (PackResources pack : packs) {
			pack.listResources(path, (id, stream) -> {
				if (selector.test(id)) found.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, stream));
			});
		}
		return found;
	}
}
