/*
 * Adds two values to the fishing hook's render state; they are written during state extraction and
 * read when the line is drawn.
 */
package net.lanvatra.mixin.client;

import net.lanvatra.client.FightLineState;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** small state carrier: the fight line needs a little more than the hook offset. */
@Mixin(FishingHookRenderState.class)
public class FightLineStateMixin implements FightLineState {
    /**
     * Starts at -1, which the line renderer treats as no fight tension; a non-negative value is
     * the tension itself.
     */
    @Unique private float lanvatra$pressure = -1f;
    /**
     * Defaults to 0, meaning no lure card is drawn.
     */
    @Unique private int lanvatra$lureKind;

    @Override public void lanvatra$lureKind(int kind) { this.lanvatra$lureKind = kind; }
    @Override public int lanvatra$lureKind() { return this.lanvatra$lureKind; }
    @Override public void lanvatra$pressure(float p) { this.lanvatra$pressure = p; }
    @Override public float lanvatra$pressure() { return this.lanvatra$pressure; }
}
