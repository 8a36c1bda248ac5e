// Stand-in for Minecraft: net.minecraft.world.item.component.TooltipDisplay, which tooltip parts are shown.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
