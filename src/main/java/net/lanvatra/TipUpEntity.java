/*
 * Block entity that holds one bait name for a tip-up block and saves it under the key "Bait". When
 * the block is removed on the server, it drops the matching bait item. Loading keeps only names
 * from a fixed accepted set, so any other stored name becomes empty and drops nothing.
 */
package net.lanvatra;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class TipUpEntity extends BlockEntity {
    private String bait = "";

    public TipUpEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.TIP_UP_ENTITY, pos, state);
    }

    /**
     * Only these six names count as bait. Any other string, including the empty one, is rejected.
     */
    private static boolean accepts(String b) {
        return Set.of("worm", "grub", "minnow", "cut_bait", "jig", "heavy_jig").contains(b);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Runs only on the server and only while bait is set. Clearing the field afterwards makes
        // a repeated call drop nothing.
        if (level != null && !level.isClientSide() && !bait.isEmpty()) {
            Block.popResource(level, pos, new ItemStack(Bait.item(bait)));
            bait = "";
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putString("Bait", bait);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        String value = in.getStringOr("Bait", "");
        // For example, a stored "worm" is kept, while a stored "bread" loads as empty.
        bait = accepts(value) ? value : "";
    }
}
