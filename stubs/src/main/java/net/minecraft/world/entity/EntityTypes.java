// Stand-in for Minecraft: the vanilla entity types the mod and the host use.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

/**
 * Holds only seven vanilla types here, whereas Minecraft declares every vanilla type as a constant
 * on EntityType itself.
 */
public final class EntityTypes {
	public static final EntityType<Cod> COD = register("cod", EntityType.Builder.of(Cod::new, MobCategory.WATER_AMBIENT).sized(0.5F, 0.3F).clientTrackingRange(4));
	public static final EntityType<Salmon> SALMON = register("salmon", EntityType.Builder.of(Salmon::new, MobCategory.WATER_AMBIENT).sized(0.7F, 0.4F).clientTrackingRange(4));
	/**
	 * Squid is a plain anonymous WaterAnimal here, not Minecraft's own squid class, so it has no
	 * squid behaviour.
	 */
	public static final EntityType<WaterAnimal> SQUID = register("squid", EntityType.Builder.<WaterAnimal>of((type, level) -> new WaterAnimal(type, level) {
	}, MobCategory.WATER_CREATURE).sized(0.8F, 0.8F).clientTrackingRange(8));
	// Players are never made by their type.
	public static final EntityType<Player> PLAYER = register("player", EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).noSave().noSummon().clientTrackingRange(32).updateInterval(2));
	public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", EntityType.Builder.<FishingHook>of(FishingHook::new, MobCategory.MISC).sized(0.25F, 0.25F).noSave().noSummon().clientTrackingRange(4).updateInterval(5));
	public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", EntityType.Builder.<ItemFrame>of(ItemFrame::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(10).updateInterval(Integer.MAX_VALUE));
	public static final EntityType<ItemEntity> ITEM = register("item", EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(6).updateInterval(20));

	static {
		DefaultAttributes.put(COD, AbstractFish.createAttributes().build());
		DefaultAttributes.put(SALMON, AbstractFish.createAttributes().build());
		DefaultAttributes.put(SQUID, Mob.createMobAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH, 10.0).build());
		DefaultAttributes.put(PLAYER, Player.createAttributes().build());
	}

	private EntityTypes() {
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
	}
}
