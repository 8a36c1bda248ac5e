// Stand-in for Minecraft: one resource pack (its assets/ files).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources {
	String packId();

	/** The file at assets/<namespace>/<path>, or null when the pack has none. */
	IoSupplier<InputStream> getResource(Identifier location);

	/** Every file under assets/<namespace>/<path>/ in any namespace, by its id. */
	void listResources(String path, BiConsumer<Identifier, IoSupplier<InputStream>> out);
}
