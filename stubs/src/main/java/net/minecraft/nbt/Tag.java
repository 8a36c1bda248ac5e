// Stand-in for Minecraft: Tag, a value in a named-binary tree.
package net.minecraft.nbt;

public interface Tag {
	Tag copy();
}
