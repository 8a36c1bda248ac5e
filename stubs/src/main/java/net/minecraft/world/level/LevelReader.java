// Stand-in for Minecraft: read access to a level's blocks, biomes, heights and collisions.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
	Holder<Biome> getBiome(BlockPos pos);

	boolean hasChunkAt(BlockPos pos);

	int getHeight(Heightmap.Types type, int x, int z);

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	int getSeaLevel();

	int getMinY();

	int getMaxY();

	default boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < getMinY() || pos.getY() > getMaxY();
	}

	boolean canSeeSky(BlockPos pos);

	boolean noCollision(Entity entity, AABB box);

	default boolean noCollision(Entity entity) {
		return noCollision(entity, entity.getBoundingBox());
	}

	default boolean noCollision(AABB box) {
		return noCollision(null, box);
	}
}
