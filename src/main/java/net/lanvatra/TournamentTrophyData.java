/*
 * Holds one finished tournament result: who won, the event, timing, scores and the list of fish in
 * the winning bag. The record moves through CODEC in both directions, into NBT on a trophy item
 * stack and back out, and the networking code sends it as JSON with the same codec. summary turns
 * the fields into the text lines shown on trophy tooltips.
 */
package net.lanvatra;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public record TournamentTrophyData(
        String event,
        String winner,
        String name,
        long finished,
        int minutes,
        int limit,
        int species,
        int score,
        int biggest,
        int catches,
        boolean shared,
        List<TournamentCatch> bag)
{
    public TournamentTrophyData
    {
        // The bag becomes an unmodifiable list, so later changes to the caller's list do not reach
        // the record. A null bag or a null entry throws here.
        bag = List.copyOf(bag);
    }

    /**
     * Every field is required, so a stored tag missing any one of them fails to parse as a whole.
     */
    public static final Codec<TournamentTrophyData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    Codec.STRING.fieldOf("event").forGetter(TournamentTrophyData::event),
                    Codec.STRING.fieldOf("winner").forGetter(TournamentTrophyData::winner),
                    Codec.STRING.fieldOf("name").forGetter(TournamentTrophyData::name),
                    Codec.LONG.fieldOf("finished").forGetter(TournamentTrophyData::finished),
                    Codec.INT.fieldOf("minutes").forGetter(TournamentTrophyData::minutes),
                    Codec.INT.fieldOf("limit").forGetter(TournamentTrophyData::limit),
                    Codec.INT.fieldOf("species").forGetter(TournamentTrophyData::species),
                    Codec.INT.fieldOf("score").forGetter(TournamentTrophyData::score),
                    Codec.INT.fieldOf("biggest").forGetter(TournamentTrophyData::biggest),
                    Codec.INT.fieldOf("catches").forGetter(TournamentTrophyData::catches),
                    Codec.BOOL.fieldOf("shared").forGetter(TournamentTrophyData::shared),
                    TournamentCatch.CODEC.listOf().fieldOf("bag").forGetter(TournamentTrophyData::bag))
            .apply(instance, TournamentTrophyData::new));

    public ItemStack item()
    {
        ItemStack stack = new ItemStack(LanvaTra.TOURNAMENT_TROPHY_ITEM);
        // Writes the whole record under the "lanvatra_tournament" key; an encoding failure throws
        // rather than yielding a trophy without data.
        CustomData.update(DataComponents.CUSTOM_DATA,
                stack,
                tag -> tag.put("lanvatra_tournament", CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow()));
        return stack;
    }

    public static Optional<TournamentTrophyData> from(ItemStack stack)
    {
        // A stack without custom data reads as an empty tag, so the lookup below just finds no
        // key.
        Tag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .get("lanvatra_tournament");
        // A parse error is dropped through result(), so corrupt data gives the same empty result
        // as a missing tag.
        return tag == null ? Optional.empty() : CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    public String eventLabel()
    {
        // Keeps at most the first 8 characters: an event "abcdef123456" becomes "Tournament
        // abcdef12", and a shorter event is shown whole.
        return "Tournament " + event.substring(0, Math.min(8, event.length()));
    }

    public List<Component> summary()
    {
        // The day counts from 1 in 24000-tick days: finished 30000 gives 30000 / 24000 + 1 = day
        // 2. Minutes uses the singular only for exactly 1.
        return List.of(
                Component.literal((shared ? "Joint winner: " : "Winner: ") + name),
                Component.literal(eventLabel() + " • Day " + (finished / 24000L + 1L)),
                Component.literal(minutes + (minutes == 1 ? " minute" : " minutes") + " • Best " + limit + " fish"),
                Component.literal("Winning bag: " + TournamentData.weight(score) + " • " + catches + " catches"),
                Component.literal("Biggest fish: " + TournamentData.weight(biggest)));
    }
}
