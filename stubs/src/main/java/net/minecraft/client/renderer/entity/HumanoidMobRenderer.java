// Stand-in for Minecraft: renderer of a humanoid mob; fills the humanoid render state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
		extends MobRenderer<T, S, M> {
	public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context, model, shadowRadius);
	}

	/**
	 * Fills only these four flags beyond the armed state; Minecraft also extracts equipment, arm
	 * poses and more.
	 */
	public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick,
			ItemModelResolver resolver) {
		ArmedEntityRenderState.extractArmedEntityRenderState(entity, state, resolver, partialTick);
		state.isCrouching = entity.isShiftKeyDown();
		state.isUsingItem = entity.isUsingItem();
		state.isFallFlying = entity.isFallFlying();
		state.isVisuallySwimming = entity.isVisuallySwimming();
	}
}
