// Stand-in for Minecraft: the permissions the mod checks.
package net.minecraft.server.permissions;

public final class Permissions {
	public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster", 2);

	private Permissions() {
	}
}
