// Stand-in for Minecraft: entity types, their factory and builder.
package net.minecraft.world.entity;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean serialize;
	private final ResourceKey<EntityType<?>> key;

	public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean serialize, ResourceKey<EntityType<?>> key) {
		this.factory = factory;
		this.category = category;
		this.dimensions = dimensions;
		this.serialize = serialize;
		this.key = key;
	}

	public T create(Level level, EntitySpawnReason reason) {
		return factory.create(this, level);
	}

	public MobCategory getCategory() {
		return category;
	}

	public EntityDimensions getDimensions() {
		return dimensions;
	}

	public boolean canSerialize() {
		return serialize;
	}

	@Override
	public String toString() {
		return key == null ? "entity_type" : key.toString();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private boolean serialize = true;
		private Supplier<AttributeSupplier.Builder> defaultAttributes;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public Builder<T> sized(float width, float height) {
			dimensions = EntityDimensions.scalable(width, height);
			return this;
		}

		// The host mirrors every entity each tick: no tracking range or interval to keep.
		public Builder<T> clientTrackingRange(int range) {
			return this;
		}

		public Builder<T> updateInterval(int interval) {
			return this;
		}

		public Builder<T> noSave() {
			serialize = false;
			return this;
		}

		// No summon command in the stand-in: nothing to switch off.
		public Builder<T> noSummon() {
			return this;
		}

		// No fire in the stand-in: nothing to resist.
		public Builder<T> fireImmune() {
			return this;
		}

		// No loot tables in the stand-in: nothing to switch off.
		public Builder<T> noLootTable() {
			return this;
		}

		// Fabric's injected builder option: the type's default attributes, stored when it is built.
		public Builder<T> defaultAttributes(Supplier<AttributeSupplier.Builder> attributes) {
			defaultAttributes = attributes;
			return this;
		}

		@SuppressWarnings("unchecked")
		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			EntityType<T> type = new EntityType<>(factory, category, dimensions, serialize, key);
			if (defaultAttributes != null) DefaultAttributes.put((EntityType<? extends LivingEntity>) type, defaultAttributes.get().build());
			return type;
		}
	}
}
