// Stand-in for Mixin: merges one mixin class into one target class with ASM.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

final class Mixins implements Opcodes {
	private static final String PKG = "Lorg/spongepowered/asm/mixin/";
	private static final String SHADOW = PKG + "Shadow;";
	private static final String UNIQUE = PKG + "Unique;";
	private static final String ACCESSOR = PKG + "gen/Accessor;";
	private static final String INVOKER = PKG + "gen/Invoker;";
	private static final String INJECT = PKG + "injection/Inject;";
	private static final String REDIRECT = PKG + "injection/Redirect;";
	private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
	private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

	private final ClassNode raw;
	private final ClassNode target;
	private final ClassLoader loader;
	private final String simple;
	private final boolean isInterface;
	/** Methods copied or generated into the target, whose references are checked at the end. */
	private final List<MethodNode> added = new ArrayList<>();

	Mixins(ClassNode raw, ClassNode target, ClassLoader loader) {
		this.raw = raw;
		this.target = target;
		this.loader = loader;
		this.simple = raw.name.substring(raw.name.lastIndexOf('/') + 1);
		this.isInterface = (raw.access & ACC_INTERFACE) != 0;
	}

	private RuntimeException fail(String message) {
		return new IllegalStateException("mixin " + raw.name.replace('/', '.') + " -> " + target.name.replace('/', '.') + ": " + message);
	}

	static AnnotationNode annotation(List<AnnotationNode> list, String desc) {
		if (list == null) return null;
		for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
		return null;
	}

	static Object value(AnnotationNode a, String key) {
		if (a == null || a.values == null) return null;
		for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
		return null;
	}

	private static AnnotationNode annotation(MethodNode m, String desc) {
		AnnotationNode a = annotation(m.invisibleAnnotations, desc);
		return a != null ? a : annotation(m.visibleAnnotations, desc);
	}

	private static AnnotationNode annotation(FieldNode f, String desc) {
		AnnotationNode a = annotation(f.invisibleAnnotations, desc);
		return a != null ? a : annotation(f.visibleAnnotations, desc);
	}

	private boolean hasMethod(String name, String desc) {
		for (MethodNode m : target.methods) if (m.name.equals(name) && m.desc.equals(desc)) return true;
		return false;
	}

	private boolean hasField(String name) {
		for (FieldNode f : target.fields) if (f.name.equals(name)) return true;
		return false;
	}

	private String freeName(String name, String desc, boolean field) {
		String candidate = name + "$" + simple;
		for (int i = 0; field ? hasField(candidate) : hasMethod(candidate, desc); i++) candidate = name + "$" + simple + i;
		return candidate;
	}

