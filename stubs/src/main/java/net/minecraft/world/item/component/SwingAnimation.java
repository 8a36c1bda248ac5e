// Stand-in for Minecraft: net.minecraft.world.item.component.SwingAnimation, an item's swing kind and length.
package net.minecraft.world.item.component;

import net.minecraft.world.item.SwingAnimationType;

public record SwingAnimation(SwingAnimationType type, int duration) {
}
