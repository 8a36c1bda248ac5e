// Stand-in for Minecraft: how submitted geometry would be drawn (a name and its texture).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
