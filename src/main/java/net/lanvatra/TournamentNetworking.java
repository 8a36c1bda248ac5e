/*
 * Connects the server-side tournament state to players' board screens. It registers a snapshot
 * payload sent to clients and an action payload received from them, and runs each action on the
 * server thread. It sends a snapshot on login and broadcasts one every 20 ticks or whenever
 * advance() changes the phase. Opening a board creates an in-memory session holding a random
 * token, the board position and the dimension. An action is applied only when its token, event id
 * and revision all match the current ones; otherwise the player gets a fresh snapshot. Sessions
 * are dropped on disconnect, on server stop, and whenever the board stops validating.
 */
package net.lanvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class TournamentNetworking {
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Data lives in overworld storage, so one tournament is shared by the whole server and is
     * created on first access.
     */
    public static TournamentData data(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TournamentData.TYPE);
    }
    public static boolean operator(ServerPlayer p) {
        return p.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Snapshot.TYPE, Snapshot.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Action.TYPE, Action.CODEC);
        // Packets arrive off the main thread; execute() moves the action onto the server thread
        // where the data is mutated.
        ServerPlayNetworking.registerGlobalReceiver(Action.TYPE, (p, c) -> c.server().execute(() -> act(c.player(), p)));
        ServerPlayConnectionEvents.JOIN.register((h,a,s)-> {
            send(h.player,false);
            // Awards are finished against the current data before delivery to the joining player.
            TournamentAwards awards = TournamentAwards.get(s); awards.finish(data(s)); awards.deliver(h.player);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((h,s)-> SESSIONS.remove(h.player.getUUID()));
        ServerLifecycleEvents.SERVER_STOPPED.register(s-> SESSIONS.clear());
        ServerTickEvents.END_SERVER_TICK.register(s-> {
            TournamentData data = data(s);
            // The phase advances before bots tick, and a phase change broadcasts at once instead
            // of waiting for the next whole second.
            boolean changed = data.advance(s.overworld().getGameTime());
            TournamentBots.tick(s, data);
            if (changed || s.overworld().getGameTime() % 20 == 0) {
                LanvaTraAdvancements.tournament(s); TournamentAwards.tick(s, data); broadcast(s);
            }
        });
    }

    /** The sole source of a tournament GUI; block presence is revalidated by every action and sync. */
    public static void open(ServerPlayer player, net.minecraft.core.BlockPos pos) {
        if (!validBoard(player, pos)) return;
        // Each open issues a new token, replacing any earlier session, so actions sent from an
        // older screen fail the token check.
        SESSIONS.put(player.getUUID(), new Session(java.util.UUID.randomUUID().getMostSignificantBits(), pos.immutable(), player.level().dimension()));
        send(player,true);
    }
    private static boolean validBoard(ServerPlayer p, net.minecraft.core.BlockPos pos) {
        return p.isAlive() && !p.isSpectator() && p.level().hasChunkAt(pos) &&
            p.level().getBlockState(pos).is(LanvaTra.TOURNAMENT_BOARD) && p.isWithinBlockInteractionRange(pos, 1.0D);
    }

    public static void send(ServerPlayer p,boolean open) {
        MinecraftServer s=p.level().getServer(); send(p,open,TournamentData.JSON.toJson(data(s).view(s.overworld().getGameTime())));
    }

    private static void send(ServerPlayer p,boolean open,String json) {
        // Players whose client has not registered the snapshot channel receive nothing.
        if (!ServerPlayNetworking.canSend(p,Snapshot.TYPE))return;
        // The session is rechecked on every send; if the board is gone or out of reach, the
        // session is removed and token 0 is sent, so the client's next action is rejected.
        Session session=SESSIONS.get(p.getUUID()); if(session!=null&&(session.dimension!=p.level().dimension()||!validBoard(p,session.pos))){SESSIONS.remove(p.getUUID());session=null;}
        ServerPlayNetworking.send(p,new Snapshot(json,open,session==null?0L:session.token,operator(p)));
    }
    public static void broadcast(MinecraftServer s) {
        // One JSON view is built per broadcast and reused for every player.
        if(s.getPlayerList().getPlayers().isEmpty())return;String j=TournamentData.JSON.toJson(data(s).view(s.overworld().getGameTime()));
        for(ServerPlayer p:s.getPlayerList().getPlayers())send(p,false,j);
    }
    /**
     * Returns 0 when the player has no open board.
     */
    static long sessionToken(UUID player){Session s=SESSIONS.get(player);return s==null?0L:s.token;}
    public static void act(ServerPlayer player, Action a) {
        Session session=SESSIONS.get(player.getUUID());
        // Token, dimension and board checks come before any state access; a failed check only
        // resends the snapshot.
        if(session==null||session.token!=a.session||session.dimension!=player.level().dimension()||!validBoard(player,session.pos)){send(player,false);return;}
        MinecraftServer s=player.level().getServer(); TournamentData d=data(s); d.advance(s.overworld().getGameTime());
        // A mismatched event or revision means the client acted on an outdated snapshot, so the
        // action is refused rather than applied to changed state.
        TournamentData.State now=d.state(); if(!now.event.equals(a.event)||now.revision!=a.revision){player.sendOverlayMessage(net.minecraft.network.chat.Component.literal("The board changed. Please try again."));send(player,false);return;}
        TournamentAwards.get(s).finish(d);
        boolean ok=switch(a.action){case "join"->d.join(player.getUUID(),player.getName().getString()); case "leave"->d.leave(player.getUUID());
            case "configure"->operator(player)&&d.configure(a.minutes,a.limit,a.species,a.countdown);
            // The difficulty index is bounds-checked before values()[...] so an out-of-range
            // client value returns false instead of throwing.
            case "bots"->operator(player)&&a.difficulty>=0&&a.difficulty<TournamentBots.Difficulty.values().length&&d.configureBots(a.bots,TournamentBots.Difficulty.values()[a.difficulty]);
            case "start"->operator(player)&&d.start(s.overworld().getGameTime()); case "cancel"->operator(player)&&d.cancel();
            case "reset"->operator(player)&&d.reset(); default->false;};
        // A success is broadcast to everyone, because all boards changed; a failure resends the
        // snapshot to the acting player only.
        if(ok)broadcast(s); else {player.sendOverlayMessage(net.minecraft.network.chat.Component.literal("Action unavailable. Check tournament status, rules and OP permissions."));send(player,false);}
    }
    public record Snapshot(String json,boolean open,long session,boolean operator) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(LanvaTra.id("tournament"));
        /**
         * Both directions cap the JSON at 131072 characters.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf,Snapshot> CODEC=new StreamCodec<>(){public Snapshot decode(RegistryFriendlyByteBuf b){return new Snapshot(b.readUtf(131072),b.readBoolean(),b.readLong(),b.readBoolean());}public void encode(RegistryFriendlyByteBuf b,Snapshot p){b.writeUtf(p.json,131072);b.writeBoolean(p.open);b.writeLong(p.session);b.writeBoolean(p.operator);}};
        public Type<Snapshot> type(){return TYPE;}
    }
    private record Session(long token,net.minecraft.core.BlockPos pos,net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension){}
    public record Action(long session,String event,int revision,String action,int minutes,int limit,int species,int countdown,int bots,int difficulty) implements CustomPacketPayload {
        /**
         * Older callers without bot fields get 0 bots and difficulty index 1.
         */
        public Action(long session,String event,int revision,String action,int minutes,int limit,int species,int countdown){this(session,event,revision,action,minutes,limit,species,countdown,0,1);}
        public static final Type<Action> TYPE=new Type<>(LanvaTra.id("tournament_action"));
        /**
         * The event string is capped at 40 characters, enough for a 36-character UUID string, and
         * the action name at 16.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf,Action> CODEC=new StreamCodec<>(){public Action decode(RegistryFriendlyByteBuf b){return new Action(b.readLong(),b.readUtf(40),b.readVarInt(),b.readUtf(16),b.readVarInt(),b.readVarInt(),b.readVarInt(),b.readVarInt(),b.readVarInt(),b.readVarInt());}public void encode(RegistryFriendlyByteBuf b,Action a){b.writeLong(a.session);b.writeUtf(a.event,40);b.writeVarInt(a.revision);b.writeUtf(a.action,16);b.writeVarInt(a.minutes);b.writeVarInt(a.limit);b.writeVarInt(a.species);b.writeVarInt(a.countdown);b.writeVarInt(a.bots);b.writeVarInt(a.difficulty);}};
        public Type<Action> type(){return TYPE;}
    }
}