	void apply() {
		// Decide renames on the raw class: unique members that clash with the target's get a new name.
		Map<String, String> mapping = new HashMap<>();
		mapping.put(raw.name, target.name);
		for (Map.Entry<String, ClassNode> e : MixinAgent.MIXINS.entrySet()) {
			if ((e.getValue().access & ACC_INTERFACE) != 0) continue;
			for (Map.Entry<String, List<String>> t : MixinAgent.BY_TARGET.entrySet()) {
				if (t.getValue().contains(e.getKey()) && !mapping.containsKey(e.getKey())) mapping.put(e.getKey(), t.getKey());
			}
		}
		for (FieldNode f : raw.fields) {
			if (annotation(f, SHADOW) != null) continue;
			if (hasField(f.name)) {
				if (annotation(f, UNIQUE) == null && (f.access & ACC_SYNTHETIC) == 0) throw fail("field " + f.name + " already exists in the target");
				mapping.put(raw.name + "." + f.name, freeName(f.name, null, true));
			}
		}
		for (MethodNode m : raw.methods) {
			// Handlers keep their own names unless they clash, unlike Mixin, which gives injector
			// handlers generated names, so stack traces show the plain handler name here.
			boolean renameable = annotation(m, UNIQUE) != null || annotation(m, INJECT) != null || annotation(m, REDIRECT) != null
					|| (m.access & ACC_SYNTHETIC) != 0 && (m.access & ACC_BRIDGE) == 0;
			if (renameable && !m.name.startsWith("<") && hasMethod(m.name, m.desc)) {
				mapping.put(raw.name + "." + m.name + m.desc, freeName(m.name, m.desc, false));
			}
		}
		ClassNode mixin = MixinAgent.read(MixinAgent.bytes(loader, raw.name), ClassReader.SKIP_FRAMES);
		new Remap(mapping, raw.name).apply(mixin);

		addInterfaces(mixin);
		for (int i = 0; i < raw.fields.size(); i++) {
			FieldNode f = raw.fields.get(i);
			FieldNode copy = mixin.fields.get(i);
			if (annotation(f, SHADOW) != null) {
				if (!findField(target.name, copy.name, copy.desc)) throw fail("@Shadow field " + f.name + " " + f.desc + " not found in the target");
				continue;
			}
			// Initialisers run outside <init>/<clinit> of the target, so copied fields lose final.
			copy.access &= ~ACC_FINAL;
			target.fields.add(copy);
		}
		List<MethodNode> injectors = new ArrayList<>();
		for (int i = 0; i < raw.methods.size(); i++) {
			MethodNode m = raw.methods.get(i);
			MethodNode copy = mixin.methods.get(i);
			if (m.name.equals("<init>")) {
				continue;
			} else if (m.name.equals("<clinit>")) {
				staticInit(copy);
			} else if (annotation(m, SHADOW) != null) {
				if (!findMethod(target.name, copy.name, copy.desc)) throw fail("@Shadow method " + m.name + m.desc + " not found in the target");
			} else if (annotation(m, INVOKER) != null) {
				invoker(copy, (String) value(annotation(m, INVOKER), "value"));
			} else if (annotation(m, ACCESSOR) != null) {
				accessor(copy, (String) value(annotation(m, ACCESSOR), "value"));
			} else if ((m.access & ACC_ABSTRACT) != 0) {
				continue;
			} else if (isInterface && (m.access & ACC_STATIC) == 0) {
				throw fail("interface mixin method " + m.name + " is neither @Invoker nor @Accessor");
			} else {
				if (annotation(m, INJECT) != null || annotation(m, REDIRECT) != null) {
					injectors.add(copy);
				} else {
					// A plain (non-unique) method replaces the target's own method of the same signature.
					target.methods.removeIf(t -> t.name.equals(copy.name) && t.desc.equals(copy.desc));
				}
				add(copy);
			}
		}
		instanceInit(mixin);
		for (MethodNode handler : injectors) {
			AnnotationNode inject = annotation(handler, INJECT);
			if (inject != null) inject(handler, inject);
			else redirect(handler, annotation(handler, REDIRECT));
		}
		checkReferences();
	}

	private void add(MethodNode m) {
		target.methods.add(m);
		added.add(m);
	}

	private void addInterfaces(ClassNode mixin) {
		List<String> interfaces = new ArrayList<>(mixin.interfaces);
		if (isInterface) interfaces.add(raw.name);
		for (String i : interfaces) {
			if (i.equals(target.name) || target.interfaces.contains(i)) continue;
			target.interfaces.add(i);
			if (target.signature != null) target.signature += "L" + i + ";";
		}
	}

	// ---- initialisers ----

