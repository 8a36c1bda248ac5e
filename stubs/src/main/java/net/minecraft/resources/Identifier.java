// Stand-in for Minecraft: Identifier, a namespaced id "namespace:path".
package net.minecraft.resources;

public final class Identifier {
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	private static boolean valid(String s, boolean path) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
		}
		return true;
	}

	public static Identifier tryBuild(String namespace, String path) {
		return !namespace.isEmpty() && valid(namespace, false) && valid(path, true) ? new Identifier(namespace, path) : null;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		Identifier id = tryBuild(namespace, path);
		if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		return id;
	}

	public static Identifier withDefaultNamespace(String path) {
		return fromNamespaceAndPath("minecraft", path);
	}

	public static Identifier tryParse(String id) {
		int colon = id.indexOf(':');
		// An empty namespace, as in ":stone", gives null in this stub, while Minecraft reads it as
		// minecraft:stone.
		return colon < 0 ? tryBuild("minecraft", id) : tryBuild(id.substring(0, colon), id.substring(colon + 1));
	}

	public static Identifier parse(String id) {
		Identifier parsed = tryParse(id);
		if (parsed == null) throw new IllegalArgumentException("Not a valid identifier: " + id);
		return parsed;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
