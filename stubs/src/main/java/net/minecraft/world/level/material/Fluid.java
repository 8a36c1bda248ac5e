// Stand-in for Minecraft: a fluid type.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;

public abstract class Fluid {
	public abstract FluidState defaultFluidState();

	public boolean isSame(Fluid other) {
		return other == this;
	}

	public boolean is(TagKey<Fluid> tag) {
		return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
	}

	/**
	 * Defaults to 0 here; Minecraft declares this method abstract.
	 */
	public int getTickDelay(LevelReader level) {
		return 0;
	}
}
