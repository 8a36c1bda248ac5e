// Stand-in for Minecraft: a chunk, known only by its column; the level holds the blocks.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
	public final int x, z;

	public ChunkAccess(int x, int z) {
		this.x = x;
		this.z = z;
	}
}
