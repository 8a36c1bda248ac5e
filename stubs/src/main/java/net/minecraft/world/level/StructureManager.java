// Stand-in for Minecraft: the structures of a level (none are generated here).
package net.minecraft.world.level;

public class StructureManager {
}
