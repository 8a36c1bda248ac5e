// Stand-in for Minecraft: net.minecraft.world.food.FoodProperties, what eating an item gives.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
	public static final Codec<FoodProperties> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("nutrition").forGetter(FoodProperties::nutrition),
			Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
			Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat)).apply(i, FoodProperties::new));

	public static class Builder {
		private int nutrition;
		private float saturationModifier;

		public Builder nutrition(int nutrition) {
			this.nutrition = nutrition;
			return this;
		}

		public Builder saturationModifier(float modifier) {
			this.saturationModifier = modifier;
			return this;
		}

		/** Saturation is nutrition x modifier x 2. */
		public FoodProperties build() {
			// canAlwaysEat is always false here; Minecraft's builder has alwaysEdible() to set it.
			return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false);
		}
	}
}
