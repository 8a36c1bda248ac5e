// Stand-in for Fabric API: payload types per direction with their StreamCodec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends RegistryFriendlyByteBuf> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND = new PayloadTypeRegistry<>("clientbound");
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>("serverbound");

	private final String direction;
	private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String direction) {
		this.direction = direction;
	}

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
		return CLIENTBOUND;
	}

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
		return SERVERBOUND;
	}

	/**
	 * This returns the type it was given, whereas Fabric API's register returns a pair of type and
	 * codec.
	 */
	public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException(direction + " payload " + type.id() + " is already registered");
		return type;
	}

	public boolean has(CustomPacketPayload.Type<?> type) {
		return codecs.containsKey(type.id());
	}

	/** Sends the payload over the wire: encodes it through its codec and decodes a fresh copy. */
	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> T transfer(T payload, RegistryAccess registries) {
		StreamCodec<? super B, T> codec = (StreamCodec<? super B, T>) codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException(direction + " payload " + payload.type().id() + " is not registered");
		B buf = (B) new RegistryFriendlyByteBuf(registries);
		codec.encode(buf, payload);
		T copy = codec.decode(buf);
		if (buf.readableBytes() > 0) throw new IllegalStateException(direction + " payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
		return copy;
	}
}
