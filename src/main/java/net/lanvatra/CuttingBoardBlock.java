/*
 * Turns one legitimate catch into two raw fillets, while any other item or an empty hand only gets
 * a hint message. The work happens on the server, and both sides return SUCCESS so the interaction
 * ends at the board.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CuttingBoardBlock extends Block {
    /**
     * In sixteenths of a block: a 14 by 2 by 10 base with a 12 by 1.1 by 5 raised part on top.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            box(1, 0, 3, 15, 2, 13),
            box(2, 2, 6, 14, 3.1, 11));

    public CuttingBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!CatchData.legitimate(stack)) {
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.lanvatra.cutting_board"));
            }
            // Returning SUCCESS even for a wrong item keeps that item's own use from running on
            // the board.
            return InteractionResult.SUCCESS;
        }
        if (!level.isClientSide()) {
            stack.shrink(1);
            ItemStack fillets = new ItemStack(LanvaTra.RAW_FILLET, 2);
            // With a full inventory the fillets are dropped at the player instead.
            if (!player.getInventory().add(fillets)) {
                player.drop(fillets, false, Prediction.SERVER_ONLY);
            }
            // A null player sends the sound to everyone nearby, the user included.
            level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.8F, 1.2F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            player.sendOverlayMessage(Component.translatable("message.lanvatra.cutting_board"));
        }
        return InteractionResult.SUCCESS;
    }
}
