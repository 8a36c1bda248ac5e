// Stand-in for Minecraft: a pack read from a folder or jar root holding assets/.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
	private final String id;
	private final Path root;

	public PathPackResources(String id, Path root) {
		this.id = id;
		this.root = root;
	}

	/** One pack per class path root that holds an assets/ folder. */
	public static List<PackResources> classPath() {
		List<PackResources> packs = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
				packs.add(new PathPackResources(url.toString(), path(url.toURI()).getParent()));
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not list class path packs", e);
		}
		return packs;
	}

	private static Path path(URI uri) throws IOException {
		if (!uri.getScheme().equals("jar")) return Path.of(uri);
		try {
			FileSystems.newFileSystem(uri, Map.of());
		} catch (FileSystemAlreadyExistsException ignored) {
			// already open
		}
		return Path.of(uri);
	}

	@Override
	public String packId() {
		return id;
	}

	@Override
	public IoSupplier<InputStream> getResource(Identifier location) {
		// Always reads under assets/ in this stub, while Minecraft picks assets/ or data/ by the
		// pack type it is given.
		Path file = root.resolve("assets").resolve(location.getNamespace()).resolve(location.getPath());
		return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
	}

	@Override
	public void listResources(String path, BiConsumer<Identifier, IoSupplier<InputStream>> out) {
		Path assets = root.resolve("assets");
		if (!Files.isDirectory(assets)) return;
		try (Stream<Path> namespaces = Files.list(assets)) {
			for (Path ns : namespaces.toList()) {
				Path dir = ns.resolve(path);
				if (!Files.isDirectory(dir)) continue;
				try (Stream<Path> files = Files.walk(dir)) {
					files.filter(Files::isRegularFile).forEach(f -> out.accept(
							Identifier.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""),
									ns.relativize(f).toString().replace('\\', '/')),
							() -> Files.newInputStream(f)));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
