// Stand-in for Minecraft: finds a path by breadth-first search over passable cells and walks it.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	private static final int MAX_VISITED = 2048;
	protected final Mob mob;
	protected final Level level;
	private Path path;
	private int nodeIndex;
	private double speedModifier;
	private int ticksOnNode;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	// Cells the mob's box fits into, standing on something solid.
	protected boolean isPassable(BlockPos pos) {
		return fits(pos) && !fits(pos.below());
	}

	protected final boolean fits(BlockPos pos) {
		Vec3 feet = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		return level.noCollision(mob, mob.getBoundingBox().move(feet.subtract(mob.position())));
	}

	protected Vec3 nodeTarget(BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
	}

	// The path reaches the target if a cell within accuracy of it is found; otherwise it leads to
	// the visited cell closest to it.
	public Path createPath(BlockPos target, int accuracy) {
		BlockPos start = mob.blockPosition();
		Map<BlockPos, BlockPos> parent = new HashMap<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		parent.put(start, start);
		queue.add(start);
		BlockPos best = start, end = null;
		while (!queue.isEmpty() && parent.size() < MAX_VISITED) {
			BlockPos pos = queue.poll();
			if (Math.abs(pos.getX() - target.getX()) + Math.abs(pos.getY() - target.getY()) + Math.abs(pos.getZ() - target.getZ()) <= accuracy) {
				end = pos;
				break;
			}
			if (pos.distSqr(target) < best.distSqr(target)) best = pos;
			for (Direction direction : Direction.values()) {
				BlockPos next = pos.relative(direction);
				if (parent.containsKey(next) || !isPassable(next)) continue;
				parent.put(next, pos);
				queue.add(next);
			}
		}
		BlockPos last = end != null ? end : best;
		List<BlockPos> nodes = new ArrayList<>();
		for (BlockPos pos = last; !pos.equals(start); pos = parent.get(pos)) nodes.addFirst(pos);
		return new Path(nodes, target, end != null);
	}

	public boolean moveTo(double x, double y, double z, double speedModifier) {
		return moveTo(createPath(BlockPos.containing(x, y, z), 1), speedModifier);
	}

	public boolean moveTo(Entity entity, double speedModifier) {
		return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
	}

	public boolean moveTo(Path path, double speedModifier) {
		if (path == null || path.getNodeCount() == 0) {
			this.path = null;
			return false;
		}
		this.path = path;
		this.nodeIndex = 0;
		this.ticksOnNode = 0;
		this.speedModifier = speedModifier;
		return true;
	}

	public Path getPath() {
		return path;
	}

	public boolean isDone() {
		return path == null || nodeIndex >= path.getNodeCount();
	}

	public void stop() {
		path = null;
	}

	// Steers toward the next node, moving on once the mob is within half a block of it; gives up
	// after 100 ticks without reaching a node.
	public void tick() {
		if (isDone()) return;
		if (++ticksOnNode > 100) {
			path = null;
			return;
		}
		Vec3 next = nodeTarget(path.getNodePos(nodeIndex));
		Vec3 offset = next.subtract(mob.position());
		if (offset.horizontalDistanceSqr() < 0.25 && Math.abs(offset.y) < 0.75) {
			ticksOnNode = 0;
			if (++nodeIndex >= path.getNodeCount()) {
				path = null;
				return;
			}
			next = nodeTarget(path.getNodePos(nodeIndex));
		}
		mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
	}
}
