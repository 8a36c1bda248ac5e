/*
 * Draws minnow entities with the cod model and a dedicated minnow texture, shrunk to 40% on every
 * axis with a small shadow. Each method supplies one piece the base mob renderer asks for: the
 * model, the state object, the texture and the extra scale.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lanvatra.LanvaTra;
import net.lanvatra.MinnowEntity;
import net.minecraft.client.model.animal.fish.CodModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/** Renders the minnow as a scaled-down cod model with its own texture. */
public final class MinnowRenderer extends MobRenderer<MinnowEntity, LivingEntityRenderState, CodModel> {
    public MinnowRenderer(EntityRendererProvider.Context context) {
        // The 0.08 shadow radius suits the shrunken body.
        super(context, new CodModel(context.bakeLayer(ModelLayers.COD)), 0.08f);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return LanvaTra.id("textures/entity/minnow.png");
    }

    @Override
    protected void scale(LivingEntityRenderState state, PoseStack pose) {
        // The 0.4 scale is applied on top of the cod model's own geometry.
        pose.scale(0.4f, 0.4f, 0.4f);
    }
}
