/*
 * Makes face insertion into a shulker box refuse any tackle box. The check runs before the shulker
 * box's own check and answers false.
 */
package net.lanvatra.mixin;

import net.lanvatra.TackleBoxItem;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A tackle box may not be stored inside a shulker box.
 */
@Mixin(ShulkerBoxBlockEntity.class)
public abstract class ShulkerBoxNestingMixin {
    /**
     * This method serves automated insertion through a block face, such as from hoppers. The
     * method does not handle placing an item into a slot by hand.
     */
    @Inject(method = "canPlaceItemThroughFace", at = @At("HEAD"), cancellable = true)
    private void lanvatra$noNestedTackleBox(int slot, ItemStack stack, Direction direction,
            CallbackInfoReturnable<Boolean> cir) {
        if (stack.getItem() instanceof TackleBoxItem) {
            // Other items fall through to the shulker box's normal answer, because nothing is set
            // for them.
            cir.setReturnValue(false);
        }
    }
}
