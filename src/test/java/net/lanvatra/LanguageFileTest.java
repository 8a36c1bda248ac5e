/*
 * Collects every translation key the mod can ask for and checks that the English language file has
 * text for each one. Keys come from the "translate" fields in the mod's JSON resources, from
 * string constants in its compiled classes read with ASM, from registry entries, and from the
 * numbered guide pages, whose count is itself read from the language file. Keys without "lanvatra"
 * are dropped before the compare, so a failure lists exactly the missing ones. A last check makes
 * sure no species name falls back to a raw "entity." key.
 */
package net.lanvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import standin.Host;

/** Resources: every key the mod's classes and data name, or build from ids, has its text in the language file. */
class LanguageFileTest {
	/**
	 * The pattern is a word, then ".lanvatra", then dotted parts; "tooltip.lanvatra.minnow"
	 * matches, while a plain short name does not.
	 */
	private static final Pattern KEY = Pattern.compile("[a-zA-Z]+\\.lanvatra(\\.[a-z0-9_]+)*");

	@Test
	@SuppressWarnings("unchecked")
	void everyKeyTheModUsesHasText() throws Exception {
		Host.start();
		Map<String, String> lang = new Gson().fromJson(new InputStreamReader(
				LanvaTra.class.getResourceAsStream("/assets/lanvatra/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
		Path root = Path.of(LanvaTra.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Set<String> keys = new TreeSet<>();
		for (Path file : Files.walk(root).filter(Files::isRegularFile).toList()) {
			if (file.toString().endsWith(".json")) {
				// Only the quoted value of a "translate" field is taken from each JSON file.
				Matcher m = Pattern.compile("\"translate\"\\s*:\\s*\"([^\"]+)\"").matcher(Files.readString(file));
				while (m.find()) keys.add(m.group(1));
			}
			if (!file.toString().endsWith(".class")) continue;
			ClassNode node = new ClassNode();
			new ClassReader(Files.readAllBytes(file)).accept(node, 0);
			for (MethodNode method : node.methods) for (AbstractInsnNode insn : method.instructions) {
				// Only string constants loaded by LDC are checked; all other instructions are
				// skipped.
				if (!(insn instanceof LdcInsnNode ldc && ldc.cst instanceof String s)) continue;
				if (KEY.matcher(s).matches()) keys.add(s);
				// Keys built from a short name: LiveBaitCast.lose(reason) and JournalScreen.tr(key).
				if (insn.getNext() instanceof MethodInsnNode call && call.name.equals("lose")) keys.add("message.lanvatra." + s);
				if (insn.getNext() instanceof MethodInsnNode call && call.name.equals("tr")) keys.add("journal.lanvatra." + s);
			}
		}
		// Items come from a copy of the registry's key set taken before any stacks are built.
		for (Identifier id : List.copyOf(BuiltInRegistries.ITEM.keySet())) {
			ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
			if (id.getNamespace().equals("lanvatra")) keys.add(stack.getItem().getDescriptionId());
			if (Bait.isBait(stack)) keys.add("tooltip.lanvatra." + Bait.id(stack));
		}
		for (Identifier id : BuiltInRegistries.BLOCK.keySet()) keys.add(BuiltInRegistries.BLOCK.getValue(id).getDescriptionId());
		for (Identifier id : BuiltInRegistries.ENTITY_TYPE.keySet()) keys.add("entity." + id.getNamespace() + "." + id.getPath());
		// With a guide count of 3, the loop adds 3 spreads × 2 panels × title and body, which is
		// 12 keys.
		int spreads = Integer.parseInt(lang.get("journal.lanvatra.guide_count"));
		for (int spread = 0; spread < spreads; spread++) for (int panel = 0; panel < 2; panel++)
			for (String part : List.of(".title", ".body")) keys.add("journal.lanvatra.guide." + spread + "." + panel + part);
		// Vanilla blocks and entity types were added above too, and this drops them.
		keys.removeIf(k -> !k.contains("lanvatra"));
		assertEquals(List.of(), keys.stream().filter(k -> !lang.containsKey(k)).toList());
		// Species names, vanilla ones included, as the catch screen and journal show them.
		assertEquals(List.of(), Arrays.stream(FishSpecies.values()).map(s -> s.displayName().getString()).filter(s -> s.startsWith("entity.")).toList());
	}
}
