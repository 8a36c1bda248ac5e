// Stand-in for Minecraft: the server's joined players and operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Set<UUID> ops = new HashSet<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
		return null;
	}

	/** A player joins: gets a connection, enters their level, and the loader's JOIN event runs. */
	public void placeNewPlayer(ServerPlayer player) {
		ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(server, player);
		players.add(player);
		player.level().addFreshEntity(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, payload -> ServerPlayNetworking.send(player, payload), server);
	}

	/** A player leaves: the DISCONNECT event runs, then they leave the level. */
	public void remove(ServerPlayer player) {
		if (!players.remove(player)) return;
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
		player.discard();
	}

	public void op(ServerPlayer player) {
		ops.add(player.getUUID());
	}

	public boolean isOp(ServerPlayer player) {
		return ops.contains(player.getUUID());
	}
}
