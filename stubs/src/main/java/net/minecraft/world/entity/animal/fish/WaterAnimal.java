// Stand-in for Minecraft: a mob that breathes water and dries out on land.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;

public abstract class WaterAnimal extends PathfinderMob {
	protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
		super(type, level);
	}

	// The game's rule for surface water animals: near sea level, with water below and above.
	public static boolean checkSurfaceWaterAnimalSpawnRules(EntityType<? extends WaterAnimal> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		int seaLevel = level.getSeaLevel();
		return pos.getY() >= seaLevel - 13 && pos.getY() <= seaLevel && level.getFluidState(pos.below()).is(FluidTags.WATER) && level.getBlockState(pos.above()).is(Blocks.WATER);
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
