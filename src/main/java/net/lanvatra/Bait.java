/*
 * Keeps at most one bait id in a rod's custom data and maps between ids, items and lure kinds. get
 * normalises what is stored, click loads or unloads bait when a player right-clicks a rod in an
 * inventory slot, and bite decides whether a strike uses up the bait.
 */
package net.lanvatra;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** A single bait or lure stored in the rod's custom data. */
public final class Bait {
	private static final String KEY = "lanvatra_bait";

	public static String get(ItemStack rod) {
		// Missing, empty or unknown values read as ""; a stored "trolling_lure" reads as
		// "crankbait".
		String bait = rod.getOrDefault(DataComponents.CUSTOM_DATA,
				CustomData.EMPTY).copyTag().getStringOr(KEY, "");
		return switch (bait) {
			case "minnow", "fly", "worm", "grub", "frog_lure",
					"spinnerbait", "jig", "cut_bait", "heavy_jig",
					"crankbait" -> bait;
			case "trolling_lure" -> "crankbait";
			default -> "";
		};
	}

	public static String id(ItemStack stack) {
		if (stack.is(LanvaTra.MINNOW)) return "minnow";
		if (stack.is(LanvaTra.FLY)) return "fly";
		if (stack.is(LanvaTra.CUT_BAIT)) return "cut_bait";
		if (stack.is(LanvaTra.HEAVY_JIG)) return "heavy_jig";
		// A trolling lure loads as a crankbait, so unloading returns a crankbait item.
		if (stack.is(LanvaTra.CRANKBAIT)
				|| stack.is(LanvaTra.TROLLING_LURE)) return "crankbait";
		if (stack.is(LanvaTra.WORM)) return "worm";
		if (stack.is(LanvaTra.GRUB)) return "grub";
		if (stack.is(LanvaTra.FROG_LURE)) return "frog_lure";
		if (stack.is(LanvaTra.SPINNERBAIT)) return "spinnerbait";
		if (stack.is(LanvaTra.JIG)) return "jig";
		return "";
	}

	public static boolean isBait(ItemStack stack) {
		return !id(stack).isEmpty();
	}

	/**
	 * Nonzero codes mark artificial lures, fly included; 0 covers natural bait and unknown ids.
	 */
	public static int lureKind(String bait) {
		return switch (bait) {
			case "frog_lure" -> 1;
			case "spinnerbait" -> 2;
			case "jig" -> 3;
			case "heavy_jig" -> 4;
			case "crankbait" -> 5;
			case "fly" -> 9;
			default -> 0;
		};
	}

	public static boolean artificial(String bait) {
		return lureKind(bait) != 0;
	}

	public static Item item(String bait) {
		return switch (bait) {
			case "minnow" -> LanvaTra.MINNOW;
			case "fly" -> LanvaTra.FLY;
			case "cut_bait" -> LanvaTra.CUT_BAIT;
			case "heavy_jig" -> LanvaTra.HEAVY_JIG;
			case "crankbait" -> LanvaTra.CRANKBAIT;
			case "grub" -> LanvaTra.GRUB;
			case "frog_lure" -> LanvaTra.FROG_LURE;
			case "spinnerbait" -> LanvaTra.SPINNERBAIT;
			case "jig" -> LanvaTra.JIG;
			// Any other id, "" included, gives a worm item.
			default -> LanvaTra.WORM;
		};
	}

	public static Component name(String bait) {
		return Component.translatable("item.lanvatra." + bait);
	}

	public static void set(ItemStack rod, String bait) {
		CustomData.update(DataComponents.CUSTOM_DATA, rod, tag -> {
			if (bait.isEmpty()) tag.remove(KEY);
			else tag.putString(KEY, bait);
		});
	}

	public static boolean consume(ItemStack rod, String bait) {
		// An empty id is never consumed, and a mismatched id leaves the rod unchanged.
		if (!get(rod).equals(bait) || bait.isEmpty()) return false;
		set(rod, "");
		return true;
	}

	/**
	 * Artificial lures survive a bite; natural bait is removed from the rod.
	 */
	public static boolean bite(ItemStack rod, String bait) {
		return !bait.isEmpty() && get(rod).equals(bait)
				&& (artificial(bait) || consume(rod, bait));
	}

	public static boolean click(ItemStack rod, ItemStack cursor, Slot slot,
			ClickAction action, Player player, SlotAccess carried) {
		if (!SportsmanRodItem.isRod(rod)
				|| action != ClickAction.SECONDARY
				|| !slot.allowModification(player)
				|| player.fishing != null) return false;
		String old = get(rod);
		// An empty cursor over a loaded rod unloads the bait into the cursor.
		if (cursor.isEmpty() && !old.isEmpty()) {
			carried.set(new ItemStack(item(old)));
			set(rod, "");
			slot.setChanged();
			return true;
		}
		if (!isBait(cursor)) return false;
		String bait = id(cursor);
		// Each rejection returns true, claiming the click without changing anything. Flies go only
		// on the fly rod and the fly rod takes only flies; artificial lures need a sport rod, and
		// an occupied rod must be emptied first.
		if (rod.is(LanvaTra.FLY_ROD) != bait.equals("fly")) return true;
		if (artificial(bait) && !SportsmanRodItem.isSport(rod)) return true;
		if (!old.isEmpty()) return true;
		set(rod, bait);
		cursor.shrink(1);
		slot.setChanged();
		return true;
	}
}
