// Stand-in for Minecraft: a permission, granted from a command level upwards.
package net.minecraft.server.permissions;

public record Permission(String name, int level) {
}
