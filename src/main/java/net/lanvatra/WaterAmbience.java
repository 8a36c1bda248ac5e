/*
 * Keeps a per-level list of small ambient patches (flies, water skaters, baitfish, crabs and
 * fireflies) near water around players, moves each one every server tick and draws it with
 * particles. At the end of each level tick, tick first drops finished patches, then runs advance
 * on each survivor, and once every 20 ticks tries to spawn new patches near each player up to a
 * target set by the time of day. Fish call claim to reserve a patch through its owner field, then
 * eat to mark it consumed, so the next tick removes it. All state lives in the static PATCHES map,
 * which is emptied when a level unloads or the server stops.
 */
package net.lanvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class WaterAmbience {
    /**
     * Visible patches emit a particle once every 6 ticks, offset by their phase so neighbouring
     * patches don't flash together.
     */
    public static final int PARTICLE_INTERVAL = 6;

    public enum Kind { FLY, SKATER, BAITFISH, CRAB, FIREFLY }

    /**
     * home is the fixed spawn anchor and position drifts around it; age counts supported ticks
     * toward life; scatter counts up to 35 while a claiming fish is close to a baitfish patch;
     * nextFeed is the game time before which claim skips the patch; phase, from 0 to 2π, offsets
     * each patch's motion.
     */
    public static final class Patch {
        final Kind kind; final Vec3 home;
        Vec3 position; Vec3 velocity = Vec3.ZERO;
        int age; int life; int scatter; boolean consumed;
        BassEntity owner; long nextFeed;
        final double phase;
        Patch(Kind kind, Vec3 position, int life, double phase) {
            this.kind = kind; this.home = position; this.position = position;
            this.life = life; this.phase = phase;
        }
    }

    // Weak-keyed by level.
    private static final Map<ServerLevel, List<Patch>> PATCHES = new WeakHashMap<>();

    /**
     * Hooks tick to the end of every level tick and registers the two cleanups, so patches never
     * outlive their level or server.
     */
    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(WaterAmbience::tick);
        // Drop a level's patches as soon as it unloads.
        ServerLevelEvents.UNLOAD.register((server, level) -> PATCHES.remove(level));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PATCHES.clear());
    }

    /**
     * Returns false for unloaded chunks instead of reading them; any water fluid counts, flowing
     * or source.
     */
    public static boolean water(Level level, Vec3 point) {
        BlockPos p = BlockPos.containing(point);
        return level.hasChunkAt(p) && level.getFluidState(p).is(FluidTags.WATER);
    }

    /**
     * Starts one block below the MOTION_BLOCKING_NO_LEAVES height and steps down at most 12 blocks
     * through air, logs and leaves, so water under overhanging trees is still found. It then needs
     * a water source with air above that FishCover.openOrCanopy accepts, and returns the column
     * centre at the fluid's top height, or null.
     */
    static Vec3 surface(ServerLevel level, int x, int z) {
        BlockPos column = new BlockPos(x, level.getMinY(), z);
        if (!level.hasChunkAt(column)) return null;
        BlockPos p = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z);
        for (int i = 0; i < 12 && (level.getBlockState(p).isAir() || level.getBlockState(p).is(BlockTags.LOGS) || level.getBlockState(p).is(BlockTags.LEAVES)); i++) p = p.below();
        if (!level.getFluidState(p).is(FluidTags.WATER) || !level.getFluidState(p).isSource() || !level.getBlockState(p.above()).isAir() || !FishCover.openOrCanopy(level, p.above())) return null;
        return new Vec3(x + .5, p.getY() + level.getFluidState(p).getHeight(level, p), z + .5);
    }

    /**
     * True when a solid, non-water block lies 1 to 4 blocks away in any of the four horizontal
     * directions, sampled 0.2 below the point so the water layer is checked.
     */
    static boolean shore(ServerLevel level, Vec3 p) {
        for (Direction d : Direction.Plane.HORIZONTAL) for (int n = 1; n <= 4; n++) { BlockPos at = BlockPos.containing(p.add(0, -.2, 0)).relative(d, n); if (level.hasChunkAt(at) && !level.getFluidState(at).is(FluidTags.WATER) && !level.getBlockState(at).getCollisionShape(level, at).isEmpty()) return true; }
        return false;
    }

    /**
     * Returns null once the level holds 128 patches; otherwise life is 700 to 1199 ticks and phase
     * is 0 to 2π.
     */
    public static Patch add(ServerLevel level, Kind kind, Vec3 pos) {
        List<Patch> list = PATCHES.computeIfAbsent(level, k -> new ArrayList<>());
        if (list.size() >= 128) return null;
        Patch patch = new Patch(kind, pos, 700 + level.getRandom().nextInt(500),
                level.getRandom().nextDouble() * Math.PI * 2);
        list.add(patch);
        return patch;
    }

    /** Claims the nearest free, ready and compatible patch within ten blocks for the given fish. */
    static Patch claim(BassEntity fish) {
        if (!(fish.level() instanceof ServerLevel level)) return null;
        // The distance is squared, so 100 limits the search to 10 blocks.
        Patch best = null; double distance = 100;
        for (Patch patch : PATCHES.getOrDefault(level, List.of())) {
            // Skips patches already eaten, owned, still in their feeding pause, or of a kind this
            // species won't take.
            if (patch.consumed || patch.owner != null || level.getGameTime() < patch.nextFeed || !accepts(fish.species(), patch.kind)) continue;
            double d = fish.position().distanceToSqr(patch.position);
            if (d < distance) { distance = d; best = patch; }
        }
        if (best != null) {
            // Setting owner keeps every other fish off this patch; the pause below also reaches
            // best itself, so it can't be reclaimed for 200 to 399 ticks after the owner is
            // cleared.
            best.owner = fish;
            // A successful claim pauses feeding at every patch within 32 blocks for a while.
            for (Patch p : PATCHES.get(level)) if (p.home.distanceToSqr(best.home) < 1024) p.nextFeed = level.getGameTime() + 200 + level.getRandom().nextInt(200);
        }
        return best;
    }

    /**
     * CRAB and FIREFLY patches can never be claimed; FLY suits bass only, SKATER bass or panfish,
     * BAITFISH any saltwater species except grouper and red snapper.
     */
    static boolean accepts(FishSpecies fish, Kind kind) {
        return switch (kind) {
            case FLY -> FishTuning.bass(fish);
            case SKATER -> FishTuning.bass(fish) || FishTuning.panfish(fish);
            case BAITFISH -> fish.saltwater() && fish != FishSpecies.GROUPER && fish != FishSpecies.RED_SNAPPER;
            case CRAB, FIREFLY -> false;
        };
    }

    /** Sends fishing ripple particles at the given point. */
    static void ripple(ServerLevel level, Vec3 p, int count) { level.sendParticles(ParticleTypes.FISHING, p.x, p.y, p.z, count, 0.18, 0.01, 0.18, 0.015); }

    static void eat(BassEntity fish, Patch patch) {
        // Repeat calls do nothing, so the mouth snap and particles happen at most once per patch.
        if (patch.consumed) return;
        fish.snapMouth();
        patch.consumed = true;
        ServerLevel level = (ServerLevel) fish.level();
        // Flies hover 1.2 above the water surface, so lowering home.y by 1.2 puts their ripple
        // back on the water.
        Vec3 p = new Vec3(patch.position.x, patch.kind == Kind.FLY ? patch.home.y - 1.2 : patch.home.y, patch.position.z);
        ripple(level, p, patch.kind == Kind.SKATER ? 3 : 10);
        if (patch.kind == Kind.BAITFISH) level.sendParticles(ParticleTypes.SPLASH, p.x, p.y, p.z, 12, .5, .1, .5, .06);
    }

    /**
     * Uses a 24000-tick day: 0 until 12000, rising linearly to 1 at 14000, 1 until 22000, falling
     * back to 0 at 24000; for example tick 13000 gives 0.5.
     */
    static double nightActivity(long ticks) { double t = Math.floorMod(ticks, 24000); if (t < 12000) return 0; if (t < 14000) return (t - 12000) / 2000; if (t < 22000) return 1; return (24000 - t) / 2000; }
    /**
     * Dawn peaks at tick 0 and dusk at 12000, each fading out over 2500 ticks; the base 0.65
     * reaches 1 at a peak and is then scaled down by up to 80% at night. Tick 6000 gives 0.65,
     * 12000 gives 1.0, 18000 gives 0.65 × 0.2 = 0.13.
     */
    static double insectActivity(long ticks) { double t = Math.floorMod(ticks, 24000); double dawn = Math.max(0, 1 - Math.min(t, 24000 - t) / 2500); double dusk = Math.max(0, 1 - Math.abs(t - 12000) / 2500); return (0.65 + 0.35 * Math.max(dawn, dusk)) * (1 - .8 * nightActivity(ticks)); }
    private static void tick(ServerLevel level) {
        List<Patch> list = PATCHES.computeIfAbsent(level, k -> new ArrayList<>());
        // Drop patches that are consumed, expired, unloaded or far from every player.
        list.removeIf(patch -> {
            // 2304 is 48 squared, so a patch survives only within 48 blocks of some player.
            boolean remove = patch.consumed || patch.age >= patch.life
                    || !level.hasChunkAt(BlockPos.containing(patch.position))
                    || level.players().stream().noneMatch(nearby -> nearby.distanceToSqr(patch.position) < 2304);
            // Marking removed patches as consumed lets a fish that still holds one see it is gone,
            // and eat then returns early.
            if (remove) patch.consumed = true;
            return remove;
        });
        // Patches that advance marks consumed stay in the list until the next tick's removeIf.
        for (Patch p : list) advance(level, p);
        if (level.getGameTime() % 20 == 0 && list.size() < 128) for (ServerPlayer player : level.players()) {
            long clock = level.getOverworldClockTime();
            boolean playerOcean = level.getBiome(player.blockPosition()).is(BiomeTags.IS_OCEAN);
            // Ocean players get 4 nearby patches; elsewhere the target is 10 to 16. At noon
            // insectActivity is 0.65, giving round(13.9) = 14; at full night nightActivity is 1,
            // giving 16.
            int target = playerOcean ? 4 : (int) Math.round(10 + 6 * Math.max(insectActivity(clock), nightActivity(clock)));
            // Only patches whose home lies within 28 blocks count toward this player's target.
            if (player.isSpectator() || list.stream().filter(patch -> player.distanceToSqr(patch.home) < 28 * 28).count() >= target) continue;
            // Tries up to 24 random columns within 20 blocks; each branch that spawns breaks out,
            // so one player gets at most one new patch per pass.
            for (int attempt = 0; attempt < 24; attempt++) {
                int x = player.blockPosition().getX() + level.getRandom().nextInt(41) - 20;
                int z = player.blockPosition().getZ() + level.getRandom().nextInt(41) - 20;
                Vec3 surface = surface(level, x, z);
                // Rejects water more than 14 blocks above or below the player.
                if (surface == null || Math.abs(player.getY() - surface.y) > 14) continue;
                // Keeps new homes at least 2 blocks (4 squared) from existing ones.
                if (list.stream().anyMatch(patch -> patch.home.distanceToSqr(surface) < 4)) continue;
                boolean ocean = level.getBiome(BlockPos.containing(surface)).is(BiomeTags.IS_OCEAN);
                boolean coast = shore(level, surface);
                // Inland minnows are tried only on ticks that are multiples of 200, and the search
                // goes on afterwards.
                if (!ocean && level.getGameTime() % 200 == 0) spawnMinnows(level, surface.add(0, -0.6, 0));
                // In ocean biomes a shore spot gets a crab one time in three; otherwise minnows
                // are tried, and either way the search ends, so ocean water never gets insects.
                if (ocean) { if (coast && level.getRandom().nextInt(3) == 0 && addCrab(level, surface)) break; spawnMinnows(level, surface.add(0, -.6, 0)); break; }
                // Open inland water away from any shore needs a FishCover score of at least 4
                // under the surface.
                if (!coast && FishCover.score(level, BlockPos.containing(surface).below()) < 4) continue;
                float warmth = level.getBiome(BlockPos.containing(surface)).value().getBaseTemperature();
                double night = nightActivity(clock);
                // Plant cover two blocks out raises the spawn chance.
                boolean vegetation = false;
                for (Direction d : Direction.Plane.HORIZONTAL) { BlockPos plant = BlockPos.containing(surface).relative(d, 2); if (level.hasChunkAt(plant) && FishCover.score(level, plant.below()) >= 4) vegetation = true; }
                // Plants nearby give 0.80 × 1.35 = 1.08, which always passes; a cold biome in rain
                // gives 0.80 × 0.30 × 0.20 = 0.048.
                double chance = 0.80 * (vegetation ? 1.35 : 1) * (warmth < 0.4F ? 0.30 : 1) * (level.isRaining() ? 0.20 : 1);
                if (level.isThundering()) chance = 0;
                if (level.getRandom().nextFloat() > chance) continue;
                Kind kind;
                // Fireflies win with probability night × 0.85; otherwise a failed insect-activity
                // roll moves on to the next attempt.
                if (level.getRandom().nextDouble() < night * 0.85) {
                    kind = Kind.FIREFLY;
                } else {
                    if (level.getRandom().nextDouble() > insectActivity(clock)) continue;
                    kind = level.getRandom().nextBoolean() ? Kind.FLY : Kind.SKATER;
                }
                // Flies and fireflies float 1.2 above the surface, while skaters sit 0.04 above
                // it.
                add(level, kind, surface.add(0, kind == Kind.FLY || kind == Kind.FIREFLY ? 1.2 : .04, 0));
                break;
            }
        }
    }

    /**
     * Needs the SPAWN_MOBS rule, fewer than 24 fish and no minnow in the 24-block box around the
     * point. It then places 4 to 7 minnows in rows of three, 0.4 apart across and 0.3 between
     * rows, skipping spots outside water or blocked by collision.
     */
    private static void spawnMinnows(ServerLevel level, Vec3 at) {
        if (level.getGameTime() % 200 != 0 || !level.getGameRules().get(GameRules.SPAWN_MOBS)) return;
        if (level.getEntitiesOfClass(AbstractFish.class, new AABB(at, at).inflate(24)).size() >= 24) return;
        if (!level.getEntitiesOfClass(MinnowEntity.class, new AABB(at, at).inflate(24)).isEmpty()) return;
        int count = 4 + level.getRandom().nextInt(4);
        for (int i = 0; i < count; i++) {
            Vec3 pos = at.add((i % 3 - 1) * 0.4, 0, (i / 3) * 0.3);
            if (!water(level, pos)) continue;
            MinnowEntity fish = LanvaTra.MINNOW_ENTITY.create(level, EntitySpawnReason.NATURAL);
            if (fish == null) continue;
            fish.setPos(pos);
            if (level.noCollision(fish)) level.addFreshEntity(fish);
        }
    }

    /**
     * Takes the first sand or overworld stone block with air above, 1 to 4 blocks out in a
     * horizontal direction, and sets the crab 0.58 above its centre, just on top of the block;
     * false if none is found.
     */
    private static boolean addCrab(ServerLevel level, Vec3 surface) {
        for (Direction d : Direction.Plane.HORIZONTAL) for (int n = 1; n <= 4; n++) {
            BlockPos floor = BlockPos.containing(surface.add(0, -.2, 0)).relative(d, n);
            if (!level.hasChunkAt(floor)) continue;
            BlockState state = level.getBlockState(floor);
            if ((state.is(BlockTags.SAND) || state.is(BlockTags.BASE_STONE_OVERWORLD)) && level.getBlockState(floor.above()).isAir()) {
                add(level, Kind.CRAB, Vec3.atCenterOf(floor).add(0, 0.58, 0));
                return true;
            }
        }
        return false;
    }

    /**
     * Each tick the patch must still have its habitat, then it moves by kind, records velocity,
     * and emits particles on its interval.
     */
    static void advance(ServerLevel level, Patch p) {
        BlockPos habitat = BlockPos.containing(p.position);
        boolean supported = switch (p.kind) {
            case FLY, FIREFLY -> water(level, new Vec3(p.position.x, p.home.y - 1.4, p.position.z))
                    && level.getBlockState(habitat).isAir();
            case SKATER -> water(level, p.position.add(0, -.15, 0)) && level.getBlockState(habitat).getCollisionShape(level, habitat).isEmpty();
            case BAITFISH -> water(level, p.position);
            case CRAB -> level.getBlockState(habitat).isAir() && !level.getBlockState(habitat.below()).getCollisionShape(level, habitat.below()).isEmpty();
        };
        // A patch that lost its habitat is marked consumed right away and draws nothing more.
        if (!supported) { p.consumed = true; return; }
        p.age++;
        // Releases a dead or removed owner so the patch can be claimed again once nextFeed passes.
        if (p.owner != null && (!p.owner.isAlive() || p.owner.isRemoved())) p.owner = null;
        if ((p.kind == Kind.FLY || p.kind == Kind.FIREFLY) && level.isThundering()) { p.consumed = true; return; }
        Vec3 previous = p.position; double t = p.age, phase = p.phase;
        if (p.kind == Kind.FLY || p.kind == Kind.FIREFLY) {
            if (p.owner == null) {
                // Loops around home up to 0.55 across and 0.22 up and down, with three different
                // frequencies so the path is slow to repeat; a claimed fly or firefly holds still.
                Vec3 next = p.home.add(Math.sin(t * .036 + phase) * .55, Math.sin(t * .051 + phase) * .22, Math.cos(t * .027 + phase) * .55);
                if (water(level, new Vec3(next.x, p.home.y - 1.4, next.z)) && level.getBlockState(BlockPos.containing(next)).isAir()) p.position = next;
            }
        } else if (p.kind == Kind.SKATER || p.kind == Kind.CRAB) {
            // A player within 3 blocks (9 squared) makes a crab flee and cuts its remaining life
            // to at most 25 ticks.
            boolean retreat = p.kind == Kind.CRAB && level.players().stream().anyMatch(nearby -> nearby.distanceToSqr(p.position) < 9);
            if (retreat) p.life = Math.min(p.life, p.age + 25);
            // Walks during the first 14 ticks of each 48-tick cycle at 0.055 per tick, turning 2.4
            // radians each cycle; a fleeing crab instead moves straight away from the nearest
            // player at 0.07.
            boolean stride = t % 48 < 14 || retreat;
            if (stride) {
                double angle = phase + Math.floor(t / 48) * 2.4;
                Vec3 step = new Vec3(Math.cos(angle) * .055, 0, Math.sin(angle) * .055);
                if (retreat) {
                    Player player = level.getNearestPlayer(p.position.x, p.position.y, p.position.z, 3, false);
                    if (player != null) {
                        Vec3 away = p.position.subtract(player.position()).multiply(1, 0, 1).normalize();
                        step = away.scale(.07);
                    }
                }
                Vec3 next = p.position.add(step);
                // A step ending more than 2 blocks from home is swapped for a 0.055 step back
                // toward home.
                if (next.distanceToSqr(p.home) > 4) next = p.position.add(p.home.subtract(p.position).normalize().scale(.055));
                // Skaters need water just below and no collision box; crabs need air with a solid
                // block 0.2 below.
                boolean valid = p.kind == Kind.SKATER ? water(level, next.add(0, -.15, 0)) && level.getBlockState(BlockPos.containing(next)).getCollisionShape(level, BlockPos.containing(next)).isEmpty()
                        : level.getBlockState(BlockPos.containing(next)).isAir() && !level.getBlockState(BlockPos.containing(next.add(0, -.2, 0))).getCollisionShape(level, BlockPos.containing(next.add(0, -.2, 0))).isEmpty();
                if (valid) p.position = next;
            }
        } else {
            // A claiming fish within about 3.46 blocks (12 squared) raises scatter by one per
            // tick, up to 35.
            if (p.owner != null && p.owner.position().distanceToSqr(p.position) < 12) p.scatter = Math.min(35, p.scatter + 1);
            Vec3 next = p.home.add(Math.sin(t * .018 + phase) * 1.15, 0, Math.cos(t * .013 + phase) * 1.15);
            if (water(level, next)) p.position = next;
        }
        // The velocity is this tick's displacement, later passed to the particle as its motion.
        p.velocity = p.position.subtract(previous);
        if (p.kind == Kind.FIREFLY) {
            double night = nightActivity(level.getOverworldClockTime());
            // Fireflies vanish once nightActivity reaches 0 and otherwise glow every 20 ticks with
            // probability night.
            if (night == 0) { p.consumed = true; return; }
            if (p.age % 20 == 0 && level.getRandom().nextDouble() < night) level.sendParticles(ParticleTypes.FIREFLY, p.position.x, p.position.y, p.position.z, 1, .35, .25, .35, 0);
            return;
        }
        // The phase × 20 offset, from 0 to 125, spreads emission across the interval.
        if ((p.age + (int) (p.phase * 20)) % PARTICLE_INTERVAL != 0) return;
        SimpleParticleType particle = switch (p.kind) {
            case FLY -> AmbientParticles.FLY;
            case SKATER -> AmbientParticles.SKATER;
            case BAITFISH -> AmbientParticles.BAITFISH;
            case CRAB -> AmbientParticles.CRAB;
            case FIREFLY -> ParticleTypes.FIREFLY;
        };
        int count = p.kind == Kind.BAITFISH ? 5 : 1;
        for (int i = 0; i < count; i++) {
            Vec3 at = p.position;
            // Baitfish particles turn 2.399 radians apart, and their radius grows with index and
            // scatter: 0.25 for the first when calm, and 0.25 + 0.56 + 1.4 = 2.21 for the fifth at
            // full scatter.
            if (count > 1) { double a = i * 2.399 + phase, r = .25 + i * .14 + p.scatter * .04; at = at.add(Math.cos(a) * r, Math.sin(t * .16 + i) * .025, Math.sin(a) * r); if (!water(level, at)) continue; }
            // With a count of 0, sendParticles uses the three offsets as the particle's direction
            // and the last argument as its speed.
            level.sendParticles(particle, at.x, at.y, at.z, 0, p.velocity.x, p.velocity.y, p.velocity.z, 1);
            // While scattered, the first two particles splash at home height every 12 ticks.
            if (p.scatter > 0 && p.age % 12 == 0 && i < 2) level.sendParticles(ParticleTypes.SPLASH, at.x, p.home.y + .14, at.z, 1, 0, 0, 0, .02);
        }
        // Moving skaters (speed above about 0.032, and a stride is 0.055) leave a ripple every 12
        // ticks.
        if (p.kind == Kind.SKATER && p.velocity.lengthSqr() > .001 && p.age % 12 == 0) ripple(level, p.position, 1);
    }
}
