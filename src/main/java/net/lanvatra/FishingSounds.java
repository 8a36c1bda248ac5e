/*
 * Defines three custom sound events and registers them under their own ids in the sound event
 * registry. reel and drag play at the player's position, raised by one block, and only when the
 * tick count is a multiple of 5.
 */
package net.lanvatra;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Fishing sound events, played at the player every fifth tick. */
public final class FishingSounds {
	public static final SoundEvent REEL = SoundEvent.createVariableRangeEvent(LanvaTra.id("reel_click"));
	public static final SoundEvent DRAG = SoundEvent.createVariableRangeEvent(LanvaTra.id("drag_run"));
	public static final SoundEvent FLY = SoundEvent.createVariableRangeEvent(LanvaTra.id("fly_cast"));
	public static void register() { Registry.register(BuiltInRegistries.SOUND_EVENT, FLY.location(), FLY); Registry.register(BuiltInRegistries.SOUND_EVENT, REEL.location(), REEL); Registry.register(BuiltInRegistries.SOUND_EVENT, DRAG.location(), DRAG); }
	/**
	 * Passing null as the excluded player sends the sound to everyone nearby, including this
	 * player. The pitch varies randomly between 0.94 and 1.06.
	 */
	public static void reel(ServerLevel level, Player player, int ticks) { if (ticks % 5 == 0) level.playSound(null, player.getX(), player.getY() + 1D, player.getZ(), REEL, SoundSource.PLAYERS, .28F, .94F + level.getRandom().nextFloat() * .12F); }
	/**
	 * Volume and pitch rise with tension. For example, a tension of 1 gives a volume of 0.36 and a
	 * pitch of 1.1.
	 */
	public static void drag(ServerLevel level, Player player, int ticks, float tension) { if (ticks % 5 == 0) level.playSound(null, player.getX(), player.getY() + 1D, player.getZ(), DRAG, SoundSource.PLAYERS, .23F + tension * .13F, 1F + tension * .1F); }
}
