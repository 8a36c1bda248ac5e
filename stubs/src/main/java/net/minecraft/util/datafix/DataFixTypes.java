// Stand-in for Minecraft: DataFixTypes; no data fixing happens here, so there are no types.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
