// Stand-in for Minecraft: finds a path by breadth-first search over passable cells and walks it.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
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

/**
 * Breadth-first over six neighbours, capped at 2048 cells; Minecraft's uses A* through a node
 * evaluator, bounded by follow range.
 */
public class PathNavigation {
	private static final int MAX_VISITED = 2048;
	protected final Mob mob;
	protected final Level level;
	private Path path;
	private Vec3 target;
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
			// Neighbours nearer the target first, so among equally short paths the one heading for it wins.
			List<BlockPos> around = new ArrayList<>();
			for (Direction direction : Direction.values()) around.add(pos.relative(direction));
			around.sort(Comparator.comparingDouble(next -> next.distSqr(target)));
			for (BlockPos next : around) {
				if (parent.containsKey(next) || !isPassable(next)) continue;
				parent.put(next, pos);
				queue.add(next);
			}
		}
		BlockPos last = end != null ? end : best;
		List<BlockPos> nodes = new ArrayList<>();
		for (BlockPos pos = last; !pos.equals(start); pos = parent.get(pos)) nodes.addFirst(pos);
		// Never null here, even with no progress; Minecraft's createPath can return null.
		return new Path(nodes, target, end != null);
	}

	// A path that reaches the point ends at the point itself (its last node is replaced by it).
	public boolean moveTo(double x, double y, double z, double speedModifier) {
		Path path = createPath(BlockPos.containing(x, y, z), 1);
		return start(path, path.canReach() ? new Vec3(x, y, z) : null, speedModifier);
	}

	public boolean moveTo(Entity entity, double speedModifier) {
		return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
	}

	public boolean moveTo(Path path, double speedModifier) {
		return start(path, null, speedModifier);
	}

	private boolean start(Path path, Vec3 target, double speedModifier) {
		this.path = path;
		this.target = target;
		this.nodeIndex = 0;
		this.ticksOnNode = 0;
		this.speedModifier = speedModifier;
		if (isDone()) this.path = null;
		return this.path != null;
	}

	public Path getPath() {
		return path;
	}

	public boolean isDone() {
		return path == null || nodeIndex >= nodeCount();
	}

	public void stop() {
		path = null;
	}

	// Steers toward the next node, moving on once the mob is within half a block of it; the last
	// leg goes to the point asked for (else the last node) and ends within 0.1 of it (sideways only
	// for a mob that cannot steer up or down). Gives up after 100 ticks without reaching a node.
	public void tick() {
		if (isDone()) return;
		// A flat 100-tick limit per node; Minecraft's stuck timeout grows with distance and speed.
		if (++ticksOnNode > 100) {
			path = null;
			return;
		}
		Vec3 next = next();
		Vec3 offset = next.subtract(mob.position());
		boolean reached = nodeIndex < nodeCount() - 1
				? offset.horizontalDistanceSqr() < 0.25 && Math.abs(offset.y) < 0.75
				: offset.horizontalDistanceSqr() < 0.01 && Math.abs(offset.y) < (mob.isInWater() ? 0.1 : 0.75);
		if (reached) {
			ticksOnNode = 0;
			if (++nodeIndex >= nodeCount()) {
				path = null;
				return;
			}
			next = next();
		}
		mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
	}

	private int nodeCount() {
		return target != null ? Math.max(path.getNodeCount(), 1) : path.getNodeCount();
	}

	private Vec3 next() {
		return target != null && nodeIndex == nodeCount() - 1 ? target : nodeTarget(path.getNodePos(nodeIndex));
	}
}
