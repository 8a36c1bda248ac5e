// Stand-in for Minecraft: MutableComponent, literal or translated text plus appended siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class MutableComponent implements Component {
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?)([a-zA-Z%])");
	final String literal;
	final String key;
	final Object[] args;
	final List<Component> siblings = new ArrayList<>();
	/**
	 * Always Style.EMPTY, since this stub has no way to set a style, unlike the game's withStyle
	 * methods.
	 */
	private final Style style = Style.EMPTY;

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(literal, key, args);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(literal != null ? literal : translate());
		for (Component sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	private String translate() {
		String pattern = Lang.TEXT.get(key);
		if (pattern == null) return key;
		StringBuilder out = new StringBuilder();
		Matcher m = ARG.matcher(pattern);
		int next = 0;
		while (m.find()) {
			String conversion = m.group(3);
			String value;
			if (conversion.equals("%")) {
				value = "%";
			} else {
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object arg = index >= 0 && index < args.length ? args[index] : "";
				if (arg instanceof Component c) arg = c.getString();
				// Other conversions go through String.format here, and a missing argument becomes
				// an empty string; the game accepts only %s and %% and shows the translated
				// pattern unformatted when it meets any other conversion or an index out of range.
				value = conversion.equals("s") ? String.valueOf(arg) : format(m.group(2) + conversion, arg);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static String format(String spec, Object arg) {
		try {
			return String.format(Locale.ROOT, "%" + spec, arg);
		} catch (RuntimeException e) {
			return String.valueOf(arg);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two components are equal here when their rendered text matches, so a literal can equal a
		// translation; the game compares contents, style and siblings.
		return o instanceof Component c && getString().equals(c.getString());
	}

	@Override
	public int hashCode() {
		return getString().hashCode();
	}

	@Override
	public String toString() {
		// Returns the rendered text; the game's toString gives a debug form of contents and
		// siblings instead.
		return getString();
	}

	// Every assets/<namespace>/lang/en_us.json on the classpath, merged.
	private static final class Lang {
		static final Map<String, String> TEXT = load();

		private static Map<String, String> load() {
			Map<String, String> text = new HashMap<>();
			try {
				Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources("assets");
				for (URL root : Collections.list(roots)) {
					for (URL url : langFiles(root)) {
						try (InputStream in = url.openStream()) {
							JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
							json.getAsJsonObject().entrySet().forEach(e -> text.put(e.getKey(), e.getValue().getAsString()));
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return text;
		}

		private static List<URL> langFiles(URL root) throws IOException {
			List<URL> files = new ArrayList<>();
			if (root.getProtocol().equals("jar")) {
				String base = root.toString().substring(0, root.toString().length() - "assets".length());
				JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
				for (String name : jar.stream().map(e -> e.getName()).toList()) {
					if (name.matches("assets/[^/]+/lang/en_us\\.json")) files.add(URI.create(base + name).toURL());
				}
				return files;
			}
			try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
				for (Path ns : namespaces.toList()) {
					Path file = ns.resolve("lang/en_us.json");
					if (Files.isRegularFile(file)) files.add(file.toUri().toURL());
				}
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			return files;
		}
	}
}
