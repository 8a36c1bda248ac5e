/*
 * Turns a caught fish into a trophy item stack and reads the stored catch data back. trophy writes
 * species, size, fish and angler ids, name and bait into custom data and builds a display name.
 * When the fish carries an earlier catch tag, it also keeps that tag, bumps the recapture count
 * and keeps the earlier length. size, legitimate and tooltip read these keys with fallbacks when
 * they are missing.
 */
package net.lanvatra;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class CatchData {
  public static ItemStack trophy(AbstractFish bass, ServerPlayer player, String bait) {
    ItemStack item = new ItemStack(LanvaTra.trophy(FishSpecies.of(bass)));
    CustomData.update(DataComponents.CUSTOM_DATA, item, t -> {
      t.putString("lanvatra_species", FishSpecies.of(bass).id);
      t.putBoolean("lanvatra_legitimate", true);
      t.putFloat("lanvatra_weight", FishBehavior.of(bass).size().pounds());
      t.putFloat("lanvatra_length", FishBehavior.of(bass).size().inches());
      t.putString("lanvatra_fish", bass.getUUID().toString());
      t.putString("lanvatra_angler", player.getUUID().toString());
      t.putString("lanvatra_angler_name", player.getPlainTextName());
      t.putString("lanvatra_bait", bait);
    });
    item.set(DataComponents.CUSTOM_NAME, (FishSpecies.of(bass).displayName())
        .append(" — " + FishBehavior.of(bass).size().weightText() + " • " +
            FishBehavior.of(bass).size().lengthText() + " • ").append(Bait.name(bait))
        .append(" • " + player.getPlainTextName()));
    // An empty catchTag means the fish has no earlier catch tag, so no recapture data is written.
    ItemStack original = FishBehavior.of(bass).catchTag();
    if (!original.isEmpty()) {
      CustomData.update(DataComponents.CUSTOM_DATA, item, t -> {
        CompoundTag old = original.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Keeps the first capture's nested tag. If the old data has none, the old data as a whole
        // becomes the tag, so chained recaptures do not nest deeper.
        t.put("lanvatra_tag", old.getCompound("lanvatra_tag").orElse(old).copy());
        // A first recapture stores 1, and each later one adds 1 to the stored count.
        t.putInt("lanvatra_recaptures", old.getIntOr("lanvatra_recaptures", 0) + 1);
        // Overwrites the length written above with the recorded one, falling back to the current
        // length only when none was stored.
        t.putFloat("lanvatra_length", old.getFloatOr("lanvatra_length", FishBehavior.of(bass).size().inches()));
      });
    }
    if (bass.hasCustomName()) {
      CustomData.update(DataComponents.CUSTOM_DATA, item, t -> t.putString("lanvatra_fish_name", bass.getCustomName().getString()));
    }
    return item;
  }

  public static BassSize size(ItemStack stack) {
    CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    // A missing weight defaults to 2 pounds. A stored length is used only if it is finite and
    // positive; otherwise the length derived from the weight is kept.
    BassSize size = LanvaTra.trophySpecies(stack).size(tag.getFloatOr("lanvatra_weight", 2f));
    float length = tag.getFloatOr("lanvatra_length", size.inches());
    return Float.isFinite(length) && length > 0 ? new BassSize(size.pounds(), length, size.species()) : size;
  }

  /**
   * In this file only trophy() sets the flag, so stacks without it read as not legitimate.
   */
  public static boolean legitimate(ItemStack stack) {
    return LanvaTra.isTrophy(stack) && stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
        .copyTag().getBooleanOr("lanvatra_legitimate", false);
  }

  public static void tooltip(ItemStack stack, Consumer<Component> out) {
    CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    BassSize size = size(stack);
    out.accept(Component.literal(size.weightText() + " • " + size.lengthText()));
    if (legitimate(stack)) {
      out.accept(Component.translatable("tooltip.lanvatra.angler", tag.getStringOr("lanvatra_angler_name", "")));
      out.accept(Component.translatable("tooltip.lanvatra.bait", Bait.name(tag.getStringOr("lanvatra_bait", "worm"))));
    }
    if (tag.contains("lanvatra_tag")) {
      out.accept(Component.literal("Tagged fish • Recaptures: " + tag.getIntOr("lanvatra_recaptures", 0)));
      // Shows at most the first 8 characters of the stored fish UUID string, or nothing if the key
      // is absent.
      out.accept(Component.literal("Tag: " + tag.getStringOr("lanvatra_fish", "").substring(0, Math.min(8, tag.getStringOr("lanvatra_fish", "").length()))));
    }
    out.accept(Component.translatable("tooltip.lanvatra.display"));
  }
}
