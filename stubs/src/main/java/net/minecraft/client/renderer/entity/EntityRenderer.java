// Stand-in for Minecraft: extracts an entity into a render state, then submits that state.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected final EntityRenderDispatcher entityRenderDispatcher;
	private final Font font;
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {
		this.entityRenderDispatcher = context.getEntityRenderDispatcher();
		this.font = context.getFont();
	}

	public Font getFont() {
		return font;
	}

	public abstract S createRenderState();

	public final S createRenderState(T entity, float partialTick) {
		S state = createRenderState();
		extractRenderState(entity, state, partialTick);
		return state;
	}

	/**
	 * Light is left at the full-bright default here; Minecraft reads the light at the entity and
	 * fills many more fields.
	 */
	public void extractRenderState(T entity, S state, float partialTick) {
		state.entityType = entity.getType();
		state.x = Mth.lerp(partialTick, entity.xo, entity.getX());
		state.y = Mth.lerp(partialTick, entity.yo, entity.getY());
		state.z = Mth.lerp(partialTick, entity.zo, entity.getZ());
		state.ageInTicks = entity.tickCount + partialTick;
		state.boundingBoxWidth = entity.getBbWidth();
		state.boundingBoxHeight = entity.getBbHeight();
		state.isInvisible = entity.isInvisible();
	}

	/** Whether the entity is near enough the camera to be drawn (its culling box within 128 blocks). */
	public boolean shouldRender(T entity, Vec3 camera) {
		// Minecraft also checks the view frustum; here only the 128-block distance decides.
		AABB box = getBoundingBoxForCulling(entity, 1.0F);
		double dx = Math.max(0, Math.max(box.minX - camera.x, camera.x - box.maxX));
		double dy = Math.max(0, Math.max(box.minY - camera.y, camera.y - box.maxY));
		double dz = Math.max(0, Math.max(box.minZ - camera.z, camera.z - box.maxZ));
		return dx * dx + dy * dy + dz * dz < 128 * 128;
	}

	protected AABB getBoundingBoxForCulling(T entity, float partialTicks) {
		return entity.getBoundingBox();
	}

	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
	}
}
