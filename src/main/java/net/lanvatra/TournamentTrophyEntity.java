package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the engraved trophy item of a placed tournament trophy, kept at count 1; empty until a
 * trophy is placed into it.
 */
public final class TournamentTrophyEntity extends BlockEntity
{
    /**
     * Never null: ItemStack.EMPTY means no trophy has been placed into it.
     */
    private ItemStack mount = ItemStack.EMPTY;

    public TournamentTrophyEntity(BlockPos position, BlockState state)
    {
        super(LanvaTra.TOURNAMENT_TROPHY_ENTITY, position, state);
    }

    public ItemStack mount()
    {
        return mount;
    }

    public void setMount(ItemStack stack)
    {
        // A one-count copy, so later changes to the caller's stack cannot alter the record.
        mount = stack.copyWithCount(1);
        setChanged();
        // Sends the record to clients, so the renderer's label follows the placed trophy.
        if (level != null)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput output)
    {
        super.saveAdditional(output);
        // Saved under "Trophy" although the field is named mount; changing the key leaves
        // previously saved trophies empty on load.
        output.store("Trophy", ItemStack.OPTIONAL_CODEC, mount);
    }

    @Override
    protected void loadAdditional(ValueInput input)
    {
        super.loadAdditional(input);
        // A save without the "Trophy" key leaves the trophy empty rather than null.
        mount = input.read("Trophy", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
    }

    /**
     * Rebuilds the trophy from the placing item's name and custom data, where the record is
     * engraved.
     */
    @Override
    protected void applyImplicitComponents(DataComponentGetter components)
    {
        super.applyImplicitComponents(components);
        var data = components.get(DataComponents.CUSTOM_DATA);
        // Without custom data there is no engraved record, so the trophy stays as it was even if
        // the item carries a name.
        if (data == null)
            return;
        // A fresh one-count trophy item carrying only the record and the name; other components of
        // the placing item are not kept.
        mount = new ItemStack(LanvaTra.TOURNAMENT_TROPHY_ITEM);
        mount.set(DataComponents.CUSTOM_DATA, data);
        var name = components.get(DataComponents.CUSTOM_NAME);
        if (name != null)
            mount.set(DataComponents.CUSTOM_NAME, name);
    }

    /**
     * Hands the record and name back to the dropped item, so breaking the trophy keeps its
     * engraving.
     */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components)
    {
        super.collectImplicitComponents(components);
        // Each component is copied only when present; custom data must go back on the item, as
        // applyImplicitComponents rebuilds nothing without it.
        var data = mount.get(DataComponents.CUSTOM_DATA);
        if (data != null)
            components.set(DataComponents.CUSTOM_DATA, data);
        var name = mount.get(DataComponents.CUSTOM_NAME);
        if (name != null)
            components.set(DataComponents.CUSTOM_NAME, name);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries)
    {
        // Clients receive the full saved data, record included, which the renderer's label reads.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
