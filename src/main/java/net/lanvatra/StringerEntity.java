/*
 * Block entity that holds one stringer ItemStack, kept at a count of 1 and starting as an empty
 * stringer. setStack stores a copy, marks the entity for saving and sends a block update, so
 * clients receive the data through getUpdateTag and getUpdatePacket. The stack is saved under the
 * "Stringer" key. The implicit-component pair moves the custom name, the contents and the custom
 * data between the block entity and its item form.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class StringerEntity extends BlockEntity {
    private ItemStack stack = new ItemStack(LanvaTra.STRINGER_ITEM);

    public StringerEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.STRINGER_ENTITY, pos, state);
    }

    /**
     * Returns the live stack; StringerBlock copies it before any edit and then hands the result
     * back through setStack.
     */
    public ItemStack stack() {
        return stack;
    }

    public void setStack(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
        setChanged();
        // level is null before the entity is attached to a world, so only the copy and the dirty
        // mark happen then.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.store("Stringer", ItemStack.OPTIONAL_CODEC, stack);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A missing or unreadable entry falls back to an empty stringer, so stack is never left
        // unset.
        stack = in.read("Stringer", ItemStack.OPTIONAL_CODEC)
                .orElseGet(() -> new ItemStack(LanvaTra.STRINGER_ITEM));
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Starts from a fresh stringer, so only the custom name, container and custom data carry
        // over from the item.
        stack = new ItemStack(LanvaTra.STRINGER_ITEM);
        var name = components.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            stack.set(DataComponents.CUSTOM_NAME, name);
        }
        stack.set(DataComponents.CONTAINER, components.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY));
        var data = components.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            stack.set(DataComponents.CUSTOM_DATA, data);
        }
    }

    @SuppressWarnings("null")
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        var name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            components.set(DataComponents.CUSTOM_NAME, name);
        }
        // The container is always written, even when empty, so the item form always gets a
        // CONTAINER component.
        components.set(DataComponents.CONTAINER, stack.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY));
        var data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            components.set(DataComponents.CUSTOM_DATA, data);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data, including the stack, when a client loads the chunk.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
