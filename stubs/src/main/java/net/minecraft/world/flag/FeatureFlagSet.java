// Stand-in for Minecraft: net.minecraft.world.flag.FeatureFlagSet, a set of enabled game features.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
}
