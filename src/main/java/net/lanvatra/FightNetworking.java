/*
 * Carries the reel fight between client and server. The client sends Reel packets with the reel
 * button state, and the server checks that the packet belongs to the player's current hook before
 * handing that state to the hook's live-bait cast. State packets carry fight values back to the
 * client through send.
 */
package net.lanvatra;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;

public final class FightNetworking {
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(Reel.TYPE, Reel.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(State.TYPE, State.CODEC);
        // Handled on the server thread through execute.
        ServerPlayNetworking.registerGlobalReceiver(Reel.TYPE,
                (packet, context) -> context.server().execute(() -> reel(context.player(), packet)));
    }

    public static void reel(ServerPlayer player, Reel packet) {
        FishingHook hook = player.fishing;
        // Ignores packets for a hook that is gone, replaced (the id differs), owned by someone
        // else, or held by a dead player.
        if (hook == null || hook.isRemoved() || hook.getId() != packet.hookId
                || hook.getPlayerOwner() != player || !player.isAlive()) {
            return;
        }
        // The cast is reached through HookAccess and may be null; only a cast that uses the fight
        // and still holds the rod takes the held state.
        LiveBaitCast cast = ((HookAccess) hook).lanvatra$cast();
        if (cast != null && cast.usesFight() && cast.holdsRod()) {
            cast.reel(packet.held);
        }
    }

    public static void send(ServerPlayer player, State state) {
        // Skips clients that never registered the fight channel.
        if (ServerPlayNetworking.canSend(player, State.TYPE)) {
            ServerPlayNetworking.send(player, state);
        }
    }

    public record Reel(int hookId, boolean held) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Reel> TYPE = new CustomPacketPayload.Type<>(LanvaTra.id("reel"));
        /**
         * The id goes as a VarInt, and the reader follows the writer's order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Reel> CODEC = StreamCodec.of(
                (b, p) -> {
                    b.writeVarInt(p.hookId);
                    b.writeBoolean(p.held);
                },
                b -> new Reel(b.readVarInt(), b.readBoolean()));

        @Override
        public CustomPacketPayload.Type<Reel> type() {
            return TYPE;
        }
    }

    public record State(int hookId, int phase, float tension, float progress, int motion) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<State> TYPE = new CustomPacketPayload.Type<>(LanvaTra.id("fight"));
        /**
         * The field order must match the reader below: id, phase, tension, progress, motion.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
                (b, p) -> {
                    b.writeVarInt(p.hookId);
                    b.writeVarInt(p.phase);
                    b.writeFloat(p.tension);
                    b.writeFloat(p.progress);
                    b.writeVarInt(p.motion);
                },
                b -> new State(b.readVarInt(), b.readVarInt(), b.readFloat(), b.readFloat(), b.readVarInt()));

        @Override
        public CustomPacketPayload.Type<State> type() {
            return TYPE;
        }
    }
}
