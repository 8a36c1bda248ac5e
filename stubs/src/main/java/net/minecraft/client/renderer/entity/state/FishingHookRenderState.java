// Stand-in for Minecraft: render state of a fishing hook; the line runs from the hook to the
// hook position plus lineOriginOffset (the rod end).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class FishingHookRenderState extends EntityRenderState {
	public Vec3 lineOriginOffset = Vec3.ZERO;
}
