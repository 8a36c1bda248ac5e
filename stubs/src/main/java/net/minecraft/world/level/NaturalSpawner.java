// Stand-in for Minecraft: natural mob spawning around players, from the biome's spawn table.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.MobSpawnSettings;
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

	/** One spawn pass for a chunk: each category still under its cap tries one position in it. */
	public static void spawnForChunk(ServerLevel level, int chunkX, int chunkZ, List<MobCategory> categories) {
		int players = Math.max(1, level.players().size());
		for (MobCategory category : categories) {
			long count = level.getAllEntities().stream().filter(e -> e.getType().getCategory() == category && !e.isRemoved()).count();
			if (count < (long) cap(category) * players) spawnCategoryForPosition(category, level, getRandomPosWithin(level, chunkX, chunkZ));
		}
	}

	/** A random column of the chunk, at a random height up to its surface. */
	private static BlockPos getRandomPosWithin(Level level, int chunkX, int chunkZ) {
		int x = (chunkX << 4) + level.random.nextInt(16);
		int z = (chunkZ << 4) + level.random.nextInt(16);
		int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
		int y = level.getMinY() + level.random.nextInt(Math.max(1, top - level.getMinY()));
		return new BlockPos(x, y, z);
	}

	/** Up to three groups, each walking up to four steps from pos and spawning where the rules allow. */
	public static void spawnCategoryForPosition(MobCategory category, ServerLevel level, BlockPos pos) {
		RandomSource random = level.random;
		if (pos.getY() < level.getMinY() + 1 || level.getBlockState(pos).blocksMotion()) return;
		for (int group = 0; group < 3; group++) {
			int x = pos.getX(), z = pos.getZ();
			MobSpawnSettings.SpawnerData data = null;
			int size = 1, spawned = 0;
			for (int step = 0; step < size * 4 && spawned < size; step++) {
				x += random.nextInt(6) - random.nextInt(6);
				z += random.nextInt(6) - random.nextInt(6);
				BlockPos at = new BlockPos(x, pos.getY(), z);
				double cx = x + 0.5, cz = z + 0.5;
				Player player = level.getNearestPlayer(cx, at.getY(), cz, -1, false);
				if (player == null) continue;
				double distance = player.distanceToSqr(cx, at.getY(), cz);
				if (!isRightDistanceToPlayerAndSpawnPoint(level, at, distance)) continue;
				if (data == null) {
					List<Weighted<MobSpawnSettings.SpawnerData>> entries = level.getChunkSource().getGenerator().getMobsAt(level, level.structureManager(), category, at).unwrap();
					data = pick(entries, random);
					if (data == null) return;
					size = data.minCount() + random.nextInt(1 + data.maxCount() - data.minCount());
				}
				if (!isValidSpawnPostitionForType(level, data, at, distance)) continue;
				Entity mob = data.type().create(level, EntitySpawnReason.NATURAL);
				if (mob == null) return;
				mob.setPos(cx, at.getY(), cz);
				mob.setYRot(random.nextFloat() * 360.0F);
				if (!level.noCollision(mob)) continue;
				level.addFreshEntity(mob);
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

	/** Not within 24 blocks of a player. */
	private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, BlockPos pos, double distanceSquared) {
		return distanceSquared > 576.0;
	}

	/** Within despawn range, and the type's placement and spawn rules accept the position. */
	private static boolean isValidSpawnPostitionForType(ServerLevel level, MobSpawnSettings.SpawnerData data, BlockPos pos, double distanceSquared) {
		EntityType<?> type = data.type();
		return distanceSquared <= 128.0 * 128.0
				&& SpawnPlacements.getPlacementType(type).isSpawnPositionOk(level, pos, type)
				&& SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.random);
	}
}
