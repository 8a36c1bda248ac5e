/*
 * Places the trophy block and builds the trophy's tooltip from any tournament data on the stack.
 * With data, the tooltip shows the record's summary lines, a line for the first fish in the bag if
 * the bag has one, and a hint to place and right-click for the full record. Without data it shows
 * a single line saying no result is engraved.
 */
package net.lanvatra;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

public final class TournamentTrophyItem extends BlockItem
{
    public TournamentTrophyItem(Block block, Item.Properties properties)
    {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag)
    {
        // The base tooltip lines come first, and the trophy lines follow them.
        super.appendHoverText(stack, context, display, tooltip, flag);
        TournamentTrophyData.from(stack).ifPresentOrElse(info ->
        {
            info.summary().forEach(tooltip);
            if (!info.bag().isEmpty())
            {
                // The first entry in the bag is shown as the biggest fish, so this line depends on
                // the bag's order.
                TournamentCatch biggest = info.bag().getFirst();
                // Locale.ROOT keeps a dot as the decimal sign: 3.456 lb and 12.34 in print as
                // "3.46 lb • 12.3 in".
                tooltip.accept(FishSpecies.byId(biggest.species()).displayName().append(String.format(Locale.ROOT,
                        " • %.2f lb • %.1f in", biggest.pounds(), biggest.inches())));
            }
            tooltip.accept(Component.literal("Place and right-click to read the full tournament record."));
        }, () -> tooltip.accept(Component.literal("Awarded to tournament winners. No result engraved.")));
    }
}
