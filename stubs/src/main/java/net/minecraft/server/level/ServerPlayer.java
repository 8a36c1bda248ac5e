// Stand-in for Minecraft: a player on the server (no network connection behind it).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	public ServerGamePacketListenerImpl connection;
	private final PlayerAdvancements advancements = new PlayerAdvancements();
	/** What reached this player's screen (chat and the action bar) and their statistics. */
	public final List<Component> systemMessages = new ArrayList<>();
	public final List<Component> overlayMessages = new ArrayList<>();
	public final Map<Identifier, Integer> stats = new HashMap<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	@Override
	public boolean isSpectator() {
		return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
	}

	@Override
	public void sendSystemMessage(Component message) {
		// Kept in a list in this stub, where Minecraft sends it over the player's connection.
		systemMessages.add(message);
	}

	@Override
	public void sendOverlayMessage(Component message) {
		overlayMessages.add(message);
	}

	@Override
	public void awardStat(Identifier stat) {
		stats.merge(stat, 1, Integer::sum);
	}

	public PlayerAdvancements getAdvancements() {
		return advancements;
	}

	/** Operators may do everything; other players nothing beyond play. */
	public PermissionSet permissions() {
		// Operators always get level 4 in this stub, while Minecraft uses the level stored with
		// each op entry.
		return new PermissionSet(server.getPlayerList().isOp(this) ? 4 : 0);
	}
}
