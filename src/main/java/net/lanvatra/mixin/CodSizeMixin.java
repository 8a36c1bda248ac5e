/*
 * Scales the cod's default hitbox by a per-fish size factor from FishBehavior, so a factor of 1.5
 * makes the vanilla box 1.5 times as large in each dimension.
 */
package net.lanvatra.mixin;

import net.lanvatra.FishBehavior;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.fish.AbstractSchoolingFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Cod.class)
public abstract class CodSizeMixin extends AbstractSchoolingFish {
    protected CodSizeMixin(EntityType<? extends AbstractSchoolingFish> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        float scale = FishBehavior.of(this).size().scale();
        return super.getDefaultDimensions(pose).scale(scale);
    }
}
