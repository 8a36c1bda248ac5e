// Stand-in for Minecraft: one renderer per entity type, vanilla ones plus those mods registered.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

public class EntityRenderDispatcher {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> VANILLA = new HashMap<>();

	static {
		vanilla(EntityTypes.COD, CodRenderer::new);
		vanilla(EntityTypes.SALMON, SalmonRenderer::new);
		vanilla(EntityTypes.FISHING_BOBBER, FishingHookRenderer::new);
		vanilla(EntityTypes.ITEM_FRAME, ItemFrameRenderer::new);
		vanilla(EntityTypes.PLAYER, AvatarRenderer::new);
	}

	private final Minecraft minecraft;
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

	private static <T extends Entity> void vanilla(EntityType<T> type, EntityRendererProvider<T> provider) {
		VANILLA.put(type, provider);
	}

	public EntityRenderDispatcher(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * Each renderer is built on its first lookup and then cached; Minecraft instead creates all
	 * renderers together when resources reload.
	 */
	private EntityRenderer<?, ?> renderer(EntityType<?> type) {
		return renderers.computeIfAbsent(type, t -> {
			EntityRendererProvider<?> provider = EntityRendererRegistry.providers().get(t);
			if (provider == null) provider = VANILLA.get(t);
			if (provider == null) throw new IllegalStateException("No entity renderer registered for " + t);
			return provider.create(new EntityRendererProvider.Context(this, minecraft.getEntityModels(),
					minecraft.getItemModelResolver(), minecraft.font));
		});
	}

	public boolean hasRenderer(Entity entity) {
		return EntityRendererRegistry.providers().containsKey(entity.getType()) || VANILLA.containsKey(entity.getType());
	}

	@SuppressWarnings("unchecked")
	public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
		return (EntityRenderer<? super E, ?>) renderer(entity.getType());
	}

	@SuppressWarnings("unchecked")
	public <S extends EntityRenderState> EntityRenderer<?, ? super S> getRenderer(S state) {
		return (EntityRenderer<?, ? super S>) renderer(state.entityType);
	}
}