	/** The mixin's static initialiser becomes a method the target's <clinit> calls at its end. */
	private void staticInit(MethodNode clinit) {
		if (!hasRealCode(clinit.instructions, clinit.instructions.getFirst())) return;
		MethodNode init = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC, freeName("mixin$clinit", "()V", false), "()V", null, null);
		init.instructions = clinit.instructions;
		init.tryCatchBlocks = clinit.tryCatchBlocks;
		add(init);
		MethodNode targetInit = null;
		for (MethodNode m : target.methods) if (m.name.equals("<clinit>")) targetInit = m;
		if (targetInit == null) {
			targetInit = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
			targetInit.instructions.add(new InsnNode(RETURN));
			target.methods.add(targetInit);
		}
		for (AbstractInsnNode insn : targetInit.instructions.toArray()) {
			if (insn.getOpcode() == RETURN) targetInit.instructions.insertBefore(insn, new MethodInsnNode(INVOKESTATIC, target.name, init.name, "()V", false));
		}
	}

	/** The mixin constructor's code after super() (its field initialisers) runs after super() in each target constructor. */
	private void instanceInit(ClassNode mixin) {
		MethodNode ctor = null;
		for (MethodNode m : mixin.methods) if (m.name.equals("<init>") && superCall(m, mixin.superName) != null) ctor = m;
		if (ctor == null) return;
		AbstractInsnNode call = superCall(ctor, mixin.superName);
		if (!hasRealCode(ctor.instructions, call.getNext())) return;
		Map<LabelNode, LabelNode> labels = new HashMap<>();
		for (AbstractInsnNode insn : ctor.instructions) if (insn instanceof LabelNode l) labels.put(l, new LabelNode());
		MethodNode init = new MethodNode(ACC_PRIVATE | ACC_SYNTHETIC, freeName("mixin$init", "()V", false), "()V", null, null);
		for (AbstractInsnNode insn = call.getNext(); insn != null; insn = insn.getNext()) {
			if (insn instanceof FrameNode) continue;
			if (insn instanceof VarInsnNode v && v.var != 0 || insn instanceof IincInsnNode) {
				throw fail("field initialisers may not use constructor arguments");
			}
			init.instructions.add(insn.clone(labels));
		}
		add(init);
		boolean any = false;
		for (MethodNode m : target.methods) {
			if (!m.name.equals("<init>")) continue;
			AbstractInsnNode superCall = superCall(m, target.superName);
			if (superCall == null) continue; // delegates to this(...), which runs the initialisers
			InsnList call2 = new InsnList();
			call2.add(new VarInsnNode(ALOAD, 0));
			call2.add(new MethodInsnNode(INVOKESPECIAL, target.name, init.name, "()V", false));
			m.instructions.insert(superCall, call2);
			any = true;
		}
		if (!any) throw fail("no target constructor to run field initialisers in");
	}

	/** The constructor's call of super(...) (not this(...)), skipping constructors of objects made for its arguments. */
	private static AbstractInsnNode superCall(MethodNode ctor, String superName) {
		int pending = 0;
		for (AbstractInsnNode insn : ctor.instructions) {
			if (insn.getOpcode() == NEW) pending++;
			if (insn instanceof MethodInsnNode mi && mi.getOpcode() == INVOKESPECIAL && mi.name.equals("<init>")) {
				if (pending > 0) pending--;
				else return mi.owner.equals(superName) ? mi : null;
			}
		}
		return null;
	}

	private static boolean hasRealCode(InsnList list, AbstractInsnNode from) {
		for (AbstractInsnNode insn = from; insn != null; insn = insn.getNext()) {
			if (insn.getOpcode() >= 0 && insn.getOpcode() != RETURN) return true;
		}
		return false;
	}

	// ---- accessors and invokers ----

	private MethodNode declared(String name, String desc) {
		for (MethodNode m : target.methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
		return null;
	}

	private void invoker(MethodNode m, String name) {
		// Unlike Mixin, which takes the name from a call or invoke prefix of the method name when
		// value is empty, an empty value fails here.
		if (name == null || name.isEmpty()) throw fail("@Invoker " + m.name + " names no method");
		boolean isStatic = (m.access & ACC_STATIC) != 0;
		MethodNode own = declared(name, m.desc);
		if (own == null && (isStatic || !findMethod(target.name, name, m.desc))) throw fail("@Invoker target method " + name + m.desc + " not found");
		if (own != null && ((own.access & ACC_STATIC) != 0) != isStatic) throw fail("@Invoker " + m.name + " and " + name + " differ in being static");
		if (declared(m.name, m.desc) != null) throw fail("@Invoker method " + m.name + " already exists in the target");
		MethodNode gen = new MethodNode(ACC_PUBLIC | (isStatic ? ACC_STATIC : 0), m.name, m.desc, null, null);
		int local = 0;
		if (!isStatic) gen.instructions.add(new VarInsnNode(ALOAD, local++));
		for (Type arg : Type.getArgumentTypes(m.desc)) {
			gen.instructions.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
			local += arg.getSize();
		}
		int op = isStatic ? INVOKESTATIC : own != null && (own.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
		gen.instructions.add(new MethodInsnNode(op, target.name, name, m.desc, false));
		gen.instructions.add(new InsnNode(Type.getReturnType(m.desc).getOpcode(IRETURN)));
		add(gen);
	}

	private void accessor(MethodNode m, String name) {
		// Unlike Mixin, which takes the field name from a get, is or set prefix of the method name
		// when value is empty, an empty value fails here.
		if (name == null || name.isEmpty()) throw fail("@Accessor " + m.name + " names no field");
		Type[] args = Type.getArgumentTypes(m.desc);
		Type ret = Type.getReturnType(m.desc);
		boolean setter = args.length == 1 && ret.getSort() == Type.VOID;
		if (!setter && args.length != 0) throw fail("@Accessor " + m.name + " is neither a getter nor a setter");
		String desc = setter ? args[0].getDescriptor() : ret.getDescriptor();
		FieldNode own = null;
		for (FieldNode f : target.fields) if (f.name.equals(name)) own = f;
		if (own == null ? !findField(target.name, name, desc) : !own.desc.equals(desc)) throw fail("@Accessor field " + name + " " + desc + " not found");
		boolean isStatic = (m.access & ACC_STATIC) != 0;
		MethodNode gen = new MethodNode(ACC_PUBLIC | (isStatic ? ACC_STATIC : 0), m.name, m.desc, null, null);
		if (!isStatic) gen.instructions.add(new VarInsnNode(ALOAD, 0));
		// Mixin rejects a setter for a final field unless the method is marked @Mutable, but this
		// stub makes no such check.
		if (setter) {
			gen.instructions.add(new VarInsnNode(args[0].getOpcode(ILOAD), isStatic ? 0 : 1));
			gen.instructions.add(new FieldInsnNode(isStatic ? PUTSTATIC : PUTFIELD, target.name, name, desc));
		} else {
			gen.instructions.add(new FieldInsnNode(isStatic ? GETSTATIC : GETFIELD, target.name, name, desc));
		}
		gen.instructions.add(new InsnNode(ret.getOpcode(IRETURN)));
		add(gen);
	}

	// ---- @Inject ----

	@SuppressWarnings("unchecked")
	private List<MethodNode> targetMethods(MethodNode handler, List<String> selectors, int trailing) {
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		int given = handlerArgs.length - trailing;
		List<MethodNode> found = new ArrayList<>();
		for (String selector : selectors) {
			int paren = selector.indexOf('(');
			String name = paren < 0 ? selector : selector.substring(0, paren);
			String desc = paren < 0 ? null : selector.substring(paren);
			for (MethodNode m : target.methods) {
				if (!m.name.equals(name) || desc != null && !m.desc.equals(desc) || added.contains(m)) continue;
				Type[] args = Type.getArgumentTypes(m.desc);
				if (given > 0 && given > args.length) continue;
				boolean match = true;
				for (int i = 0; i < given && i < args.length; i++) if (!args[i].equals(handlerArgs[i])) match = false;
				if (match && !found.contains(m)) found.add(m);
			}
			if (found.isEmpty()) throw fail("target method " + selector + " for " + handler.name + " not found");
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private void inject(MethodNode handler, AnnotationNode inject) {
		List<String> selectors = (List<String>) value(inject, "method");
		List<AnnotationNode> ats = (List<AnnotationNode>) value(inject, "at");
		boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		if (handlerArgs.length == 0) throw fail(handler.name + " takes no CallbackInfo");
		String ciType = handlerArgs[handlerArgs.length - 1].getInternalName();
		for (MethodNode m : targetMethods(handler, selectors, 1)) {
			boolean isVoid = Type.getReturnType(m.desc).getSort() == Type.VOID;
			if (!ciType.equals(isVoid ? CI : CIR)) throw fail(handler.name + " must take " + (isVoid ? CI : CIR) + " for " + m.name + m.desc);
			if (((m.access & ACC_STATIC) != 0) != ((handler.access & ACC_STATIC) != 0)) throw fail(handler.name + " and " + m.name + " differ in being static");
			for (AnnotationNode at : ats) {
				String point = (String) value(at, "value");
				List<AbstractInsnNode> places = places(m, at, point);
				if (places.isEmpty()) throw fail("injection point " + point + " " + describe(at) + " for " + handler.name + " not found in " + m.name + m.desc);
				if (m.name.equals("<init>") && !point.equals("RETURN") && !point.equals("TAIL")) throw fail("constructor injection only at RETURN/TAIL");
				for (AbstractInsnNode place : places) injectAt(m, place, handler, cancellable, isVoid, point.equals("RETURN") || point.equals("TAIL"));
			}
		}
	}

	private static String describe(AnnotationNode at) {
		Object t = value(at, "target");
		return t == null ? "" : "target " + t + (value(at, "ordinal") == null ? "" : " ordinal " + value(at, "ordinal"));
	}

	private List<AbstractInsnNode> places(MethodNode m, AnnotationNode at, String point) {
		List<AbstractInsnNode> out = new ArrayList<>();
		switch (point) {
			case "HEAD" -> {
				AbstractInsnNode first = m.instructions.getFirst();
				while (first != null && first.getOpcode() < 0) first = first.getNext();
				if (first != null) out.add(first);
			}
			case "RETURN", "TAIL" -> {
				for (AbstractInsnNode insn : m.instructions) {
					if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) out.add(insn);
				}
				if (point.equals("TAIL") && !out.isEmpty()) out = new ArrayList<>(List.of(out.getLast()));
			}
			case "INVOKE" -> {
				String[] ref = member((String) value(at, "target"));
				Integer ordinal = (Integer) value(at, "ordinal");
				int index = 0;
				for (AbstractInsnNode insn : m.instructions) {
					if (insn instanceof MethodInsnNode mi && (ref[0] == null || mi.owner.equals(ref[0])) && mi.name.equals(ref[1]) && (ref[2] == null || mi.desc.equals(ref[2]))) {
						if (ordinal == null || ordinal < 0 || ordinal == index) out.add(insn);
						index++;
					}
				}
			}
			// Of Mixin's injection points only HEAD, RETURN, TAIL and INVOKE exist here, so others
			// such as FIELD, NEW, CONSTANT or INVOKE_ASSIGN fail.
			default -> throw fail("unsupported injection point " + point);
		}
		return out;
	}

	/** "Lowner;name(desc)" or "owner.name(desc)" -> owner, name, desc. */
	private static String[] member(String ref) {
		if (ref == null) return new String[] {null, null, null};
		String owner = null;
		String rest = ref;
		if (ref.startsWith("L") && ref.indexOf(';') > 0 && ref.indexOf(';') < Math.max(ref.indexOf('('), 0)) {
			owner = ref.substring(1, ref.indexOf(';'));
			rest = ref.substring(ref.indexOf(';') + 1);
		} else if (ref.indexOf('.') > 0 && ref.indexOf('.') < ref.indexOf('(')) {
			owner = ref.substring(0, ref.indexOf('.')).replace('.', '/');
			rest = ref.substring(ref.indexOf('.') + 1);
		}
		int paren = rest.indexOf('(');
		return new String[] {owner, paren < 0 ? rest : rest.substring(0, paren), paren < 0 ? null : rest.substring(paren)};
	}

	private void injectAt(MethodNode m, AbstractInsnNode place, MethodNode handler, boolean cancellable, boolean isVoid, boolean atReturn) {
		boolean isStatic = (m.access & ACC_STATIC) != 0;
		Type ret = Type.getReturnType(m.desc);
		InsnList code = new InsnList();
		int value = -1;
		if (atReturn && !isVoid) {
			value = m.maxLocals;
			m.maxLocals += ret.getSize();
			code.add(new VarInsnNode(ret.getOpcode(ISTORE), value));
		}
		int ci = m.maxLocals++;
		String ciType = isVoid ? CI : CIR;
		code.add(new TypeInsnNode(NEW, ciType));
		code.add(new InsnNode(DUP));
		code.add(new LdcInsnNode(m.name));
		// A handler that cancels a non-cancellable injection gets IllegalStateException from the
		// stub CallbackInfo, whereas Mixin throws CancellationException.
		code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
		if (value >= 0) {
			code.add(new VarInsnNode(ret.getOpcode(ILOAD), value));
			box(code, ret);
			code.add(new MethodInsnNode(INVOKESPECIAL, ciType, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V", false));
		} else {
			code.add(new MethodInsnNode(INVOKESPECIAL, ciType, "<init>", "(Ljava/lang/String;Z)V", false));
		}
		code.add(new VarInsnNode(ASTORE, ci));
		Type[] targetArgs = Type.getArgumentTypes(m.desc);
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		if (!isStatic) code.add(new VarInsnNode(ALOAD, 0));
		int local = isStatic ? 0 : 1;
		for (int i = 0; i < handlerArgs.length - 1; i++) {
			code.add(new VarInsnNode(targetArgs[i].getOpcode(ILOAD), local));
			local += targetArgs[i].getSize();
		}
		code.add(new VarInsnNode(ALOAD, ci));
		code.add(call(handler));
		if (cancellable) {
			LabelNode go = new LabelNode();
			code.add(new VarInsnNode(ALOAD, ci));
			code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
			code.add(new JumpInsnNode(IFEQ, go));
			if (isVoid) {
				code.add(new InsnNode(RETURN));
			} else {
				code.add(new VarInsnNode(ALOAD, ci));
				code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
				unbox(code, ret);
				code.add(new InsnNode(ret.getOpcode(IRETURN)));
			}
			code.add(go);
		}
		if (value >= 0) code.add(new VarInsnNode(ret.getOpcode(ILOAD), value));
		// The code always goes just before the chosen instruction, because Mixin's At shift and
		// slice options are not read here.
		m.instructions.insertBefore(place, code);
	}

	private MethodInsnNode call(MethodNode handler) {
		boolean isStatic = (handler.access & ACC_STATIC) != 0;
		return new MethodInsnNode(isStatic ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL, target.name, handler.name, handler.desc, false);
	}

	private static final String[][] BOXES = {
		{"Z", "java/lang/Boolean", "booleanValue"}, {"B", "java/lang/Byte", "byteValue"}, {"C", "java/lang/Character", "charValue"},
		{"S", "java/lang/Short", "shortValue"}, {"I", "java/lang/Integer", "intValue"}, {"J", "java/lang/Long", "longValue"},
		{"F", "java/lang/Float", "floatValue"}, {"D", "java/lang/Double", "doubleValue"}};

	private static void box(InsnList code, Type t) {
		for (String[] b : BOXES) {
			if (b[0].equals(t.getDescriptor())) code.add(new MethodInsnNode(INVOKESTATIC, b[1], "valueOf", "(" + b[0] + ")L" + b[1] + ";", false));
		}
	}

	private static void unbox(InsnList code, Type t) {
		for (String[] b : BOXES) {
			if (b[0].equals(t.getDescriptor())) {
				code.add(new TypeInsnNode(CHECKCAST, b[1]));
				code.add(new MethodInsnNode(INVOKEVIRTUAL, b[1], b[2], "()" + b[0], false));
				return;
			}
		}
		code.add(new TypeInsnNode(CHECKCAST, t.getSort() == Type.ARRAY ? t.getDescriptor() : t.getInternalName()));
	}

	// ---- @Redirect at NEW ----

	@SuppressWarnings("unchecked")
	private void redirect(MethodNode handler, AnnotationNode redirect) {
		AnnotationNode at = (AnnotationNode) value(redirect, "at");
		// Mixin also redirects INVOKE and FIELD points, but in this stub only NEW can be
		// redirected.
		if (!"NEW".equals(value(at, "value"))) throw fail("@Redirect only supports NEW, not " + value(at, "value"));
		String type = (String) value(at, "target");
		if (type.startsWith("L") && type.endsWith(";")) type = type.substring(1, type.length() - 1);
		Integer ordinal = (Integer) value(at, "ordinal");
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		if (!Type.getReturnType(handler.desc).getInternalName().equals(type)) throw fail(handler.name + " must return " + type);
		for (MethodNode m : targetMethods(handler, (List<String>) value(redirect, "method"), handlerArgs.length)) {
			int index = 0;
			int done = 0;
			for (AbstractInsnNode insn : m.instructions.toArray()) {
				if (!(insn instanceof TypeInsnNode t && t.getOpcode() == NEW && t.desc.equals(type))) continue;
				if (ordinal != null && ordinal >= 0 && ordinal != index++) continue;
				redirectNew(m, t, handler, type);
				done++;
			}
			if (done == 0) throw fail("NEW " + type + " for " + handler.name + " not found in " + m.name + m.desc);
		}
	}

	private void redirectNew(MethodNode m, TypeInsnNode alloc, MethodNode handler, String type) {
		AbstractInsnNode dup = alloc.getNext();
		while (dup != null && dup.getOpcode() < 0) dup = dup.getNext();
		if (dup == null || dup.getOpcode() != DUP) throw fail("NEW " + type + " in " + m.name + " is not followed by DUP");
		MethodInsnNode init = null;
		int depth = 0;
		for (AbstractInsnNode insn = dup.getNext(); insn != null && init == null; insn = insn.getNext()) {
			if (insn.getOpcode() == NEW) depth++;
			if (insn instanceof MethodInsnNode mi && mi.getOpcode() == INVOKESPECIAL && mi.name.equals("<init>")) {
				if (depth == 0) init = mi;
				else depth--;
			}
		}
		if (init == null || !init.owner.equals(type)) throw fail("constructor call of " + type + " in " + m.name + " not found");
		Type[] ctorArgs = Type.getArgumentTypes(init.desc);
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		Type[] targetArgs = Type.getArgumentTypes(m.desc);
		int extra = handlerArgs.length - ctorArgs.length;
		if (extra < 0 || extra > targetArgs.length) throw fail(handler.name + " arguments do not match " + type + init.desc);
		for (int i = 0; i < handlerArgs.length; i++) {
			Type expected = i < ctorArgs.length ? ctorArgs[i] : targetArgs[i - ctorArgs.length];
			if (!expected.equals(handlerArgs[i])) throw fail(handler.name + " argument " + i + " should be " + expected);
		}
		boolean isStatic = (handler.access & ACC_STATIC) != 0;
		if (isStatic) m.instructions.remove(alloc);
		else m.instructions.set(alloc, new VarInsnNode(ALOAD, 0));
		m.instructions.remove(dup);
		InsnList code = new InsnList();
		int local = (m.access & ACC_STATIC) != 0 ? 0 : 1;
		for (int i = 0; i < extra; i++) {
			code.add(new VarInsnNode(targetArgs[i].getOpcode(ILOAD), local));
			local += targetArgs[i].getSize();
		}
		code.add(call(handler));
		m.instructions.insertBefore(init, code);
		m.instructions.remove(init);
	}

	// ---- checks ----

	/** Every member the copied code reaches through the target must exist there or in its supertypes. */
	private void checkReferences() {
		for (MethodNode m : added) {
			for (AbstractInsnNode insn : m.instructions) {
				if (insn instanceof MethodInsnNode mi && mi.owner.equals(target.name) && !findMethod(mi.owner, mi.name, mi.desc)) {
					throw fail("method " + mi.name + mi.desc + " used by " + m.name + " not found in the target");
				}
				if (insn instanceof FieldInsnNode fi && fi.owner.equals(target.name) && !findField(fi.owner, fi.name, fi.desc)) {
					throw fail("field " + fi.name + " " + fi.desc + " used by " + m.name + " not found in the target");
				}
			}
		}
	}

	private ClassNode node(String name) {
		return name.equals(target.name) ? target : MixinAgent.classNode(loader, name);
	}

	/** Members a class gets from its mixins (for supertypes that are themselves targets). */
	private static List<ClassNode> mixinsOf(String name) {
		List<ClassNode> out = new ArrayList<>();
		List<String> names = MixinAgent.BY_TARGET.get(name);
		if (names != null) for (String n : names) out.add(MixinAgent.MIXINS.get(n));
		return out;
	}

	boolean findMethod(String owner, String name, String desc) {
		return findMethod(owner, name, desc, new HashSet<>());
	}

	private boolean findMethod(String owner, String name, String desc, Set<String> seen) {
		if (owner == null || !seen.add(owner)) return false;
		ClassNode c = node(owner);
		if (c == null) return false;
		for (MethodNode m : c.methods) if (m.name.equals(name) && m.desc.equals(desc)) return true;
		if (c != target) {
			for (ClassNode mixin : mixinsOf(owner)) {
				for (MethodNode m : mixin.methods) if (m.name.equals(name) && m.desc.equals(desc) && annotation(m, SHADOW) == null) return true;
			}
		}
		if (findMethod(c.superName, name, desc, seen)) return true;
		for (String i : c.interfaces) if (findMethod(i, name, desc, seen)) return true;
		return false;
	}

	boolean findField(String owner, String name, String desc) {
		return findField(owner, name, desc, new HashSet<>());
	}

	private boolean findField(String owner, String name, String desc, Set<String> seen) {
		if (owner == null || !seen.add(owner)) return false;
		ClassNode c = node(owner);
		if (c == null) return false;
		for (FieldNode f : c.fields) if (f.name.equals(name) && f.desc.equals(desc)) return true;
		if (findField(c.superName, name, desc, seen)) return true;
		for (String i : c.interfaces) if (findField(i, name, desc, seen)) return true;
		return false;
	}

	/** Renames the mixin class (and other class mixins) to their targets throughout a copy of the mixin, plus clashing members. */
	private record Remap(Map<String, String> map, String mixin) {
		String type(String name) {
			if (name == null) return null;
			if (name.startsWith("[")) return desc(name);
			return map.getOrDefault(name, name);
		}

		String desc(String desc) {
			if (desc == null) return null;
			if (desc.startsWith("(")) {
				Type[] args = Type.getArgumentTypes(desc);
				for (int i = 0; i < args.length; i++) args[i] = Type.getType(desc(args[i].getDescriptor()));
				return Type.getMethodDescriptor(Type.getType(desc(Type.getReturnType(desc).getDescriptor())), args);
			}
			Type t = Type.getType(desc);
			if (t.getSort() == Type.OBJECT) return "L" + type(t.getInternalName()) + ";";
			if (t.getSort() == Type.ARRAY) return "[".repeat(t.getDimensions()) + desc(t.getElementType().getDescriptor());
			return desc;
		}

		String signature(String sig) {
			if (sig == null) return null;
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getKey().contains(".")) continue;
				sig = sig.replace("L" + e.getKey() + ";", "L" + e.getValue() + ";").replace("L" + e.getKey() + "<", "L" + e.getValue() + "<");
			}
			return sig;
		}

		String method(String owner, String name, String desc) {
			return map.getOrDefault(owner + "." + name + desc, name);
		}

		String field(String owner, String name) {
			return map.getOrDefault(owner + "." + name, name);
		}

		Object constant(Object c) {
			if (c instanceof Type t) return t.getSort() == Type.METHOD ? Type.getMethodType(desc(t.getDescriptor())) : Type.getType(desc(t.getDescriptor()));
			if (c instanceof Handle h) {
				String name = h.getTag() <= H_PUTSTATIC ? field(h.getOwner(), h.getName()) : method(h.getOwner(), h.getName(), h.getDesc());
				return new Handle(h.getTag(), type(h.getOwner()), name, desc(h.getDesc()), h.isInterface());
			}
			return c;
		}

		void apply(ClassNode c) {
			c.name = type(c.name);
			c.superName = type(c.superName);
			c.interfaces.replaceAll(this::type);
			c.signature = signature(c.signature);
			for (FieldNode f : c.fields) {
				f.name = field(mixin, f.name);
				f.desc = desc(f.desc);
				f.signature = signature(f.signature);
			}
			for (MethodNode m : c.methods) {
				m.name = method(mixin, m.name, m.desc);
				m.desc = desc(m.desc);
				m.signature = signature(m.signature);
				for (TryCatchBlockNode t : m.tryCatchBlocks) t.type = type(t.type);
				if (m.localVariables != null) {
					for (LocalVariableNode v : m.localVariables) {
						v.desc = desc(v.desc);
						v.signature = signature(v.signature);
					}
				}
				for (AbstractInsnNode insn : m.instructions) {
					if (insn instanceof TypeInsnNode t) {
						t.desc = type(t.desc);
					} else if (insn instanceof FieldInsnNode f) {
						f.name = field(f.owner, f.name);
						f.owner = type(f.owner);
						f.desc = desc(f.desc);
					} else if (insn instanceof MethodInsnNode mi) {
						mi.name = method(mi.owner, mi.name, mi.desc);
						mi.owner = type(mi.owner);
						mi.desc = desc(mi.desc);
					} else if (insn instanceof InvokeDynamicInsnNode indy) {
						indy.desc = desc(indy.desc);
						indy.bsm = (Handle) constant(indy.bsm);
						for (int i = 0; i < indy.bsmArgs.length; i++) indy.bsmArgs[i] = constant(indy.bsmArgs[i]);
					} else if (insn instanceof LdcInsnNode l) {
						l.cst = constant(l.cst);
					} else if (insn instanceof MultiANewArrayInsnNode a) {
						a.desc = desc(a.desc);
					}
				}
			}
		}
	}
}
