// Stand-in for Fabric API: entity type builders that also give mobs their default attributes.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/**
 * Mob settings here take only default attributes, unlike Fabric's, which can also set a spawn
 * restriction.
 */
public final class FabricEntityType {
	private FabricEntityType() {
	}

	public static final class Builder {
		private Builder() {
		}

		public static <T extends net.minecraft.world.entity.Mob> EntityType.Builder<T> createMob(EntityType.EntityFactory<T> factory, MobCategory category, UnaryOperator<Mob<T>> mob) {
			Mob<T> settings = mob.apply(new Mob<>());
			EntityType.Builder<T> builder = EntityType.Builder.of(factory, category);
			if (settings.attributes != null) builder.defaultAttributes(settings.attributes);
			return builder;
		}

		public static final class Mob<T extends net.minecraft.world.entity.Mob> {
			private Supplier<AttributeSupplier.Builder> attributes;

			private Mob() {
			}

			public Mob<T> defaultAttributes(Supplier<AttributeSupplier.Builder> attributes) {
				this.attributes = attributes;
				return this;
			}
		}
	}
}
