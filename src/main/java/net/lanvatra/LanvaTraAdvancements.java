/*
 * Grants fishing advancements, each looked up by an id under fishing/. register awards a fish
 * killed by a player's explosion. caught checks a single catch against several advancements, and
 * tournament rewards top-ranked players once a tournament is finished and not cancelled.
 */
package net.lanvatra;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.animal.fish.AbstractFish;

/** Grants fishing advancements. */
public final class LanvaTraAdvancements {
	public static void register() {
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			// The advancement counts only when explosion damage kills a fish and that damage is
			// credited to a server player.
			if (entity instanceof AbstractFish && source.is(DamageTypeTags.IS_EXPLOSION) && source.getEntity() instanceof ServerPlayer player)
				award(player, "fishing_with_dynamite");
		});
	}

	public static void award(ServerPlayer player, String name) {
		AdvancementHolder advancement = player.level().getServer().getAdvancements().get(LanvaTra.id("fishing/" + name));
		// Grants the criterion named earned, and does nothing when no advancement with that id is
		// loaded.
		if (advancement != null) player.getAdvancements().award(advancement, "earned");
	}

	public static void caught(ServerPlayer player, AbstractFish fish, String lure, boolean record, boolean released) {
		award(player, "first_catch");
		if (lure.equals("frog_lure")) award(player, "topwater");
		// FishTuning.bass returns false for a null species, and the && keeps FishBehavior.of from
		// running for fish that are not bass.
		if (FishTuning.bass(FishSpecies.of(fish)) && FishBehavior.of(fish).size().trophy()) award(player, "trophy_bass");
		if (FishSpecies.of(fish) == FishSpecies.MUSKIE) award(player, "muskie");
		if (record) award(player, "personal_best");
		if (released) award(player, "recapture");
	}

	public static void tournament(MinecraftServer server) {
		TournamentData tournament = TournamentNetworking.data(server);
		if (tournament.state().phase != TournamentData.Phase.FINISHED || tournament.state().cancelled) return;
		for (TournamentData.Row row : tournament.view(server.overworld().getGameTime()).rows())
			if (row.rank() == 1 && row.catches() > 0 && tournament.state().anglers.get(row.id()).bot == null) {
				ServerPlayer player = server.getPlayerList().getPlayer(UUID.fromString(row.id()));
				// Winners who are offline get no advancement.
				if (player != null) award(player, "tournament_win");
			}
	}
}
