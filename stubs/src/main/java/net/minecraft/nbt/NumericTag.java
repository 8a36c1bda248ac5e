// Stand-in for Minecraft: NumericTag, a tag holding a number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number box();
}
