/*
 * Adds a pitch value to every living entity's render state so extraction can hand it to the
 * rotation step.
 */
package net.lanvatra.mixin.client;

import net.lanvatra.client.FishPoseState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Carries the fish's presentation pitch on the render state. */
@Mixin(LivingEntityRenderState.class)
public class FishPoseStateMixin implements FishPoseState {
    /**
     * Degrees about the X axis; 0 leaves the pose untouched.
     */
    @Unique
    private float lanvatra$pitch;

    @Override
    public float lanvatra$pitch() {
        return this.lanvatra$pitch;
    }

    @Override
    public void lanvatra$pitch(float v) {
        this.lanvatra$pitch = v;
    }
}
