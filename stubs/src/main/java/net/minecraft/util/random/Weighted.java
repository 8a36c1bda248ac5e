// Stand-in for Minecraft: Weighted, a value with a pick weight.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
