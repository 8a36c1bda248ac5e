package net.lanvatra;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Tackle box and tackle table: a nine-slot box for fishing gear whose contents travel in the item
 * when the block is broken.
 */
public final class TackleBoxBlock extends BaseEntityBlock {
    public static final MapCodec<TackleBoxBlock> CODEC = simpleCodec(TackleBoxBlock::new);

    public TackleBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TackleBoxBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TackleBoxEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // The menu is opened on the server, which sends it to the client; both sides swing the
        // hand.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TackleBoxEntity box) {
            // The box entity serves as the menu provider; the menu is created only on the server.
            player.openMenu(box);
        }
        // SUCCESS on both sides, even when no box entity is found, so the click is always taken.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Normal drops carry the contents through the loot table. When drops are suppressed (for
        // example in creative mode), a box with contents is dropped here so its gear is not lost.
        if (!level.isClientSide()
                && player.preventsBlockDrops()
                && level.getBlockEntity(pos) instanceof TackleBoxEntity box
                && !box.isEmpty()) {
            // A fresh one-count box item; an empty box gets no drop here, keeping the usual
            // no-drop rule.
            ItemStack packed = new ItemStack(this);
            // The components collected from the entity carry the contents, so the dropped box
            // opens with the same gear.
            packed.applyComponents(box.collectComponents());
            popResource(level, pos, packed);
        }
        // Called after the drop, so the usual break handling runs whether or not a box was
        // dropped.
        return super.playerWillDestroy(level, pos, state, player);
    }
}
