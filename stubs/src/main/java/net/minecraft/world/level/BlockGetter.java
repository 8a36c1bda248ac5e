// Stand-in for Minecraft: read access to blocks, fluids and block entities, with ray casting.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
	BlockEntity getBlockEntity(BlockPos pos);

	BlockState getBlockState(BlockPos pos);

	FluidState getFluidState(BlockPos pos);

	/** Walks the blocks along the ray and returns the first block or fluid shape hit, else a miss at the end. */
	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		Vec3 delta = to.subtract(from);
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int stepX = (int) Math.signum(delta.x), stepY = (int) Math.signum(delta.y), stepZ = (int) Math.signum(delta.z);
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.x);
		double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.y);
		double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.z);
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1 - (from.x - Math.floor(from.x)) : from.x - Math.floor(from.x));
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1 - (from.y - Math.floor(from.y)) : from.y - Math.floor(from.y));
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1 - (from.z - Math.floor(from.z)) : from.z - Math.floor(from.z));
		// Gives up after 4096 cells and returns a miss, however long the ray; Minecraft's
		// traversal has no such cap and walks to the ray's end.
		for (int guard = 0; guard < 4096; guard++) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockHitResult hit = clipAt(context, pos);
			if (hit != null) return hit;
			if (tMaxX > 1 && tMaxY > 1 && tMaxZ > 1) break;
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				x += stepX;
				tMaxX += tDeltaX;
			} else if (tMaxY < tMaxZ) {
				y += stepY;
				tMaxY += tDeltaY;
			} else {
				z += stepZ;
				tMaxZ += tDeltaZ;
			}
		}
		Direction facing = Direction.getApproximateNearest(-delta.x, -delta.y, -delta.z);
		return BlockHitResult.miss(to, facing, BlockPos.containing(to));
	}

	private BlockHitResult clipAt(ClipContext context, BlockPos pos) {
		BlockHitResult block = context.getBlockShape(getBlockState(pos), this, pos).clip(context.getFrom(), context.getTo(), pos);
		BlockHitResult fluid = context.getFluidShape(getFluidState(pos), this, pos).clip(context.getFrom(), context.getTo(), pos);
		if (block == null) return fluid;
		if (fluid == null) return block;
		return block.getLocation().distanceToSqr(context.getFrom()) <= fluid.getLocation().distanceToSqr(context.getFrom()) ? block : fluid;
	}
}
