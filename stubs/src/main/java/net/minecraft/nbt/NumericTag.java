// Stand-in for Minecraft: NumericTag, a tag holding a number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number box();

	// Numbers never change, so a copy is the tag itself.
	@Override
	default Tag copy() {
		return this;
	}
}
