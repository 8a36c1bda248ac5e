// Stand-in for Minecraft: net.minecraft.world.item.Items, the vanilla items the mod names.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Items {
	public static final Item AIR = register("air", Item::new);
	public static final Item BUCKET = register("bucket", p -> new Item(p.stacksTo(16)));
	/**
	 * A plain item here, so it cannot be poured, unlike Minecraft's water bucket.
	 */
	public static final Item WATER_BUCKET = register("water_bucket", p -> new Item(p.stacksTo(1)));
	public static final Item FISHING_ROD = register("fishing_rod", p -> new FishingRodItem(p.durability(64).enchantable(1)));
	public static final Item OAK_SLAB = register("oak_slab", p -> new BlockItem(Blocks.OAK_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item SPRUCE_SLAB = register("spruce_slab", p -> new BlockItem(Blocks.SPRUCE_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item BIRCH_SLAB = register("birch_slab", p -> new BlockItem(Blocks.BIRCH_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item JUNGLE_SLAB = register("jungle_slab", p -> new BlockItem(Blocks.JUNGLE_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item ACACIA_SLAB = register("acacia_slab", p -> new BlockItem(Blocks.ACACIA_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item DARK_OAK_SLAB = register("dark_oak_slab", p -> new BlockItem(Blocks.DARK_OAK_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item MANGROVE_SLAB = register("mangrove_slab", p -> new BlockItem(Blocks.MANGROVE_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item CHERRY_SLAB = register("cherry_slab", p -> new BlockItem(Blocks.CHERRY_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item PALE_OAK_SLAB = register("pale_oak_slab", p -> new BlockItem(Blocks.PALE_OAK_SLAB, p.useBlockDescriptionPrefix()));
	public static final Item IRON_INGOT = register("iron_ingot", Item::new);
	public static final Item PRISMARINE_SHARD = register("prismarine_shard", Item::new);
	public static final Item STRING = register("string", Item::new);
	/**
	 * Crafting table, furnace, smoker and campfire are plain items tied to no block, so unlike
	 * Minecraft's block items they place nothing.
	 */
	public static final Item CRAFTING_TABLE = register("crafting_table", p -> new Item(p.useBlockDescriptionPrefix()));
	public static final Item FURNACE = register("furnace", p -> new Item(p.useBlockDescriptionPrefix()));
	public static final Item SMOKER = register("smoker", p -> new Item(p.useBlockDescriptionPrefix()));
	public static final Item CAMPFIRE = register("campfire", p -> new Item(p.useBlockDescriptionPrefix()));
	public static final Item COD_BUCKET = register("cod_bucket", p -> new MobBucketItem(EntityTypes.COD, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, p.stacksTo(1)));
	public static final Item SALMON_BUCKET = register("salmon_bucket", p -> new MobBucketItem(EntityTypes.SALMON, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, p.stacksTo(1)));
	/**
	 * Plain items here, so these two buckets release no fish, unlike Minecraft's mob buckets.
	 */
	public static final Item PUFFERFISH_BUCKET = register("pufferfish_bucket", p -> new Item(p.stacksTo(1)));
	public static final Item TROPICAL_FISH_BUCKET = register("tropical_fish_bucket", p -> new Item(p.stacksTo(1)));

	private Items() {
	}

	private static Item register(String name, Function<Item.Properties, Item> factory) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
	}
}
