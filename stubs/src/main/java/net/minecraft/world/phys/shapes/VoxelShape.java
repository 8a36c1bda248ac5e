// Stand-in for Minecraft: a block-local shape made of boxes (block units, 0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}
	public VoxelShape move(double dx, double dy, double dz) {
		return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
	}

	/** Ray cast against this shape placed at pos; null when missed. */
	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		// Unlike Minecraft, which returns null at once for a ray of near-zero length, this stub
		// has no such check and leaves every ray to the box loop.
		BlockHitResult best = null;
		double bestDistance = Double.MAX_VALUE;
		for (AABB box : boxes) {
			AABB placed = box.move(pos);
			Optional<Vec3> hit = placed.clip(from, to);
			if (hit.isEmpty()) continue;
			double d = hit.get().distanceToSqr(from);
			if (d < bestDistance) {
				bestDistance = d;
				best = new BlockHitResult(hit.get(), face(placed, hit.get(), from, to), pos, placed.contains(from));
			}
		}
		return best;
	}

	private static Direction face(AABB box, Vec3 hit, Vec3 from, Vec3 to) {
		double e = 1.0E-7;
		if (Math.abs(hit.x - box.minX) < e && to.x > from.x) return Direction.WEST;
		if (Math.abs(hit.x - box.maxX) < e && to.x < from.x) return Direction.EAST;
		if (Math.abs(hit.y - box.minY) < e && to.y > from.y) return Direction.DOWN;
		if (Math.abs(hit.y - box.maxY) < e && to.y < from.y) return Direction.UP;
		if (Math.abs(hit.z - box.minZ) < e && to.z > from.z) return Direction.NORTH;
		if (Math.abs(hit.z - box.maxZ) < e && to.z < from.z) return Direction.SOUTH;
		Vec3 d = from.subtract(to);
		return Direction.getApproximateNearest(d.x, d.y, d.z);
	}
}
