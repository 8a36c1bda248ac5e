// Stand-in for Minecraft: a mob that breathes water and dries out on land.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends PathfinderMob {
	protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
		super(type, level);
	}

	// Out of water the air runs down; at -20 the animal takes drying-out damage and starts over.
	@Override
	public void baseTick() {
		super.baseTick();
		if (!isAlive() || !(level() instanceof ServerLevel server)) return;
		if (isInWater()) {
			setAirSupply(getMaxAirSupply());
		} else {
			setAirSupply(getAirSupply() - 1);
			if (getAirSupply() == -20) {
				setAirSupply(0);
				hurtServer(server, server.damageSources().dryOut(), 2.0F);
			}
		}
	}
}
