// Stand-in for Minecraft: the spawn placement types the mod uses.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
	/**
	 * Water alone passes here; Minecraft's also needs a non-solid block above and a spot inside
	 * the world border.
	 */
	SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
}
