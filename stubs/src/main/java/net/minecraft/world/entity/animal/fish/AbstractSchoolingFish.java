// Stand-in for Minecraft: a fish that swims in schools.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No flocking here; Minecraft's schooling fish follow a leader.
 */
public abstract class AbstractSchoolingFish extends AbstractFish {
	public AbstractSchoolingFish(EntityType<? extends AbstractSchoolingFish> type, Level level) {
		super(type, level);
	}
}
