// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantment, an enchantment kind.
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
}
