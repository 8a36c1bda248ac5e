/*
 * Container block entity that offers nine usable slots but keeps a 27-slot backing list, so items
 * saved in the larger layout load without loss. Any stack above slot 8, or one that accepts
 * rejects, puts the box into recovering mode. In that mode placement is blocked and the title asks
 * the player to withdraw old items. refillLegacy pulls overflow stacks into empty usable slots
 * after loading, after applying components, when the menu opens and on every menu broadcast.
 * accepts is the whitelist used both here and by TackleBoxMenu slots.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class TackleBoxEntity extends BaseContainerBlockEntity {
    public static final int SIZE = 9;
    private static final int LEGACY_SIZE = 27;

    /**
     * The list has 27 entries while getContainerSize reports 9, so container access sees only
     * slots 0–8.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(LEGACY_SIZE, ItemStack.EMPTY);

    public TackleBoxEntity(BlockPos pos, BlockState state) {
        super(LanvaTra.TACKLE_BOX_ENTITY, pos, state);
    }

    public static boolean accepts(ItemStack stack) {
        // Empty stacks count as accepted so that clearing a slot passes the check.
        if (stack.isEmpty()
                || SportsmanRodItem.isRod(stack)
                || Bait.isBait(stack)
                || LanvaTra.isTrophy(stack)
                || stack.is(LanvaTra.MINNOW_NET)
                || stack.is(LanvaTra.JOURNAL)
                || stack.is(Items.COD_BUCKET)
                || stack.is(Items.SALMON_BUCKET)
                || stack.is(Items.PUFFERFISH_BUCKET)
                || stack.is(Items.TROPICAL_FISH_BUCKET)) {
            return true;
        }
        for (FishSpecies species : FishSpecies.values()) {
            // Buckets of the mod's own species are allowed alongside the four vanilla fish
            // buckets.
            if (species.custom() && stack.is(LanvaTra.bucket(species))) {
                return true;
            }
        }
        return false;
    }

    public boolean recovering() {
        for (int i = 0; i < items.size(); i++) {
            // True when any slot from 9 to 26 holds something, or a usable slot holds an item
            // outside the whitelist.
            if (!items.get(i).isEmpty() && (i >= SIZE || !accepts(items.get(i)))) {
                return true;
            }
        }
        return false;
    }

    public void refillLegacy() {
        boolean changed = false;
        for (int i = 0; i < SIZE; i++) {
            if (items.get(i).isEmpty()) {
                // Each empty usable slot takes the first non-empty overflow stack; with slot 2
                // empty and slots 10 and 15 filled, slot 10's stack moves into slot 2.
                for (int j = SIZE; j < items.size(); j++) {
                    if (!items.get(j).isEmpty()) {
                        items.set(i, items.get(j));
                        items.set(j, ItemStack.EMPTY);
                        changed = true;
                        break;
                    }
                }
            }
        }
        if (changed) {
            setChanged();
        }
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Insertion is refused while recovering, so old items have to be taken out before new ones
        // go in.
        return slot >= 0 && slot < SIZE && accepts(stack) && !recovering();
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Writes to slots outside 0–8 are ignored.
        if (slot >= 0 && slot < SIZE) {
            super.setItem(slot, stack);
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        refillLegacy();
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        // A non-empty name (the name component handled by the base class) takes precedence over
        // this default; only the default title depends on recovering.
        return recovering() ? Component.literal("Tackle Box — withdraw old items")
                : Component.translatable("block.lanvatra.tackle_box");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // Refilling before the menu is built means the player first sees as many old items as fit
        // in the nine slots.
        refillLegacy();
        return new TackleBoxMenu(id, inventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh 27-slot list before loading keeps stale contents out and leaves room for saves
        // in the larger layout.
        items = NonNullList.withSize(LEGACY_SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        refillLegacy();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

   
    public void startOpen(ContainerUser user) {
        sound(SoundEvents.BARREL_OPEN);
    }

    
    public void stopOpen(ContainerUser user) {
        sound(SoundEvents.BARREL_CLOSE);
    }

    /**
     * Sound plays on the server only; a null player means everyone nearby hears it, including the
     * one who opened the box.
     */
    private void sound(SoundEvent event) {
        if (level != null && !level.isClientSide()) {
            level.playSound(null, worldPosition, event, SoundSource.BLOCKS, 0.45F, 1.25F);
        }
    }
}
