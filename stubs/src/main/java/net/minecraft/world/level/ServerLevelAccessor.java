// Stand-in for Minecraft: a server-side view of a level (spawn placement checks get one).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelReader, ScheduledTickAccess {
	ServerLevel getLevel();
}
