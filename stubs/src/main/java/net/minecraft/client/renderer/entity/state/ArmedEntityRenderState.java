// Stand-in for Minecraft: render state of an entity holding items in its hands.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ArmedEntityRenderState extends LivingEntityRenderState {
	public HumanoidArm mainArm = HumanoidArm.RIGHT;
	public ItemStack rightHandItemStack = ItemStack.EMPTY, leftHandItemStack = ItemStack.EMPTY;
	public final ItemStackRenderState rightHandItemState = new ItemStackRenderState();
	public final ItemStackRenderState leftHandItemState = new ItemStackRenderState();
	public float swingAnimation;

	public ItemStack getMainHandItemStack() {
		return mainArm == HumanoidArm.RIGHT ? rightHandItemStack : leftHandItemStack;
	}

	public static void extractArmedEntityRenderState(LivingEntity entity, ArmedEntityRenderState state,
			ItemModelResolver resolver, float partialTicks) {
		state.mainArm = entity.getMainArm();
		boolean right = state.mainArm == HumanoidArm.RIGHT;
		state.rightHandItemStack = (right ? entity.getMainHandItem() : entity.getOffhandItem()).copy();
		state.leftHandItemStack = (right ? entity.getOffhandItem() : entity.getMainHandItem()).copy();
		resolver.updateForTopItem(state.rightHandItemState, state.rightHandItemStack,
				ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity.level(), entity, entity.getId());
		resolver.updateForTopItem(state.leftHandItemState, state.leftHandItemStack,
				ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity.level(), entity, entity.getId());
		state.swingAnimation = entity.getSwingAnimation(partialTicks);
	}
}
