// Stand-in for Minecraft: what a player may do, from their operator level (0 = none, 4 = owner).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
	public boolean hasPermission(Permission permission) {
		return level >= permission.level();
	}
}
