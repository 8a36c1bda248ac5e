/*
 * Hooks two behaviours shared by every Item. A slot click can be claimed by Bait.click, for
 * example to attach bait. Tooltips gain extra lines for rods, bait, tackle items, fish mounts and
 * trophies. The tooltip checks are independent, so one stack can receive lines from several
 * branches.
 */
package net.lanvatra.mixin;

import java.util.function.Consumer;

import net.lanvatra.Bait;
import net.lanvatra.CatchData;
import net.lanvatra.FishMountData;
import net.lanvatra.LanvaTra;
import net.lanvatra.SportsmanRodItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public class ItemMixin {
    @Inject(method = "overrideOtherStackedOnMe", at = @At("HEAD"), cancellable = true)
    private void lanvatra$bait(
        ItemStack tool,
        ItemStack clicked,
        Slot slot,
        ClickAction action,
        Player player,
        SlotAccess carried,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // A true result marks the click as handled and skips vanilla's stacking logic; false
        // leaves vanilla behaviour in place.
        if (Bait.click(tool, clicked, slot, action, player, carried)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void lanvatra$tooltip(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> output, TooltipFlag flag, CallbackInfo ci) {
        // Rods name their attached bait only when one is set.
        if (SportsmanRodItem.isRod(stack)) {
            var bait = Bait.get(stack);
            if (!bait.isEmpty()) {
                output.accept(Component.translatable("tooltip.lanvatra.bait", Bait.name(bait)));
            }
        }
        if (stack.is(LanvaTra.SALTWATER_ROD)) {
            output.accept(Component.translatable("tooltip.lanvatra.saltwater_rod"));
        }
        // && binds tighter than ||, so this is a sport rod, or any rod with bait attached.
        if (SportsmanRodItem.isSport(stack) || SportsmanRodItem.isRod(stack) && !Bait.get(stack).isEmpty()) {
            output.accept(Component.translatable("tooltip.lanvatra.sportsman"));
        }
        if (Bait.isBait(stack)) {
            output.accept(Component.translatable("tooltip.lanvatra.attach"));
        }
        // Bait that is not artificial gets its own key built from the bait id plus a live-retrieve
        // line; artificial bait is handled by the next check.
        if (Bait.isBait(stack) && !Bait.artificial(Bait.id(stack))) {
            output.accept(Component.translatable("tooltip.lanvatra." + Bait.id(stack)));
            output.accept(Component.translatable("tooltip.lanvatra.live_retrieve"));
        }
        if (Bait.artificial(Bait.id(stack))) {
            output.accept(Component.translatable("tooltip.lanvatra." + Bait.id(stack)));
            output.accept(Component.translatable("tooltip.lanvatra.lure_reuse"));
        }
        if (stack.is(LanvaTra.TACKLE_BOX_ITEM) || stack.is(LanvaTra.TACKLE_TABLE_ITEM)) {
            output.accept(Component.translatable("tooltip.lanvatra.tackle_box"));
        }
        if (stack.is(LanvaTra.FISH_MOUNT_ITEM)) {
            ItemStack fish = FishMountData.fish(stack);
            // Species, size and angler lines are added only when a fish is stored; the slab name
            // below is always added.
            if (!fish.isEmpty()) {
                output.accept(LanvaTra.trophySpecies(fish).displayName());
                output.accept(Component.literal(CatchData.size(fish).weightText() + " \u2022 " + CatchData.size(fish).lengthText()));
                // A missing angler name key yields an empty string.
                output.accept(Component.translatable("tooltip.lanvatra.angler", fish.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("lanvatra_angler_name", "")));
            }
            output.accept(FishMountData.slab(stack).getHoverName());
        }
        // Trophy stacks add their catch details through CatchData.
        if (LanvaTra.isTrophy(stack)) {
            CatchData.tooltip(stack, output);
        }
    }

}
