// Stand-in for Minecraft: what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
	public EntityType<?> entityType;
	public double x, y, z;
	public float ageInTicks;
	public float boundingBoxWidth, boundingBoxHeight;
	/**
	 * Nothing here updates this from the level, so entities stay full-bright; Minecraft extracts
	 * the real light.
	 */
	public int lightCoords = 0xF000F0;
	public boolean isInvisible;
}
