package net.lanvatra;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** The fishing journal: using it opens the journal screen. The item is never used up. */
public final class JournalItem extends Item {
    public JournalItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The server sends the player's records; the client only swings the hand.
        if (player instanceof ServerPlayer serverPlayer) {
            JournalNetworking.open(serverPlayer);
        }
        // SUCCESS on both sides swings the hand; the stack is left as it is, so the journal is
        // never used up.
        return InteractionResult.SUCCESS;
    }
}
