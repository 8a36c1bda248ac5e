// Stand-in for Minecraft: marks a block that can hold water.
package net.minecraft.world.level.block;

/**
 * Empty here, unlike Minecraft, whose interface adds default water pickup and placing.
 */
public interface SimpleWaterloggedBlock {
}
