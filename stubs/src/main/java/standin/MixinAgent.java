// Stand-in for Mixin: the Java agent that applies the mod's mixins to the stand-in classes as they load.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent {
	static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";

	/** Mixin class internal name -> its parsed class. */
	static final Map<String, ClassNode> MIXINS = new LinkedHashMap<>();
	/** Target internal name -> mixin internal names, in config order. */
	static final Map<String, List<String>> BY_TARGET = new LinkedHashMap<>();
	/** Errors met while transforming classes after start. */
	static final List<String> ERRORS = new ArrayList<>();
	private static final Map<String, ClassNode> CLASSES = new ConcurrentHashMap<>();
	private static volatile boolean active;

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
		List<String> errors = new ArrayList<>();
		try {
			load(errors);
		} catch (RuntimeException e) {
			errors.add(e.toString());
		}
		// Every target is merged once now from its class file, so a missing target, method or
		// injection point stops the start instead of surfacing when (or if) the class loads.
		if (errors.isEmpty()) {
			for (String target : BY_TARGET.keySet()) {
				try {
					apply(target, bytes(ClassLoader.getSystemClassLoader(), target), ClassLoader.getSystemClassLoader());
				} catch (RuntimeException e) {
					errors.add(e.getMessage() == null ? e.toString() : e.getMessage());
				}
			}
		}
		if (!errors.isEmpty()) {
			for (String e : errors) System.err.println("[mixin] ERROR " + e);
			throw new Error("mixins could not be applied: " + errors);
		}
		instrumentation.addTransformer(new Transformer());
		active = true;
	}

	/** Whether the agent is running (the JVM was started with -javaagent and every mixin checked out). */
	public static boolean active() {
		return active;
	}

	/** Errors recorded while classes loaded (empty when every mixin applied). */
	public static List<String> errors() {
		synchronized (ERRORS) {
			return List.copyOf(ERRORS);
		}
	}

	/** Names of the applied mixin classes. */
	public static List<String> mixins() {
		return List.copyOf(MIXINS.keySet());
	}

	private static void load(List<String> errors) {
		for (JsonElement entry : Loader.metadata().getAsJsonArray("mixins")) {
			String config = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
			JsonObject json;
			try (Reader in = new InputStreamReader(Loader.resource(config), StandardCharsets.UTF_8)) {
				json = JsonParser.parseReader(in).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// Only package and the three lists are read, so Mixin config keys such as required,
			// priority or refmap have no effect here.
			String pkg = json.get("package").getAsString();
			// The host plays both sides, so common, client and server lists all apply.
			for (String side : new String[] {"mixins", "client", "server"}) {
				if (!json.has(side)) continue;
				for (JsonElement name : json.getAsJsonArray(side)) {
					String mixin = (pkg + "." + name.getAsString()).replace('.', '/');
					try {
						register(mixin);
					} catch (RuntimeException e) {
						errors.add(config + ": " + e.getMessage());
					}
				}
			}
		}
	}

	private static void register(String mixin) {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		if (loader.getResource(mixin + ".class") == null) throw new IllegalStateException("mixin class " + mixin + " is missing");
		ClassNode node = read(bytes(loader, mixin), 0);
		AnnotationNode mixinAnn = Mixins.annotation(node.invisibleAnnotations, MIXIN);
		if (mixinAnn == null) mixinAnn = Mixins.annotation(node.visibleAnnotations, MIXIN);
		if (mixinAnn == null) throw new IllegalStateException(mixin + " has no @Mixin");
		List<String> targets = new ArrayList<>();
		Object value = Mixins.value(mixinAnn, "value");
		// Only value is read, so a mixin that names its targets through Mixin's targets strings
		// fails here with "names no target".
		if (value instanceof List<?> types) for (Object t : types) targets.add(((Type) t).getInternalName());
		if (targets.isEmpty()) throw new IllegalStateException(mixin + " names no target");
		for (String target : targets) {
			if (loader.getResource(target + ".class") == null) throw new IllegalStateException("target class " + target + " of mixin " + mixin + " is missing");
			// Mixins of one target apply in registration order, with none of the priority sorting
			// that Mixin does.
			BY_TARGET.computeIfAbsent(target, k -> new ArrayList<>()).add(mixin);
		}
		MIXINS.put(mixin, node);
	}

	static byte[] bytes(ClassLoader loader, String name) {
		ClassLoader from = loader == null ? ClassLoader.getSystemClassLoader() : loader;
		try (InputStream in = from.getResourceAsStream(name + ".class")) {
			if (in == null) throw new IllegalStateException("class " + name + " is missing");
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static ClassNode read(byte[] bytes, int flags) {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, flags);
		return node;
	}

	/** The class file of a class as it is on the classpath (before mixins), without code. */
	static ClassNode classNode(ClassLoader loader, String name) {
		ClassNode node = CLASSES.get(name);
		if (node == null) {
			ClassLoader from = loader == null ? ClassLoader.getSystemClassLoader() : loader;
			try (InputStream in = from.getResourceAsStream(name + ".class")) {
				if (in == null) return null;
				node = read(in.readAllBytes(), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
			} catch (IOException e) {
				return null;
			}
			CLASSES.put(name, node);
		}
		return node;
	}

	/** Merges every mixin of the target into its class file. */
	static synchronized byte[] apply(String target, byte[] bytes, ClassLoader loader) {
		ClassNode node = read(bytes, ClassReader.SKIP_FRAMES);
		for (String mixin : BY_TARGET.get(target)) new Mixins(MIXINS.get(mixin), node, loader).apply();
		ClassWriter writer = writer(loader);
		node.accept(writer);
		return writer.toByteArray();
	}

	/** A writer that computes frames from class files, without loading classes. */
	static ClassWriter writer(ClassLoader loader) {
		return new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String a, String b) {
				return commonSuper(loader, a, b);
			}
		};
	}

	static String commonSuper(ClassLoader loader, String a, String b) {
		List<String> chain = new ArrayList<>();
		for (String c = a; c != null; ) {
			chain.add(c);
			ClassNode n = classNode(loader, c);
			if (n == null || (n.access & Opcodes.ACC_INTERFACE) != 0) return "java/lang/Object";
			c = n.superName;
		}
		for (String c = b; c != null; ) {
			if (chain.contains(c)) return c;
			ClassNode n = classNode(loader, c);
			if (n == null || (n.access & Opcodes.ACC_INTERFACE) != 0) return "java/lang/Object";
			c = n.superName;
		}
		return "java/lang/Object";
	}

	/** A static @Invoker of a mixin interface: its body becomes a call of the bridge on the target. */
	static byte[] interfaceInvokers(ClassNode mixin, byte[] bytes, ClassLoader loader) {
		ClassNode node = read(bytes, ClassReader.SKIP_FRAMES);
		String target = BY_TARGET.entrySet().stream().filter(e -> e.getValue().contains(mixin.name)).map(Map.Entry::getKey).findFirst().orElseThrow();
		for (MethodNode m : node.methods) {
			if ((m.access & Opcodes.ACC_STATIC) == 0 || Mixins.annotation(m.invisibleAnnotations, INVOKER) == null) continue;
			InsnList code = new InsnList();
			int local = 0;
			for (Type arg : Type.getArgumentTypes(m.desc)) {
				code.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), local));
				local += arg.getSize();
			}
			code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, target, m.name, m.desc, false));
			code.add(new InsnNode(Type.getReturnType(m.desc).getOpcode(Opcodes.IRETURN)));
			m.instructions = code;
			m.tryCatchBlocks.clear();
			if (m.localVariables != null) m.localVariables.clear();
		}
		ClassWriter writer = writer(loader);
		node.accept(writer);
		return writer.toByteArray();
	}

	/** The class with a static initialiser that throws: using it fails with the error. */
	static byte[] poison(byte[] bytes, String message, ClassLoader loader) {
		ClassNode node = read(bytes, ClassReader.SKIP_FRAMES);
		node.methods.removeIf(m -> m.name.equals("<clinit>"));
		MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
		clinit.instructions.add(new TypeInsnNode(Opcodes.NEW, "java/lang/Error"));
		clinit.instructions.add(new InsnNode(Opcodes.DUP));
		clinit.instructions.add(new LdcInsnNode(message));
		clinit.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/Error", "<init>", "(Ljava/lang/String;)V", false));
		clinit.instructions.add(new InsnNode(Opcodes.ATHROW));
		node.methods.add(clinit);
		ClassWriter writer = writer(loader);
		node.accept(writer);
		return writer.toByteArray();
	}

	private static final class Transformer implements ClassFileTransformer {
		@Override
		public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
			if (className == null) return null;
			try {
				ClassNode mixin = MIXINS.get(className);
				if (mixin != null) {
					if ((mixin.access & Opcodes.ACC_INTERFACE) != 0) return interfaceInvokers(mixin, bytes, loader);
					// Unlike Mixin, which refuses to load a mixin class at all, the class loads
					// here and only its first initialisation throws the Error.
					return poison(bytes, "mixin class " + className + " must not be used as a class: it is merged into its target", loader);
				}
				if (BY_TARGET.containsKey(className)) return apply(className, bytes, loader);
				return null;
			} catch (Throwable e) {
				String message = "mixins into " + className + " failed: " + e;
				synchronized (ERRORS) {
					ERRORS.add(message);
				}
				System.err.println("[mixin] ERROR " + message);
				e.printStackTrace();
				return poison(bytes, message, loader);
			}
		}
	}

	/** The internal names of the target classes with their mixins, for reports. */
	public static Map<String, List<String>> targets() {
		return new LinkedHashMap<>(BY_TARGET);
	}
}
