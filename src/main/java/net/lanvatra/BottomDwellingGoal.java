/*
 * Goal that keeps bottom-dwelling fish moving along the floor. On each interval tick (every 120
 * ticks for flounder, 60 for others) it picks a random water block up to 3 blocks away on the
 * fish's layer. It sinks that target to the lowest water it can find and paths to just above it.
 * The goal claims the MOVE flag.
 */
package net.lanvatra;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public final class BottomDwellingGoal extends Goal {
  private final BassEntity fish;

  public BottomDwellingGoal(BassEntity fish) {
    this.fish = fish;
    setFlags(EnumSet.of(Flag.MOVE));
  }

  @Override
  public boolean canUse() {
    return fish.species().bottomDweller() && fish.canSchool() && !fish.isNoAi();
  }

  @Override
  public boolean canContinueToUse() {
    return canUse();
  }

  @Override
  public boolean requiresUpdateEveryTick() {
    return true;
  }

  @Override
  public void tick() {
    int interval = fish.species() == FishSpecies.FLOUNDER ? 120 : 60;
    // Together with the next line, only ticks that are multiples of the interval continue, and a
    // new target then replaces any path still in progress.
    if (fish.tickCount % interval != 0 && !fish.getNavigation().isDone()) return;
    if (fish.tickCount % interval != 0) return;

    BlockPos target = fish.blockPosition().offset(
        fish.getRandom().nextInt(7) - 3, 0, fish.getRandom().nextInt(7) - 3);
    if (!fish.level().hasChunkAt(target) || !fish.level().getFluidState(target).is(net.minecraft.tags.FluidTags.WATER)) {
      return;
    }
    int drop = 0;
    while (drop < 24 && fish.level().getFluidState(target.below()).is(net.minecraft.tags.FluidTags.WATER)) {
      target = target.below();
      drop++;
    }
    // Flounder aims 0.2 above the floor block, lower than the 0.6 used for other species.
    double height = fish.species() == FishSpecies.FLOUNDER ? 0.2 : 0.6;
    fish.getNavigation().moveTo(
        target.getX() + 0.5, target.getY() + height, target.getZ() + 0.5,
        FishTuning.cruiseSpeed(fish.species()));
  }

  @Override
  public void stop() {
    fish.getNavigation().stop();
  }
}
