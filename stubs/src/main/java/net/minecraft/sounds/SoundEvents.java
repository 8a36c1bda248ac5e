// Stand-in for Minecraft: net.minecraft.sounds.SoundEvents, the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent BARREL_CLOSE = register("block.barrel.close");
	public static final SoundEvent BARREL_OPEN = register("block.barrel.open");
	public static final SoundEvent BUCKET_EMPTY_FISH = register("item.bucket.empty_fish");
	public static final SoundEvent COD_AMBIENT = register("entity.cod.ambient");
	public static final SoundEvent COD_DEATH = register("entity.cod.death");
	public static final SoundEvent COD_FLOP = register("entity.cod.flop");
	public static final SoundEvent COD_HURT = register("entity.cod.hurt");
	public static final SoundEvent SALMON_FLOP = register("entity.salmon.flop");
	public static final SoundEvent FISHING_BOBBER_SPLASH = register("entity.fishing_bobber.splash");
	public static final SoundEvent WOOD_HIT = register("block.wood.hit");

	private SoundEvents() {
	}

	private static SoundEvent register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
