// Stand-in for Minecraft: the client's item use; it predicts the use on the client copy and then
// has the server's player use the same hand (one process, so the server is called directly).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;

	public MultiPlayerGameMode(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public InteractionResult useItem(Player player, InteractionHand hand) {
		InteractionResult result = player.getItemInHand(hand).use(minecraft.level, player, hand);
		ServerPlayer server = serverPlayer(player);
		if (server != null) {
			// Minecraft only sends a packet and keeps the client's guess instead.
			InteractionResult served = server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
			// The server decides; the client's guess only stands when no server answers.
			return served;
		}
		return result;
	}

	public void releaseUsingItem(Player player) {
		player.releaseUsingItem();
		ServerPlayer server = serverPlayer(player);
		if (server != null) server.releaseUsingItem();
	}

	private ServerPlayer serverPlayer(Player player) {
		MinecraftServer server = minecraft.getSingleplayerServer();
		return server == null ? null : server.getPlayerList().getPlayer(player.getUUID());
	}
}
