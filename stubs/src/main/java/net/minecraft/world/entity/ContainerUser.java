// Stand-in for Minecraft: something that opens a container.
package net.minecraft.world.entity;

public interface ContainerUser {
}
