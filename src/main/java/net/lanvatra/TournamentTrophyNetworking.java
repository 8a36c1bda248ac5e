/*
 * Carries a trophy record from server to client as one JSON string. register must run before any
 * send so the payload type and its codec are known. open encodes the record with the record's
 * codec and sends it only to a client that can receive it. On receipt, info parses the string back
 * into a record.
 */
package net.lanvatra;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class TournamentTrophyNetworking
{
    public record Open(String json) implements CustomPacketPayload
    {
        public static final Type<Open> TYPE = new Type<>(LanvaTra.id("tournament_trophy"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC = new StreamCodec<>()
        {
            @Override
            public Open decode(RegistryFriendlyByteBuf buffer)
            {
                // Reads at most Short.MAX_VALUE (32767) characters, the same limit encode writes
                // with.
                return new Open(buffer.readUtf(Short.MAX_VALUE));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, Open payload)
            {
                // A record whose JSON exceeds 32767 characters cannot be written under this limit.
                buffer.writeUtf(payload.json, Short.MAX_VALUE);
            }
        };

        @Override
        public Type<Open> type()
        {
            return TYPE;
        }

        public TournamentTrophyData info()
        {
            // Throws if the string is not valid JSON or does not hold every record field.
            return TournamentTrophyData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
        }
    }

    public static void register()
    {
        PayloadTypeRegistry.clientboundPlay().register(Open.TYPE, Open.CODEC);
    }

    public static void open(ServerPlayer player, TournamentTrophyData info)
    {
        // A client without a receiver for this type gets nothing, and the record is not even
        // encoded.
        if (ServerPlayNetworking.canSend(player, Open.TYPE))
        {
            JsonElement json = TournamentTrophyData.CODEC
                    .encodeStart(JsonOps.INSTANCE, info)
                    .getOrThrow();
            ServerPlayNetworking.send(player, new Open(json.toString()));
        }
    }
}
