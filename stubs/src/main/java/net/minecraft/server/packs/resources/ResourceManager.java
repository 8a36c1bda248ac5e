// Stand-in for Minecraft: looks resources up across the enabled packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
	Optional<Resource> getResource(Identifier location);

	List<Resource> getResourceStack(Identifier location);

	Map<Identifier, Resource> listResources(String path, Selector selector);

	Map<Identifier, List<Resource>> listResourceStacks(String path, Selector selector);

	/** Chooses which listed ids to keep. */
	@FunctionalInterface
	interface Selector extends Predicate<Identifier> {
	}
}
