// Stand-in for Minecraft: natural mob spawning around players, from the biome's spawn table.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {
	private NaturalSpawner() {
	}

	/** Most mobs of a category per player that natural spawning keeps around. */
	private static int cap(MobCategory category) {
		return switch (category) {
			case MONSTER -> 70;
			case CREATURE -> 10;
			case AMBIENT -> 15;
			case WATER_AMBIENT -> 20;
			case MISC -> 0;
			default -> 5;
		};
	}

	/**
	 * One spawn pass for a chunk: each category still under its cap tries one position in it; the
	 * mobs it spawns count towards the cap at once.
	 */
	public static void spawnForChunk(ServerLevel level, int chunkX, int chunkZ, List<MobCategory> categories) {
		// Caps scale by player count here; Minecraft scales them by spawnable chunk count divided
		// by 289.
		int players = Math.max(1, level.players().size());
		ChunkAccess chunk = new ChunkAccess(chunkX, chunkZ);
		Map<MobCategory, Long> counts = new EnumMap<>(MobCategory.class);
		for (Entity e : level.getAllEntities()) if (!e.isRemoved()) counts.merge(e.getType().getCategory(), 1L, Long::sum);
		SpawnPredicate underCap = (type, pos, c) -> counts.getOrDefault(type.getCategory(), 0L) < (long) cap(type.getCategory()) * players;
		AfterSpawnCallback count = (mob, c) -> counts.merge(mob.getType().getCategory(), 1L, Long::sum);
		for (MobCategory category : categories) {
			if (counts.getOrDefault(category, 0L) < (long) cap(category) * players) {
				spawnCategoryForPosition(category, level, chunk, getRandomPosWithin(level, chunk), underCap, count);
			}
		}
	}

	/** A random column of the chunk, at a random height up to its surface. */
	private static BlockPos getRandomPosWithin(Level level, ChunkAccess chunk) {
		int x = (chunk.x << 4) + level.random.nextInt(16);
		int z = (chunk.z << 4) + level.random.nextInt(16);
		int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
		int y = level.getMinY() + level.random.nextInt(Math.max(1, top - level.getMinY()));
		return new BlockPos(x, y, z);
	}

	/**
	 * Up to three groups, each walking up to four steps from pos and spawning where the rules and
	 * the filter allow; each spawned mob is handed to the callback.
	 */
	public static void spawnCategoryForPosition(MobCategory category, ServerLevel level, ChunkAccess chunk, BlockPos pos,
			SpawnPredicate filter, AfterSpawnCallback callback) {
		RandomSource random = level.random;
		if (pos.getY() < level.getMinY() + 1 || level.getBlockState(pos).blocksMotion()) return;
		BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
		for (int group = 0; group < 3; group++) {
			int x = pos.getX(), z = pos.getZ();
			MobSpawnSettings.SpawnerData data = null;
			int size = 1, spawned = 0;
			for (int step = 0; step < size * 4 && spawned < size; step++) {
				x += random.nextInt(6) - random.nextInt(6);
				z += random.nextInt(6) - random.nextInt(6);
				at.set(x, pos.getY(), z);
				double cx = x + 0.5, cz = z + 0.5;
				Player player = level.getNearestPlayer(cx, at.getY(), cz, -1, false);
				if (player == null) continue;
				double distance = player.distanceToSqr(cx, at.getY(), cz);
				if (!isRightDistanceToPlayerAndSpawnPoint(level, chunk, at, distance)) continue;
				if (data == null) {
					List<Weighted<MobSpawnSettings.SpawnerData>> entries = level.getChunkSource().getGenerator().getMobsAt(level, level.structureManager(), category, at).unwrap();
					data = pick(entries, random);
					if (data == null) return;
					size = data.minCount() + random.nextInt(1 + data.maxCount() - data.minCount());
				}
				if (!isValidSpawnPostitionForType(level, data, at, distance) || !filter.test(data.type(), at, chunk)) continue;
				if (!(data.type().create(level, EntitySpawnReason.NATURAL) instanceof Mob mob)) return;
				mob.setPos(cx, at.getY(), cz);
				mob.setYRot(random.nextFloat() * 360.0F);
				// Only block collision is checked here, and finalizeSpawn is never called, unlike
				// Minecraft.
				if (!level.noCollision(mob)) continue;
				level.addFreshEntity(mob);
				callback.run(mob, chunk);
				spawned++;
			}
		}
	}

	private static MobSpawnSettings.SpawnerData pick(List<Weighted<MobSpawnSettings.SpawnerData>> entries, RandomSource random) {
		int total = entries.stream().mapToInt(Weighted::weight).sum();
		if (total <= 0) return null;
		int roll = random.nextInt(total);
		for (Weighted<MobSpawnSettings.SpawnerData> entry : entries) {
			roll -= entry.weight();
			if (roll < 0) return entry.value();
		}
		return null;
	}

	/** Not within 24 blocks of a player; every chunk of the stand-in level counts as loaded. */
	private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, ChunkAccess chunk, BlockPos.MutableBlockPos pos, double distanceSquared) {
		// Minecraft also refuses positions within 24 blocks of the world spawn; this check does
		// not.
		return distanceSquared > 576.0;
	}

	/** Within despawn range, and the type's placement and spawn rules accept the position. */
	private static boolean isValidSpawnPostitionForType(ServerLevel level, MobSpawnSettings.SpawnerData data, BlockPos pos, double distanceSquared) {
		EntityType<?> type = data.type();
		// Refuses every type beyond 128 blocks; Minecraft lets types that can spawn far from
		// players through.
		return distanceSquared <= 128.0 * 128.0
				&& SpawnPlacements.getPlacementType(type).isSpawnPositionOk(level, pos, type)
				&& SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.random);
	}

	/** Whether a mob of the type may spawn at the position in the chunk. */
	@FunctionalInterface
	public interface SpawnPredicate {
		boolean test(EntityType<?> type, BlockPos pos, ChunkAccess chunk);
	}

	/** Told of each mob spawned for the chunk. */
	@FunctionalInterface
	public interface AfterSpawnCallback {
		void run(Mob mob, ChunkAccess chunk);
	}
}
