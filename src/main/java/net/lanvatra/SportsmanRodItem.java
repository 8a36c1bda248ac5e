/*
 * A fishing rod whose use first serves as a hand-landing grab while one is pending. Otherwise it
 * refuses to cast without bait, and then defers to the standard rod behaviour.
 */
package net.lanvatra;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SportsmanRodItem extends FishingRodItem {
    public static final double CAST_SPEED_MULTIPLIER = 2.0;
    public static final double MAX_LINE_DISTANCE = 48.0;
    /**
     * This precomputes 48 squared, 2304, for comparison against squared distances.
     */
    public static final double MAX_LINE_DISTANCE_SQUARED = MAX_LINE_DISTANCE * MAX_LINE_DISTANCE;

    public SportsmanRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // This branch runs only on the server for a player awaiting a hand landing, and SUCCESS
        // skips casting or reeling entirely.
        if (player instanceof ServerPlayer serverPlayer
                && HandLanding.waiting(serverPlayer.getUUID())) {
            HandLanding.grabNearby(serverPlayer);
            return InteractionResult.SUCCESS;
        }
        // Casting needs bait on the rod in hand; reeling in an existing line (player.fishing != null) needs none.
        if (player.fishing == null && Bait.get(player.getItemInHand(hand)).isEmpty()) {
            // Only the server sends the message, but both sides return FAIL so they agree the use
            // failed.
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.lanvatra.bait_required"));
            }
            return InteractionResult.FAIL;
        }
        return super.use(level, player, hand);
    }

    public static boolean isSport(ItemStack stack) {
        return stack.getItem() instanceof SportsmanRodItem;
    }

    public static boolean isRod(ItemStack stack) {
        // Accepts the vanilla rod or this class and its subclasses.
        return stack.is(Items.FISHING_ROD) || isSport(stack);
    }
}
