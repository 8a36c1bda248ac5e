// Stand-in for Fabric API: level load/unload events, fired by the host.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents {
	public static final Event<Unload> UNLOAD = EventFactory.createArrayBacked(Unload.class, list -> (server, level) -> {
		for (Unload l : list) l.onLevelUnload(server, level);
	});

	private ServerLevelEvents() {
	}

	@FunctionalInterface
	public interface Unload {
		void onLevelUnload(MinecraftServer server, ServerLevel level);
	}
}
