/*
 * Fly rod that casts by holding and releasing use. Right-click starts using the item and opens a
 * FlyCasting stroke; release calls FlyCasting.launch. A hook that is already out is either handed
 * to the parent rod's behaviour or, when its cast allows a recast, cancelled and discarded so a
 * new stroke begins.
 */
package net.lanvatra;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FlyRodItem extends SportsmanRodItem {
    public FlyRodItem(Item.Properties p) {
        super(p);
    }

    @Override
    public InteractionResult use(Level l, Player p, InteractionHand hand) {
        // While a fish awaits hand landing, the click is left to the parent rod's behaviour.
        if (p instanceof ServerPlayer sp && HandLanding.waiting(sp.getUUID())) {
            return super.use(l, p, hand);
        }
        // Sneaking, or a hook that can't be recast, defers to the parent; the client checks a
        // flag, while the server checks the cast against the held stack.
        if (p.fishing != null) {
            if (p.isShiftKeyDown()) {
                return super.use(l, p, hand);
            }
            HookAccess access = (HookAccess) p.fishing;
            if (l.isClientSide()) {
                if (!access.lanvatra$canRecast()) {
                    return super.use(l, p, hand);
                }
            } else {
                var cast = access.lanvatra$cast();
                if (cast == null || !cast.canRecast(p.getItemInHand(hand))) {
                    return super.use(l, p, hand);
                }
                // Cancelling and discarding the old hook lets the code below start a fresh stroke.
                cast.cancel(false);
                p.fishing.discard();
            }
        }
        if (!Bait.get(p.getItemInHand(hand)).equals("fly")) {
            // Message sent only server-side so it shows once.
            if (!l.isClientSide()) {
                p.sendOverlayMessage(Component.literal(
                        "Attach a fly to this rod first."));
            }
            return InteractionResult.FAIL;
        }
        p.startUsingItem(hand);
        // Only the server tracks strokes; the client just starts using the item.
        if (p instanceof ServerPlayer sp) {
            FlyCasting.begin(sp);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack s, LivingEntity e) {
        // 72000 ticks is one hour, so use lasts until the player releases.
        return 72000;
    }

    @Override
    public boolean releaseUsing(ItemStack s, Level l,
                                LivingEntity e, int remaining) {
        if (e instanceof ServerPlayer p) {
            FlyCasting.launch(p, s);
        }
        // Returns true whether or not launch succeeded.
        return true;
    }
}
