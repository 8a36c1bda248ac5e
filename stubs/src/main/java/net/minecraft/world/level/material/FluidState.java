// Stand-in for Minecraft: the fluid in one block (type, amount, falling).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public final class FluidState {
	private final Fluid type;
	private final int amount;
	private final boolean falling;

	FluidState(Fluid type, int amount, boolean falling) {
		this.type = type;
		this.amount = amount;
		this.falling = falling;
	}

	public Fluid getType() {
		return type;
	}

	public boolean isEmpty() {
		return type == Fluids.EMPTY;
	}

	public boolean isSource() {
		return !isEmpty() && type instanceof FlowingFluid f && f.getSource() == type && amount == 8;
	}

	public boolean is(Fluid fluid) {
		return type == fluid;
	}

	public boolean is(TagKey<Fluid> tag) {
		return type.is(tag);
	}

	/** Surface height inside the block, 0..1 (a full block when fluid of the same kind sits on top). */
	public float getHeight(BlockGetter level, BlockPos pos) {
		if (isEmpty()) return 0;
		return type.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
	}

	public float getOwnHeight() {
		return amount / 9.0F;
	}

	/** Horizontal flow, pointing from higher fluid toward lower or open neighbours. */
	public Vec3 getFlow(BlockGetter level, BlockPos pos) {
		if (isEmpty()) return Vec3.ZERO;
		double x = 0, z = 0;
		float own = getOwnHeight();
		for (Direction d : Direction.Plane.HORIZONTAL) {
			BlockPos next = pos.relative(d);
			FluidState there = level.getFluidState(next);
			float drop;
			if (there.isEmpty()) {
				if (level.getBlockState(next).blocksMotion()) continue;
				FluidState below = level.getFluidState(next.below());
				if (!type.isSame(below.getType())) continue;
				drop = own - (below.getOwnHeight() - 0.8888889F);
			} else {
				if (!type.isSame(there.getType())) continue;
				drop = own - there.getOwnHeight();
			}
			x += d.getStepX() * drop;
			z += d.getStepZ() * drop;
		}
		Vec3 flow = new Vec3(x, 0, z);
		if (falling) flow = flow.normalize().add(0, -6, 0);
		return flow.normalize();
	}

	/** The block that holds this fluid on its own: water (with its level) or air. */
	public net.minecraft.world.level.block.state.BlockState createLegacyBlock() {
		if (isEmpty()) return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
		// Falling always gives 8 here; Minecraft adds 8 to the non-falling level, giving 8..15.
		int level = isSource() ? 0 : falling ? 8 : 8 - amount;
		return net.minecraft.world.level.block.Blocks.WATER.defaultBlockState().setValue(net.minecraft.world.level.block.LiquidBlock.LEVEL, level);
	}

	@Override
	public String toString() {
		return "FluidState{" + type + ", " + amount + (falling ? ", falling" : "") + "}";
	}
}
