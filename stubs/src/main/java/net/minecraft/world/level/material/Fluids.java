// Stand-in for Minecraft: the fluid types (empty and water), registered under minecraft:.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
	/**
	 * Only empty and water exist here; Minecraft also registers lava and flowing lava.
	 */
	public static final Fluid EMPTY = register("empty", new EmptyFluid());
	public static final FlowingFluid FLOWING_WATER = register("flowing_water", new FlowingFluid(5));
	public static final FlowingFluid WATER = register("water", new FlowingFluid(5));

	static {
		FlowingFluid.pair(WATER, FLOWING_WATER);
	}

	private Fluids() {
	}

	private static <T extends Fluid> T register(String path, T fluid) {
		return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(path), fluid);
	}
}
