// Stand-in for Minecraft: the absence of fluid.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
	private final FluidState state = new FluidState(this, 0, false);

	@Override
	public FluidState defaultFluidState() {
		return state;
	}
}
