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

/**
 * Holds the fish mount item that this block represents: the mounted fish and its slab. The item is
 * kept at count 1, and is empty until a mount is placed into it.
 */
public final class FishMountEntity extends BlockEntity {
    /**
     * Never null: ItemStack.EMPTY stands for no mount, and loading falls back to EMPTY as well.
     */
    private ItemStack mount = ItemStack.EMPTY;

    public FishMountEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.FISH_MOUNT_ENTITY, pos, state);
    }

    public ItemStack mount() {
        return mount;
    }

    public void setMount(ItemStack stack) {
        // A one-count copy, so later changes to the caller's stack do not reach the mount.
        mount = stack.copyWithCount(1);
        setChanged();
        if (level != null) {
            // Sends the new mount to clients through getUpdateTag and getUpdatePacket below.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.store("Mount", ItemStack.OPTIONAL_CODEC, mount);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A missing tag leaves the mount empty rather than null.
        mount = in.read("Mount", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
    }

    /**
     * Rebuilds the mount from the components of the item that placed the block: name, mounted fish
     * and custom data (which names the slab).
     */
    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        ItemContainerContents fish = components.get(DataComponents.CONTAINER);
        // Without a container component there is no fish, so the mount is left as it was, which is
        // empty on a fresh block.
        if (fish == null) {
            return;
        }
        // A fresh one-count mount item carrying only the three components copied here; any other
        // component of the placing item is not kept.
        mount = new ItemStack(LanvaTra.FISH_MOUNT_ITEM);
        mount.set(DataComponents.CONTAINER, fish);
        var name = components.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            mount.set(DataComponents.CUSTOM_NAME, name);
        }
        var data = components.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            mount.set(DataComponents.CUSTOM_DATA, data);
        }
    }

    /**
     * Hands the mounted fish, slab and name back to the dropped item, so breaking the block keeps
     * the mount. An empty mount gives nothing.
     */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        if (mount.isEmpty()) {
            return;
        }
        var name = mount.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            components.set(DataComponents.CUSTOM_NAME, name);
        }
        // A non-empty mount always writes the container, empty if need be, so the dropped item has
        // the component that applyImplicitComponents needs to rebuild the mount.
        components.set(DataComponents.CONTAINER, mount.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY));
        var data = mount.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            components.set(DataComponents.CUSTOM_DATA, data);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the full saved data, mount included, both when the chunk loads and after
        // sendBlockUpdated.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
