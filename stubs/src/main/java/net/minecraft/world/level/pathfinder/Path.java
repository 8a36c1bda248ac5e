// Stand-in for Minecraft: a found path: its cells, its target and whether it reaches it.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
	private final List<BlockPos> nodes;
	private final BlockPos target;
	private final boolean reached;

	public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
		this.nodes = List.copyOf(nodes);
		this.target = target;
		this.reached = reached;
	}

	public boolean canReach() {
		return reached;
	}

	public BlockPos getTarget() {
		return target;
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public BlockPos getNodePos(int index) {
		return nodes.get(index);
	}
}
