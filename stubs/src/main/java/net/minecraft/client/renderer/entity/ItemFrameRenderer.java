// Stand-in for Minecraft: draws an item frame (its block model) and the framed item.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ItemFrameRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemFrameRenderer<T extends ItemFrame> extends EntityRenderer<T, ItemFrameRenderState> {
	private final ItemModelResolver itemModelResolver;

	public ItemFrameRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.itemModelResolver = context.getItemModelResolver();
	}

	@Override
	public ItemFrameRenderState createRenderState() {
		return new ItemFrameRenderState();
	}

	@Override
	public void extractRenderState(T frame, ItemFrameRenderState state, float partialTick) {
		super.extractRenderState(frame, state, partialTick);
		state.direction = frame.getDirection();
		state.rotation = frame.getRotation();
		// Every frame gets the plain frame model here, even an invisible one; Minecraft leaves the
		// frame out when it is invisible and uses glow or map variants.
		state.frameModel.clear();
		state.frameModel.parts.add("minecraft:block/item_frame");
		itemModelResolver.updateForTopItem(state.item, frame.getItem(), ItemDisplayContext.FIXED, frame.level(), null,
				frame.getId());
	}

	@Override
	public void submit(ItemFrameRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		switch (state.direction) {
			case UP -> pose.rotate(Axis.XP.rotationDegrees(-90.0F));
			case DOWN -> pose.rotate(Axis.XP.rotationDegrees(90.0F));
			case NORTH -> pose.rotate(Axis.YP.rotationDegrees(180.0F));
			case EAST -> pose.rotate(Axis.YP.rotationDegrees(90.0F));
			case WEST -> pose.rotate(Axis.YP.rotationDegrees(-90.0F));
			default -> {
			}
		}
		// Frame faces +z here; its back sits against the wall.
		pose.translate(0.0F, 0.0F, -0.4375F);
		for (String part : state.frameModel.parts) collector.submitBlockModel(pose, part, state.lightCoords);
		pose.translate(0.0F, 0.0F, 0.0625F);
		pose.rotate(Axis.ZP.rotationDegrees(state.rotation * 45.0F));
		pose.scale(0.5F, 0.5F, 0.5F);
		state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
		pose.popPose();
	}
}
