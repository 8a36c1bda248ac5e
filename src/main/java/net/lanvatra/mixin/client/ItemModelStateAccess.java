/*
 * Mixin invoker that exposes an item render state's first layer, so that layer's argument can be
 * read and replaced.
 */
package net.lanvatra.mixin.client;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ItemStackRenderState.class)
public interface ItemModelStateAccess {
    @Invoker("firstLayer")
    ItemStackRenderState.LayerRenderState lanvatra$firstLayer();
}
