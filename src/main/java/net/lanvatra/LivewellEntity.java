/*
 * Gives the livewell block its state: a single livewell item stack whose CONTAINER component holds
 * up to five stored fish. nearby() finds the closest livewell with room for a player, and store()
 * appends a one-count copy of a catch and swaps in an updated stack. The stack persists through
 * save and load, travels with the dropped item as implicit components, and is sent to clients
 * through the update tag and packet.
 */
package net.lanvatra;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class LivewellEntity extends BlockEntity {

    private ItemStack stack = new ItemStack(LanvaTra.LIVEWELL_ITEM);

    public LivewellEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.LIVEWELL_ENTITY, pos, state);
    }

    public ItemStack stack() {
        return stack;
    }

    /**
     * Scans the 17³ cube around the player, keeping positions within 8 blocks (squared distance ≤
     * 64) in loaded chunks. It returns the nearest livewell holding fewer than five fish, or null.
     * The starting distance of 65 lies above that limit.
     */
    public static LivewellEntity nearby(ServerPlayer player) {
        LivewellEntity nearest = null;
        double distance = 65.0D;
        for (BlockPos pos : BlockPos.betweenClosed(
                player.blockPosition().offset(-8, -8, -8),
                player.blockPosition().offset(8, 8, 8))) {
            double candidate = player.position().distanceToSqr(Vec3.atCenterOf(pos));
            if (candidate > 64.0D || candidate >= distance || !player.level().hasChunkAt(pos)) {
                continue;
            }
            if (player.level().getBlockEntity(pos) instanceof LivewellEntity livewell
                    && StringerData.count(livewell.stack()) < 5) {
                nearest = livewell;
                distance = candidate;
            }
        }
        return nearest;
    }

    public boolean store(ItemStack caught) {
        // Rejects catches that fail the legitimacy check and livewells already holding five fish.
        if (!CatchData.legitimate(caught) || StringerData.count(stack) >= 5) return false;
        ArrayList<ItemStack> fish = new ArrayList<>(StringerData.fish(stack));
        ItemStack fishCopy = caught.copyWithCount(1);
        // The stored fish is a single-count copy, so the caller's stack is not modified here.
        CustomData.update(DataComponents.CUSTOM_DATA, fishCopy, tag -> {
            // The existing custom data is snapshotted under lanvatra_tag once, so a later store does
            // not overwrite it.
            if (!tag.contains("lanvatra_tag")) tag.put("lanvatra_tag", tag.copy());
        });
        fish.add(fishCopy);
        // The stack is copied and swapped in rather than edited, so setStack() marks the entity
        // changed and sends a block update.
        ItemStack updated = stack.copy();
        updated.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(fish));
        setStack(updated);
        return true;
    }

    public void setStack(ItemStack stack) {
        // The stored stack always has a count of 1.
        this.stack = stack.copyWithCount(1);
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("Livewell", ItemStack.OPTIONAL_CODEC, stack);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing or unreadable entry falls back to an empty livewell item.
        stack = input.read("Livewell", ItemStack.OPTIONAL_CODEC).orElseGet(() -> new ItemStack(LanvaTra.LIVEWELL_ITEM));
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // The stack is rebuilt from only the custom name, container and custom data. A missing
        // container becomes empty.
        stack = new ItemStack(LanvaTra.LIVEWELL_ITEM);
        var name = components.get(DataComponents.CUSTOM_NAME);
        if (name != null) stack.set(DataComponents.CUSTOM_NAME, name);
        stack.set(DataComponents.CONTAINER, components.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
        var data = components.get(DataComponents.CUSTOM_DATA);
        if (data != null) stack.set(DataComponents.CUSTOM_DATA, data);
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        var name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) components.set(DataComponents.CUSTOM_NAME, name);
        // Mirrors applyImplicitComponents, so those same three components are written onto the
        // item when the block drops.
        components.set(DataComponents.CONTAINER, stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
        var data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) components.set(DataComponents.CUSTOM_DATA, data);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the same data as a save, without metadata.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
