// Stand-in for Minecraft: a fluid with a source form and a flowing form (water).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class FlowingFluid extends Fluid {
	private final int tickDelay;
	private final FluidState[] sources;
	private final FluidState[][] flowing = new FluidState[9][2];
	private Fluid flowingFluid = this;
	private Fluid sourceFluid = this;

	public FlowingFluid(int tickDelay) {
		this.tickDelay = tickDelay;
		sources = new FluidState[] {new FluidState(this, 8, false), new FluidState(this, 8, true)};
	}

	/** Links the source fluid with its flowing twin. */
	static void pair(FlowingFluid source, FlowingFluid flowing) {
		source.flowingFluid = flowing;
		flowing.sourceFluid = source;
		flowing.flowingFluid = flowing;
	}

	public Fluid getSource() {
		return sourceFluid;
	}

	public Fluid getFlowing() {
		return flowingFluid;
	}

	public FluidState getSource(boolean falling) {
		FlowingFluid source = (FlowingFluid) sourceFluid;
		return source.sources[falling ? 1 : 0];
	}

	/** A flowing state with the amount 1..8. */
	public FluidState getFlowing(int amount, boolean falling) {
		FlowingFluid fl = (FlowingFluid) flowingFluid;
		// Amounts outside 1..8 are clamped here; in Minecraft setting such a level value throws.
		int a = Math.max(1, Math.min(8, amount));
		if (fl.flowing[a][falling ? 1 : 0] == null) fl.flowing[a][falling ? 1 : 0] = new FluidState(fl, a, falling);
		return fl.flowing[a][falling ? 1 : 0];
	}

	@Override
	public FluidState defaultFluidState() {
		return this == sourceFluid ? getSource(false) : getFlowing(8, false);
	}

	@Override
	public boolean isSame(Fluid other) {
		return other == sourceFluid || other == flowingFluid;
	}

	@Override
	public int getTickDelay(LevelReader level) {
		return tickDelay;
	}
}
