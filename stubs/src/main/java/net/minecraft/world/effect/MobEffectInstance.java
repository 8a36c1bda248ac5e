// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectInstance, an effect applied to a mob (none are applied here).
package net.minecraft.world.effect;

public class MobEffectInstance {
}
