// Stand-in for the game's launcher: loads the mod the way the Fabric loader does, plays a little and reports it.
package standin;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

public final class Start {
	private Start() {
	}

	public static void main(String[] args) {
		try {
			for (String entry : Loader.load()) System.out.println("loaded " + entry);
			for (Map.Entry<String, List<String>> e : MixinAgent.targets().entrySet()) {
				System.out.println("mixin " + e.getKey().replace('/', '.') + " <- " + String.join(", ", e.getValue().stream().map(n -> n.substring(n.lastIndexOf('/') + 1)).toList()));
			}
		} catch (IllegalStateException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		count("blocks", BuiltInRegistries.BLOCK);
		count("items", BuiltInRegistries.ITEM);
		count("entity types", BuiltInRegistries.ENTITY_TYPE);
		count("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);

		// One overworld: a pond east of the player, 200 ticks.
		Host h = Host.start();
		h.fill(new BlockPos(2, 58, -4), new BlockPos(10, 62, 4), Blocks.WATER.defaultBlockState());
		ServerPlayer player = h.join("Angler", new BlockPos(0, 63, 0));
		h.tick(200);
		Map<String, Integer> entities = new TreeMap<>();
		for (Entity entity : h.level.getAllEntities()) entities.merge(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString(), 1, Integer::sum);
		System.out.println("after " + h.server.getTickCount() + " ticks, " + player.getName().getString() + " at " + player.blockPosition() + " by a pond; entities: " + entities);
		List<String> inventory = new java.util.ArrayList<>();
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) if (!player.getInventory().getItem(i).isEmpty()) inventory.add(player.getInventory().getItem(i).toString());
		System.out.println("inventory: " + inventory);
		System.out.println("chat: " + player.systemMessages.stream().map(Component::getString).toList());
		GameRenderer.Frame frame = Host.client().renderFrame(0);
		System.out.println("client screen: " + Host.client().screen + "; frame: " + frame.level().submits().size() + " world submits; HUD text: " + frame.gui().texts());
		h.server.stopServer();
	}

	private static void count(String what, Registry<?> registry) {
		long n = registry.keySet().stream().map(Identifier::getNamespace).filter("lanvatra"::equals).count();
		System.out.println("registered " + n + " lanvatra " + what);
	}
}
