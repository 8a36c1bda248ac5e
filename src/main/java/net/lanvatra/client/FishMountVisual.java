/*
 * Draws a fish mount from three parts: a backing slab taken from the mount's slab item, two wooden
 * support posts, and the fish on top. extract turns a mount stack into a State holding the catch
 * size and a resolved slab item render. submit lays the parts out from that size, either standing
 * on the floor or against a wall.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.lanvatra.BassSize;
import net.lanvatra.CatchData;
import net.lanvatra.FishMountData;
import net.lanvatra.LanvaTra;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** One visual definition shared by placed mounts and the mount item. */
public final class FishMountVisual {
	private final FishDisplay fish;
	private final ModelPart support;

	public record State(BassSize size, ItemStackRenderState slab) {}

	public FishMountVisual(EntityModelSet modelSet) {
		fish = new FishDisplay(modelSet);
		MeshDefinition mesh = new MeshDefinition();
		// The post is 16 model units tall from y=0 upward and centered on x and z, so scaling its
		// y stretches it between two heights.
		mesh.getRoot().addOrReplaceChild(
			"stick",
			CubeListBuilder.create().texOffs(0, 0).addBox(-.35f, 0, -.35f, .7f, 16, .7f),
			PartPose.ZERO
		);
		support = LayerDefinition.create(mesh, 16, 16).bakeRoot();
	}

	public static State extract(ItemStack mount) {
		ItemStack keeper = FishMountData.fish(mount);
		// An empty mount still shows a fish, because the default trophy stack supplies its size.
		if (keeper.isEmpty()) keeper = new ItemStack(LanvaTra.TROPHY);
		ItemStackRenderState slab = new ItemStackRenderState();
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.getItemModelResolver().updateForTopItem(
			slab, FishMountData.slab(mount), ItemDisplayContext.NONE, minecraft.level, null, 0
		);
		return new State(CatchData.size(keeper), slab);
	}

	public void submit(
		State state,
		boolean wall,
		PoseStack pose,
		SubmitNodeCollector collector,
		int light,
		int overlay,
		int outline
	) {
		if (state == null) return;
		// The slab is at least one block wide and grows with the catch: scale 1.5 gives 1.425,
		// while scale .8 stays at 1. On the floor the fish rises with size, so scale 1 gives .32 +
		// .18 = .5. On a wall it sits at a fixed .5.
		float width = Math.max(1f, state.size().scale() * .95f);
		float height = wall ? .5f : .32f + state.size().scale() * .18f;
		// Backing slab.
		pose.pushPose();
		pose.translate(0, wall ? .5 : .14, wall ? -.36 : 0);
		if (wall) pose.rotate(Axis.XP.rotationDegrees(90));
		pose.scale(width, .28f, wall ? .75f : .55f);
		state.slab().submit(pose, collector, light, overlay, outline);
		pose.popPose();
		for (int side : new int[]{-1, 1}) {
			pose.pushPose();
			// The posts sit at ±23% of the slab width. On the floor each one spans from the slab
			// at .14 up to the fish height. On a wall the 90 degree turn points it outward along z
			// for .3, from -.35 toward the fish at -.02.
			pose.translate(side * width * .23, wall ? height : .14, wall ? -.35 : 0);
			if (wall) pose.rotate(Axis.XP.rotationDegrees(90));
			pose.scale(1, wall ? .3f : height - .14f, 1);
			collector.submitModelPart(
				support,
				pose,
				RenderTypes.entityCutout(Identifier.withDefaultNamespace("textures/block/oak_planks.png")),
				light,
				overlay,
				null
			);
			pose.popPose();
		}
		pose.pushPose();
		pose.translate(0, height, wall ? -.02 : 0);
		fish.submit(state.size(), pose, collector, light, overlay, outline);
		pose.popPose();
	}
}
