// Stand-in for Fabric API: server-side play packets; the client of this one process is the other end.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.serverboundPlay().has(type)) throw new IllegalArgumentException("serverbound payload " + type.id() + " is not registered");
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** The player is connected when it is the player of this process's client. */
	private static boolean connected(ServerPlayer player) {
		Minecraft client = Minecraft.getInstance();
		return client.player != null && client.player.getUUID().equals(player.getUUID());
	}

	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return connected(player) && ClientPlayNetworking.hasReceiver(type);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		if (!PayloadTypeRegistry.clientboundPlay().has(payload.type())) throw new IllegalArgumentException("clientbound payload " + payload.type().id() + " is not registered");
		// A player who is not this process's client player gets nothing, silently, unlike Fabric
		// API, which sends to that player's own connection.
		if (!connected(player)) return;
		// The client receiver runs at once on the calling thread, not later on the client thread
		// as in Fabric API.
		ClientPlayNetworking.deliver(PayloadTypeRegistry.clientboundPlay().transfer(payload, player.level().registryAccess()));
	}

	/** Hands a payload that came from the client to its receiver, with the sender as the context player. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void deliver(T payload, ServerPlayer sender) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler == null) return;
		MinecraftServer server = sender.level().getServer();
		handler.receive(payload, new Context() {
			@Override
			public MinecraftServer server() {
				return server;
			}

			@Override
			public ServerPlayer player() {
				return sender;
			}
		});
	}

	public static boolean hasReceiver(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type.id());
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		MinecraftServer server();

		ServerPlayer player();
	}
}
