// Stand-in for Fabric API: client-side play packets; the server of this one process is the other end.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.clientboundPlay().has(type)) throw new IllegalArgumentException("clientbound payload " + type.id() + " is not registered");
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** The server-side player of this process's client, or null while not in a world. */
	private static ServerPlayer serverPlayer() {
		Minecraft client = Minecraft.getInstance();
		MinecraftServer server = client.getSingleplayerServer();
		if (client.player == null || server == null) return null;
		return server.getPlayerList().getPlayer(client.player.getUUID());
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return serverPlayer() != null && ServerPlayNetworking.hasReceiver(type);
	}

	public static void send(CustomPacketPayload payload) {
		if (!PayloadTypeRegistry.serverboundPlay().has(payload.type())) throw new IllegalArgumentException("serverbound payload " + payload.type().id() + " is not registered");
		ServerPlayer sender = serverPlayer();
		// Only an integrated server counts as connected here, so this throws on a remote server,
		// unlike Fabric API, which sends to whatever server the client is connected to.
		if (sender == null) throw new IllegalStateException("cannot send " + payload.type().id() + " while not connected");
		// The server receiver runs at once on the calling thread, unlike Fabric API, which runs it
		// later on the server thread.
		ServerPlayNetworking.deliver(PayloadTypeRegistry.serverboundPlay().transfer(payload, sender.level().registryAccess()), sender);
	}

	public static boolean hasReceiver(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type.id());
	}

	/** Hands a payload that came from the server to its receiver. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void deliver(T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler == null) return;
		Minecraft client = Minecraft.getInstance();
		handler.receive(payload, new Context() {
			@Override
			public Minecraft client() {
				return client;
			}

			@Override
			public LocalPlayer player() {
				return client.player;
			}
		});
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();

		LocalPlayer player();
	}
}
