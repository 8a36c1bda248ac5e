/*
 * Server-side manager that spawns and removes TournamentAngler mobs for bot competitors near human
 * participants. There is one manager per server, held in a weak map and removed when the server
 * stops. tick must be called regularly. Outside the RUNNING phase each call discards every mob.
 * During RUNNING it culls stale or distant mobs and, every 40 game ticks, spawns at most one
 * missing bot at a spot found around a rotating participant. findSpot prefers shore spots and
 * falls back to boat spots. visible and opportunities let other code ask whether a bot has a live
 * mob and what lies beneath its water.
 */
package net.lanvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class TournamentAnglers {
    /**
     * position is where the mob's feet go, water is the block it faces and fishes, and boat is
     * true for open-water spots.
     */
    public record Spot(Vec3 position, BlockPos water, boolean boat) {}

    private static final Map<MinecraftServer, TournamentAnglers> SERVERS = new WeakHashMap<>();
    private final Map<String, TournamentAngler> anglers = new HashMap<>();
    /**
     * Each spawn attempt advances the cursor, rotating which bot is spawned and which player
     * anchors the search.
     */
    private int cursor;

    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(SERVERS::remove);
    }

    static boolean visible(MinecraftServer server, String id) {
        TournamentAnglers manager = SERVERS.get(server);
        TournamentAngler a = manager == null ? null : manager.anglers.get(id);
        return a != null && !a.isRemoved();
    }

    static List<TournamentBots.Opportunity> opportunities(MinecraftServer server, String id, int mask,
            List<TournamentBots.Opportunity> fallback) {
        TournamentAnglers manager = SERVERS.get(server);
        TournamentAngler mob = manager == null ? null : manager.anglers.get(id);
        // Without a live mob, the caller's fallback list is returned as given.
        if (mob == null || mob.isRemoved()) return fallback;
        ServerLevel level = server.overworld();
        ArrayList<TournamentBots.Opportunity> result = new ArrayList<>();
        // Samples points 1, 4 and 9 blocks below the water block, then adds the floor found below.
        for (int depth : new int[]{1, 4, 9})
            result.addAll(TournamentBots.opportunities(level, mob.water().below(depth), mask));
        BlockPos floor = mob.water();
        int depth = 0;
        // Walks down while the block below is still water, for at most 32 steps. For example,
        // water from y=62 down to y=55 ends with floor at 55 after 7 steps.
        while (depth < 32 && level.getFluidState(floor.below()).is(FluidTags.WATER)) {
            floor = floor.below();
            depth++;
        }
        result.addAll(TournamentBots.opportunities(level, floor, mask));
        return result;
    }

    /**
     * A participant is an online player whose UUID is an angler key, who is alive, is not a
     * spectator, and is in the overworld.
     */
    static List<ServerPlayer> participants(MinecraftServer server, TournamentData.State state) {
        return server.getPlayerList().getPlayers().stream()
                .filter(p -> state.anglers.containsKey(p.getUUID().toString()) && p.isAlive() && !p.isSpectator()
                        && p.level().dimension() == Level.OVERWORLD)
                .toList();
    }

    public static void tick(MinecraftServer server, TournamentData data) {
        SERVERS.computeIfAbsent(server, s -> new TournamentAnglers()).update(server, data);
    }

    private void update(MinecraftServer server, TournamentData data) {
        TournamentData.State state = data.state();
        ServerLevel level = server.overworld();
        long now = level.getGameTime();
        if (state.phase != TournamentData.Phase.RUNNING) {
            anglers.values().forEach(Entity::discard);
            anglers.clear();
            return;
        }
        List<ServerPlayer> players = participants(server, state);
        // A mob is kept only if it is not removed, belongs to the current event and its angler
        // still exists. It also needs a participant within 96 blocks or any overworld player
        // within 72 blocks. Every other mob is discarded and dropped from the map.
        anglers.entrySet().removeIf(entry -> {
            TournamentAngler mob = entry.getValue();
            boolean distant = players.stream().noneMatch(p -> p.distanceToSqr(mob) < 96 * 96D);
            boolean watched = server.getPlayerList().getPlayers().stream()
                    .anyMatch(p -> p.level() == level && p.distanceToSqr(mob) < 72 * 72D);
            if (!mob.isRemoved() && mob.event.equals(state.event) && state.anglers.containsKey(entry.getKey()) && (!distant || watched))
                return false;
            mob.discard();
            return true;
        });
        // Spawning is tried only every 40 ticks and only while at least one participant exists.
        if (players.isEmpty() || now % 40 != 0) return;
        List<TournamentData.Angler> bots = state.anglers.values().stream()
                .filter(a -> a.bot != null && !visible(server, a.id)).toList();
        if (bots.isEmpty()) return;
        // The bot index uses the cursor before incrementing and the player index uses it after.
        // For example, with 3 bots, 2 players and cursor 4, bot 1 and player 1 are chosen.
        // floorMod keeps both indices non-negative.
        TournamentData.Angler record = bots.get(Math.floorMod(cursor++, bots.size()));
        ServerPlayer anchor = players.get(Math.floorMod(cursor, players.size()));
        Spot spot = findSpot(level, anchor.position(), players.stream().map(Entity::position).toList(),
                anglers.values().stream().map(Entity::position).toList(), level.getRandom());
        // If the search or the entity creation fails, a later cycle tries again.
        if (spot == null) return;
        TournamentAngler npc = LanvaTra.TOURNAMENT_ANGLER.create(level, EntitySpawnReason.EVENT);
        if (npc == null) return;
        npc.initialize(state.event, record, spot);
        // The mob is tracked only if the level accepted it.
        if (level.addFreshEntity(npc)) anglers.put(record.id, npc);
    }

    /**
     * A spot must be within 60 blocks of some participant, no closer than 30 blocks to any
     * participant, and at least 12 blocks from every existing mob.
     */
    static boolean distanceAllowed(Vec3 point, List<Vec3> players, List<Vec3> competitors) {
        return players.stream().anyMatch(p -> p.distanceToSqr(point) <= 60 * 60D)
                && players.stream().noneMatch(p -> p.distanceToSqr(point) < 30 * 30D)
                && competitors.stream().noneMatch(p -> p.distanceToSqr(point) < 12 * 12D);
    }

    // checks every chunk touched by the square around pos
    static boolean loaded(ServerLevel level, BlockPos pos, int radius) {
        // Probes step by 16 from the square's west and north edges to 15 past the far edges, so
        // every chunk the square overlaps gets a probe. For example, x=14 with radius 3 probes
        // x=11 and x=27, which are chunks 0 and 1.
        for (int x = pos.getX() - radius; x <= pos.getX() + radius + 15; x += 16)
            for (int z = pos.getZ() - radius; z <= pos.getZ() + radius + 15; z += 16)
                if (!level.hasChunkAt(new BlockPos(x, pos.getY(), z))) return false;
        return true;
    }

    /**
     * Open water means a water source block with air in the two blocks above it.
     */
    static boolean openWater(ServerLevel level, BlockPos pos) {
        return level.getFluidState(pos).is(FluidTags.WATER) && level.getFluidState(pos).isSource()
                && level.getBlockState(pos.above()).isAir() && level.getBlockState(pos.above(2)).isAir();
    }

    // Prefers a shore spot with line of sight to the water; otherwise a boat spot on open water.
    static Spot findSpot(ServerLevel level, Vec3 anchor, List<Vec3> players, List<Vec3> competitors,
            RandomSource random) {
        // Makes up to 64 random tries in a ring 32 to 58 blocks from the anchor.
        for (int attempt = 0; attempt < 64; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = 32 + random.nextDouble() * 26;
            BlockPos column = BlockPos.containing(anchor.add(Math.cos(angle) * radius, 0, Math.sin(angle) * radius));
            if (!loaded(level, column, 12)) continue;
            // The water block is the top motion-blocking block of the column. It must be open
            // source water with more water below, so the water is at least two deep.
            BlockPos water = new BlockPos(column.getX(),
                    level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ()) - 1,
                    column.getZ());
            if (!openWater(level, water) || !level.getFluidState(water.below()).is(FluidTags.WATER)) continue;
            // Shore candidates lie 3 to 6 blocks out in each horizontal direction, with feet 1 or
            // 2 above the water level.
            for (Direction direction : Direction.Plane.HORIZONTAL) for (int reach = 3; reach <= 6; reach++) for (int rise = 0; rise <= 1; rise++) {
                BlockPos feet = water.relative(direction, reach).above(1 + rise);
                Vec3 position = Vec3.atBottomCenterOf(feet);
                // A shore spot needs a sturdy block with no block entity beneath it and a clear
                // 0.8 by 2.2 box. It also needs a ray from 1.3 blocks up to just above the water's
                // center that hits no collider.
                if (distanceAllowed(position, players, competitors)
                        && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)
                        && level.getBlockEntity(feet.below()) == null
                        && level.noCollision(new AABB(position.x - 0.4, position.y,
                                position.z - 0.4, position.x + 0.4, position.y + 2.2, position.z + 0.4))
                        && level.clip(new ClipContext(position.add(0, 1.3, 0),
                                Vec3.atCenterOf(water).add(0, 0.5, 0), ClipContext.Block.COLLIDER,
                                ClipContext.Fluid.NONE,
                                CollisionContext.empty())).getType() == HitResult.Type.MISS)
                    return new Spot(position, water, false);
            }
            // A boat spot floats on the water block. It needs a clear 2-wide box, a 5x5 area of
            // open source water at least two deep, and a line of seven open-water blocks in some
            // direction. The seventh block of that line becomes the faced water.
            Vec3 position = Vec3.atBottomCenterOf(water.above());
            if (!distanceAllowed(position, players, competitors) || !level.noCollision(new AABB(position.x - 1,
                    position.y, position.z - 1, position.x + 1, position.y + 2.2, position.z + 1))) continue;
            boolean room = true;
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
                BlockPos p = water.offset(x, 0, z);
                if (!openWater(level, p) || !level.getFluidState(p.below()).is(FluidTags.WATER)) room = false;
            }
            if (!room) continue;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos target = water.relative(direction, 7);
                boolean clear = true;
                for (int step = 1; step <= 7; step++)
                    if (!openWater(level, water.relative(direction, step))) clear = false;
                if (clear) return new Spot(position, target, true);
            }
        }
        // Returns null after 64 failed tries.
        return null;
    }
}
