// Stand-in for Minecraft: what a block entity renderer extracted for one frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
	public BlockPos blockPos = BlockPos.ZERO;
	public BlockState blockState;
	public BlockEntityType<?> blockEntityType;
	public int lightCoords = 0xF000F0;
	public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
