// Stand-in for Minecraft: who a shape is asked for (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
	static CollisionContext empty() {
		return EntityCollisionContext.EMPTY;
	}

	static CollisionContext of(Entity entity) {
		return new EntityCollisionContext(entity);
	}

	default Entity getEntity() {
		return null;
	}

	record EntityCollisionContext(Entity entity) implements CollisionContext {
		static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);

		@Override
		public Entity getEntity() {
			return entity;
		}
	}
}
