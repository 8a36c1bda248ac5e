/*
 * Registers the mod's blocks, items, block entities, entities, menu and creative tabs with the
 * game's built-in registries, and hooks gameplay events. The static fields register in declaration
 * order during class initialization, so each block exists before the item and block entity type
 * that refer to it. The static block fills per-species maps that the lookup helpers and the
 * creative tab lambdas read later. onInitialize then registers recipe serializers, a sneak-use
 * handler for stringers, each subsystem's register call, a bait-drop hook on block breaking, the
 * mod's own tab and additions to three vanilla tabs.
 */
package net.lanvatra;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

/**
 * Fish On mod initializer: registers the mod's blocks, items, entities, creative tabs and event hooks.
 */
public final class LanvaTra implements ModInitializer {

    /**
     * Every registry id in the mod goes through this helper, so each entry shares the "lanvatra"
     * namespace. For example, id("worm") gives lanvatra:worm.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("lanvatra", path);
    }

    /** The Largemouth Bass mob. */
    public static final EntityType<BassEntity> BASS = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            id("largemouth_bass"),
            FabricEntityType.Builder.createMob(
                            BassEntity::new, MobCategory.WATER_AMBIENT, b -> b.defaultAttributes(BassEntity::createAttributes))
                    .sized(0.65F, 0.36F)
                    .clientTrackingRange(8)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("largemouth_bass"))));

    /**
     * Builds item properties that carry the item's registry key. Pass the same path to item() so
     * the key on the properties matches the id the item is registered under, as in item("worm",
     * new Item(properties("worm"))).
     */
    private static Item.Properties properties(String path) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(path)));
    }

    /**
     * Generic so callers keep the concrete item type. Registry.register returns the instance it
     * was given, so the field holds the registered object.
     */
    private static <T extends Item> T item(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, id(path), item);
    }

    /** The placeable tournament trophy block. */
    public static final Block TOURNAMENT_TROPHY = Registry.register(
            BuiltInRegistries.BLOCK,
            id("tournament_trophy"),
            new TournamentTrophyBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("tournament_trophy")))
                    .strength(1.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .pushReaction(PushReaction.IMMOVEABLE)));

    /** Item form of the tournament trophy block. */
    public static final Item TOURNAMENT_TROPHY_ITEM = item(
            "tournament_trophy",
            new TournamentTrophyItem(
                    TOURNAMENT_TROPHY,
                    properties("tournament_trophy").stacksTo(1).useBlockDescriptionPrefix()));

    /** Block entity for a placed tournament trophy. */
    public static final BlockEntityType<TournamentTrophyEntity> TOURNAMENT_TROPHY_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("tournament_trophy"),
            new BlockEntityType<>(TournamentTrophyEntity::new, Set.of(TOURNAMENT_TROPHY)));

    /** The fish mount block. */
    public static final Block FISH_MOUNT = Registry.register(BuiltInRegistries.BLOCK,
            id("fish_mount"),
            new FishMountBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("fish_mount"))).strength(1.0f)
                    .sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.POPPED)));

    /** Item form of the fish mount. */
    public static final Item FISH_MOUNT_ITEM = item("fish_mount", new BlockItem(FISH_MOUNT,
            properties("fish_mount").stacksTo(1).useBlockDescriptionPrefix()));

    /** Block entity for a placed fish mount. */
    public static final BlockEntityType<FishMountEntity> FISH_MOUNT_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("fish_mount"),
            new BlockEntityType<>(FishMountEntity::new, Set.of(FISH_MOUNT)));

    /** The stringer block. */
    public static final Block STRINGER = Registry.register(BuiltInRegistries.BLOCK,
            id("stringer"),
            new StringerBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id("stringer")))
                    .strength(1.0f).sound(SoundType.CHAIN).noOcclusion().noCollision()
                    .pushReaction(PushReaction.POPPED)));

    /** Item form of the stringer; carries its contents as a container component. */
    public static final Item STRINGER_ITEM = item("stringer", new StringerItem(STRINGER,
            properties("stringer").stacksTo(1).useBlockDescriptionPrefix()
                    .component(DataComponents.CONTAINER, ItemContainerContents.EMPTY)));

    /** Block entity for a placed stringer. */
    public static final BlockEntityType<StringerEntity> STRINGER_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("stringer"),
            new BlockEntityType<>(StringerEntity::new, Set.of(STRINGER)));

    /** The fishing journal. */
    public static final Item JOURNAL = item("journal", new JournalItem(properties("journal").stacksTo(1)));

    /** The sportsman rod. */
    public static final Item SPORTSMAN_ROD = item("sportsman_rod",
            new SportsmanRodItem(properties("sportsman_rod").durability(384).enchantable(1)));

    /** The saltwater rod, with twice the sportsman rod's durability. */
    public static final Item SALTWATER_ROD = item("saltwater_rod",
            new SportsmanRodItem(properties("saltwater_rod").durability(768).enchantable(1)));

    /** A raw fish fillet. */
    public static final Item RAW_FILLET = item("raw_fillet",
            new Item(properties("raw_fillet").food(new FoodProperties.Builder()
                    .nutrition(2).saturationModifier(0.1f).build())));

    /**
     * Restores far more than the raw fillet: nutrition 7 and saturation modifier 0.6, against 2
     * and 0.1.
     */
    public static final Item COOKED_FILLET = item("cooked_fillet",
            new Item(properties("cooked_fillet").food(new FoodProperties.Builder()
                    .nutrition(7).saturationModifier(0.6f).build())));

    /** The cutting board block. */
    public static final Block CUTTING_BOARD = Registry.register(BuiltInRegistries.BLOCK,
            id("cutting_board"),
            new CuttingBoardBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("cutting_board"))).strength(1.0f)
                    .sound(SoundType.WOOD).noOcclusion()));

    /**
     * Not limited to stacks of 1, unlike the other container-style block items here.
     */
    public static final Item CUTTING_BOARD_ITEM = item("cutting_board",
            new BlockItem(CUTTING_BOARD, properties("cutting_board").useBlockDescriptionPrefix()));

    /** Cut bait. */
    public static final Item CUT_BAIT = item("cut_bait", new Item(properties("cut_bait")));

    /** Heavy jig lure. */
    public static final Item HEAVY_JIG = item("heavy_jig", new Item(properties("heavy_jig")));

    /** Crankbait lure. */
    public static final Item CRANKBAIT = item("crankbait", new Item(properties("crankbait")));

    /** Trolling lure. */
    public static final Item TROLLING_LURE = item("trolling_lure", new Item(properties("trolling_lure")));

    /** Frog lure. */
    public static final Item FROG_LURE = item("frog_lure", new Item(properties("frog_lure")));

    /** Spinnerbait lure. */
    public static final Item SPINNERBAIT = item("spinnerbait", new Item(properties("spinnerbait")));

    /** Jig lure. */
    public static final Item JIG = item("jig", new Item(properties("jig")));

    /** The tackle box block. */
    public static final Block TACKLE_BOX = Registry.register(BuiltInRegistries.BLOCK,
            id("tackle_box"),
            new TackleBoxBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("tackle_box"))).strength(1.5f)
                    .sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.POPPED)));

    /**
     * Starts with an empty container component, the same default the stringer and livewell items
     * use.
     */
    public static final Item TACKLE_BOX_ITEM = item("tackle_box", new TackleBoxItem(TACKLE_BOX,
            properties("tackle_box").stacksTo(1).useBlockDescriptionPrefix()
                    .component(DataComponents.CONTAINER, ItemContainerContents.EMPTY)));

    /** The tackle table; shares the tackle box's block class and block entity type. */
    public static final Block TACKLE_TABLE = Registry.register(BuiltInRegistries.BLOCK,
            id("tackle_table"),
            new TackleBoxBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("tackle_table"))).strength(1.5f)
                    .sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.POPPED)));

    /**
     * Same class and empty container default as the tackle box item, bound to the tackle table
     * block instead.
     */
    public static final Item TACKLE_TABLE_ITEM = item("tackle_table", new TackleBoxItem(TACKLE_TABLE,
            properties("tackle_table").stacksTo(1).useBlockDescriptionPrefix()
                    .component(DataComponents.CONTAINER, ItemContainerContents.EMPTY)));

    /**
     * One block entity type serves both the tackle box and the tackle table. It is declared after
     * both blocks, so Set.of receives two non-null, already registered blocks; Set.of throws on a
     * null element.
     */
    public static final BlockEntityType<TackleBoxEntity> TACKLE_BOX_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("tackle_box"),
            new BlockEntityType<>(TackleBoxEntity::new, Set.of(TACKLE_BOX, TACKLE_TABLE)));

    /**
     * The menu type builds its menus through the TackleBoxMenu constructor reference. With the
     * default feature flags it needs no experimental feature to be enabled.
     */
    public static final MenuType<ChestMenu> TACKLE_BOX_MENU =
            Registry.register(BuiltInRegistries.MENU, id("tackle_box"), new MenuType<>(TackleBoxMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /** The tournament board block. */
    public static final Block TOURNAMENT_BOARD = Registry.register(BuiltInRegistries.BLOCK,
            id("tournament_board"),
            new TournamentBoardBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, id("tournament_board"))).strength(2.5f)
                    .sound(SoundType.WOOD).noOcclusion()));

    /**
     * Default stack size, like the cutting board item.
     */
    public static final Item TOURNAMENT_BOARD_ITEM = item("tournament_board",
            new BlockItem(TOURNAMENT_BOARD, properties("tournament_board").useBlockDescriptionPrefix()));

    /**
     * Bound only to the tournament board block, so only that block gets this block entity type.
     */
    public static final BlockEntityType<TournamentBoardEntity> TOURNAMENT_BOARD_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("tournament_board"),
            new BlockEntityType<>(TournamentBoardEntity::new, Set.of(TOURNAMENT_BOARD)));

    /** Worm bait; can drop when dirt is broken. */
    public static final Item WORM = item("worm", new Item(properties("worm")));

    /** Grub bait; can drop when logs or leaves are broken. */
    public static final Item GRUB = item("grub", new Item(properties("grub")));

    /** Holds a Largemouth Bass, so one can be carried and released. */
    public static final Item BASS_BUCKET = item("bass_bucket",
            new MobBucketItem(BASS, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, properties("bass_bucket").stacksTo(1)));

    /** The Largemouth Bass trophy. */
    public static final Item TROPHY = item("bass_trophy", new Item(properties("bass_trophy").stacksTo(1)));

    /**
     * The Largemouth Bass spawn egg, tied to the BASS entity type.
     */
    public static final Item SPAWN_EGG = item("bass_spawn_egg",
            new SpawnEggItem(properties("bass_spawn_egg").spawnEgg(BASS)));

    /** Entity type per species with its own mob; Largemouth Bass uses the {@link #BASS} entity type. */
    public static final Map<FishSpecies, EntityType<BassEntity>> FISH_TYPES = new EnumMap<>(FishSpecies.class);

    /**
     * Holds only Largemouth Bass and custom species, which are the only ones the static block
     * gives a bucket. EnumMap iterates in enum declaration order, so the creative tabs list
     * buckets in that order, not in insertion order.
     */
    private static final Map<FishSpecies, Item> BUCKETS = new EnumMap<>(FishSpecies.class);
    /**
     * Filled for the same species as BUCKETS and listed in the same enum order.
     */
    private static final Map<FishSpecies, Item> EGGS = new EnumMap<>(FishSpecies.class);
    /**
     * Ends up with an entry for every species, because the loop below adds one for each species
     * except Largemouth Bass, which is put here directly.
     */
    private static final Map<FishSpecies, Item> TROPHIES = new EnumMap<>(FishSpecies.class);

    static {
        // Largemouth Bass is the base fish and reuses the registered entity type.
        FISH_TYPES.put(FishSpecies.LARGEMOUTH_BASS, BASS);
        // Largemouth Bass uses the items registered above instead of items built from its species
        // id.
        BUCKETS.put(FishSpecies.LARGEMOUTH_BASS, BASS_BUCKET);
        EGGS.put(FishSpecies.LARGEMOUTH_BASS, SPAWN_EGG);
        TROPHIES.put(FishSpecies.LARGEMOUTH_BASS, TROPHY);

        // Every other species gets a trophy; custom species also get an entity, bucket and spawn egg.
        for (FishSpecies species : FishSpecies.values()) {
            // The species id is the base for every id the loop registers. For an id p, it
            // registers p_trophy, and for a custom species also the entity p, p_bucket and
            // p_spawn_egg.
            String path = species.id;
            // Largemouth Bass already has its entries, which were put in the maps above. Without
            // this skip the loop would register a second trophy item for it and replace its
            // TROPHIES entry.
            if (species == FishSpecies.LARGEMOUTH_BASS) continue;
            TROPHIES.put(species, item(path + "_trophy", new Item(properties(path + "_trophy").stacksTo(1))));
            // Species that are not custom stop after the trophy. They have no entry in FISH_TYPES,
            // BUCKETS or EGGS, so bucket(species) returns null for them.
            if (!species.custom()) continue;
            // Each custom species gets its own entity type built on BassEntity, with the same
            // hitbox, tracking range and attributes as BASS.
            EntityType<BassEntity> type = Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    id(path),
                    FabricEntityType.Builder.createMob(BassEntity::new, MobCategory.WATER_AMBIENT,
                                    b -> b.defaultAttributes(BassEntity::createAttributes))
                            .sized(0.65F, 0.36F)
                            .clientTrackingRange(8)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE, id(path))));
            // Records the new type so other code can look up a custom species' mob through
            // FISH_TYPES.
            FISH_TYPES.put(species, type);
            // The bucket releases this species' own entity type into water, using the vanilla
            // fish-bucket emptying sound.
            BUCKETS.put(species, item(path + "_bucket", new MobBucketItem(
                    type, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, properties(path + "_bucket").stacksTo(1))));
            // The spawn egg is tied to the species' own entity type, not to BASS.
            EGGS.put(species, item(path + "_spawn_egg", new SpawnEggItem(properties(path + "_spawn_egg").spawnEgg(type))));
        }
    }

    /** The tournament angler entity. */
    public static final EntityType<TournamentAngler> TOURNAMENT_ANGLER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            id("tournament_angler"),
            FabricEntityType.Builder.createMob(TournamentAngler::new, MobCategory.MISC,
                            b -> b.defaultAttributes(TournamentAngler::attributes))
                    .sized(0.6f, 1.8f).clientTrackingRange(12).updateInterval(2)
                    .noSave().noSummon().fireImmune().noLootTable()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("tournament_angler"))));

    /** Minnow bait. */
    public static final Item MINNOW = item("minnow", new Item(properties("minnow")));
    /** The minnow net. */
    public static final Item MINNOW_NET = item("minnow_net",
            new MinnowNetItem(properties("minnow_net").durability(128)));
    /** Fly-fishing tackle. */
    public static final Item FLY = item("fly", new Item(properties("fly")));
    /**
     * Same durability and enchantability as the sportsman rod.
     */
    public static final Item FLY_ROD = item("fly_rod",
            new FlyRodItem(properties("fly_rod").durability(384).enchantable(1)));
    /** The ice fishing rod. */
    public static final Item ICE_ROD = item("ice_rod", new Item(properties("ice_rod").stacksTo(1)));

    /** The ice auger. */
    public static final Item AUGER = item("auger", new Item(properties("auger").stacksTo(1)));

    /** The minnow mob. */
    public static final EntityType<MinnowEntity> MINNOW_ENTITY = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            id("minnow"),
            FabricEntityType.Builder.createMob(
                            MinnowEntity::new, MobCategory.WATER_AMBIENT,
                            b -> b.defaultAttributes(AbstractFish::createAttributes))
                    .sized(0.25f, 0.15f)
                    .clientTrackingRange(6)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("minnow"))));

    /** The livewell block. */
    public static final Block LIVEWELL = Registry.register(BuiltInRegistries.BLOCK,
            id("livewell"),
            new LivewellBlock(blockProperties("livewell")));
    /**
     * Starts with an empty container component, as the tackle box and stringer items do.
     */
    public static final Item LIVEWELL_ITEM = item("livewell", new LivewellItem(LIVEWELL,
            properties("livewell").stacksTo(1).useBlockDescriptionPrefix()
                    .component(DataComponents.CONTAINER, ItemContainerContents.EMPTY)));
    /**
     * Bound only to the livewell block.
     */
    public static final BlockEntityType<LivewellEntity> LIVEWELL_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, id("livewell"),
            new BlockEntityType<>(LivewellEntity::new, Set.of(LIVEWELL)));

    /** A hole in the ice; unbreakable and drops nothing. */
    public static final Block ICE_HOLE = Registry.register(BuiltInRegistries.BLOCK,
            id("ice_hole"),
            new IceHoleBlock(blockProperties("ice_hole").noCollision().replaceable()
                    .strength(-1f).noLootTable()));
    /**
     * The ice hole has a block entity type but no item, so it can only be placed by code.
     */
    public static final BlockEntityType<IceHoleEntity> ICE_HOLE_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, id("ice_hole"),
            new BlockEntityType<>(IceHoleEntity::new, Set.of(ICE_HOLE)));
    /** The tip-up block. */
    public static final Block TIP_UP = Registry.register(BuiltInRegistries.BLOCK,
            id("tip_up"),
            new TipUpBlock(blockProperties("tip_up").noCollision()));
    /**
     * A plain Item rather than a BlockItem, unlike most block items here.
     */
    public static final Item TIP_UP_ITEM = item("tip_up", new Item(properties("tip_up")));
    /**
     * Bound only to the tip-up block.
     */
    public static final BlockEntityType<TipUpEntity> TIP_UP_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, id("tip_up"),
            new BlockEntityType<>(TipUpEntity::new, Set.of(TIP_UP)));

    /**
     * Shared base for the livewell, ice hole and tip-up blocks: strength 1.5 and no occlusion. It
     * is a static method, so the field initializers above can call it even though it is declared
     * later. Callers chain further settings after it, and a later call wins; the ice hole's
     * strength(-1f) replaces the 1.5 set here.
     */
    private static BlockBehaviour.Properties blockProperties(String path) {
        return BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, id(path)))
                .strength(1.5f).noOcclusion();
    }

    /** The bucket item holding {@code species}. */
    public static Item bucket(FishSpecies species) {
        // Returns null for any species with no bucket, which is every species that is neither
        // Largemouth Bass nor custom.
        return BUCKETS.get(species);
    }

    /** The trophy item for {@code species}. */
    public static Item trophy(FishSpecies species) {
        // Never null for a FishSpecies value, since TROPHIES gets an entry for every species.
        return TROPHIES.get(species);
    }

    /** Whether {@code stack} is any Fish On trophy. */
    public static boolean isTrophy(ItemStack stack) {
        // Scans every trophy item and compares it with the stack's item, so the cost grows with
        // the number of species.
        return TROPHIES.containsValue(stack.getItem());
    }

    /** The species a trophy stack commemorates. */
    public static FishSpecies trophySpecies(ItemStack stack) {
        // Walks trophies in enum order and returns on the first match. Each trophy is a separate
        // item, so at most one entry can match.
        for (Map.Entry<FishSpecies, Item> e : TROPHIES.entrySet()) {
            if (stack.is(e.getValue())) return e.getKey();
        }
        // A stack that is not a trophy also lands here, so the result alone does not tell it apart
        // from a real Largemouth Bass trophy; isTrophy does.
        return FishSpecies.LARGEMOUTH_BASS;
    }

    /**
     * Runs on an instance of this class, so class initialization has finished and every static
     * field above is registered before this body starts.
     */
    @Override
    public void onInitialize() {
        // The upgrade recipe serializer is registered under lanvatra:sportsman_upgrade; recipe
        // data refers to it by that id.
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("sportsman_upgrade"), SportsmanRecipe.SERIALIZER);
        // The fish mount recipe serializer shares its id path with the fish mount block and block
        // entity, but it lives in a separate registry.
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("fish_mount"), FishMountRecipe.SERIALIZER);
        // Sneak-right-clicking a stringer with the main hand picks it up.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Off-hand uses and uses without sneaking return PASS, which leaves the interaction to
            // other handlers and to normal block use.
            if (hand != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()) {
                return InteractionResult.PASS;
            }
            // Reads the block at the clicked position, so sneak-clicking any other block is left
            // to normal handling.
            if (!world.getBlockState(hit.getBlockPos()).is(STRINGER)) {
                return InteractionResult.PASS;
            }
            // The stringer's own pickup logic decides the interaction result, so this handler adds
            // no behavior of its own beyond routing the click.
            return StringerBlock.pickup(world, hit.getBlockPos(), player);
        });

        // Each subsystem registers its own hooks here. These calls run once per game start, inside
        // onInitialize.
        FlyCasting.register();
        FishingSounds.register();
        LanvaTraAdvancements.register();
        CatchNetworking.register();
        JournalNetworking.register();
        FightNetworking.register();
        TournamentNetworking.register();
        TournamentAnglers.register();
        TournamentTrophyNetworking.register();
        ShoreWorldgen.register();
        BassSpawning.register();

        // Ambient particle and water ambience hooks, registered after the spawning setup.
        AmbientParticles.register();
        WaterAmbience.register();
        // Outside creative, breaking dirt can drop a worm; logs and leaves can drop a grub.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, be) -> {
            // Creative-mode breaking never rolls for bait.
            if (player.isCreative()) return;
            // nextInt(12) returns 0 to 11, so a dirt-tagged block drops a worm 1 time in 12, about
            // 8.3%. Because of the else-if, a block in the dirt tag never rolls for a grub, and at
            // most one bait drops per break.
            if (state.is(BlockTags.DIRT) && world.getRandom().nextInt(12) == 0) {
                // Spawns the worm as an item entity at the broken block's position.
                Block.popResource(world, pos, new ItemStack(WORM));
            } else if ((state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)) && world.getRandom().nextInt(24) == 0) {
                Block.popResource(world, pos, new ItemStack(GRUB));
            }
        });

        // The mod's own tab uses the sportsman rod as its icon and a translatable title key.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("lanvatra"),
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.lanvatra"))
                        .icon(() -> new ItemStack(SPORTSMAN_ROD))
                        .displayItems((context, output) -> {
                            // The array fixes the display order: journal, rods, baits and lures,
                            // then containers and stations, then the fillets.
                            for (Item gear : new Item[] { JOURNAL,
                                    SPORTSMAN_ROD, SALTWATER_ROD, FLY_ROD,
                                    WORM, GRUB, MINNOW, CUT_BAIT, FROG_LURE, SPINNERBAIT,
                                    JIG, HEAVY_JIG, CRANKBAIT, FLY, MINNOW_NET,
                                    TACKLE_BOX_ITEM, LIVEWELL_ITEM, STRINGER_ITEM,
                                    CUTTING_BOARD_ITEM, TOURNAMENT_BOARD_ITEM,
                                    RAW_FILLET, COOKED_FILLET }) {
                                output.accept(gear);
                            }
                            // Buckets and spawn eggs are added after the fixed gear in enum order,
                            // so new custom species show up here without changes to the list
                            // above.
                            BUCKETS.values().forEach(output::accept);
                            EGGS.values().forEach(output::accept);
                        })
                        .build());

        // Fish On gear turns up in the matching vanilla tabs too, not only the mod's own.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> {
                    // Vanilla tab additions are split by kind: gear and buckets go to Tools and
                    // Utilities, the fillets to Food and Drinks, and the eggs to Spawn Eggs.
                    entries.accept(FLY_ROD);
                    entries.accept(FLY);
                    entries.accept(MINNOW);
                    entries.accept(MINNOW_NET);
                    entries.accept(LIVEWELL_ITEM);
                    entries.accept(JOURNAL);
                    entries.accept(SPORTSMAN_ROD);
                    entries.accept(SALTWATER_ROD);
                    entries.accept(CUT_BAIT);
                    entries.accept(HEAVY_JIG);
                    entries.accept(CRANKBAIT);
                    entries.accept(TACKLE_BOX_ITEM);
                    entries.accept(STRINGER_ITEM);
                    entries.accept(CUTTING_BOARD_ITEM);
                    entries.accept(TOURNAMENT_BOARD_ITEM);
                    entries.accept(FROG_LURE);
                    entries.accept(SPINNERBAIT);
                    entries.accept(JIG);
                    entries.accept(WORM);
                    entries.accept(GRUB);
                    // Adds every bucket in BUCKETS, including the ones for custom species, after
                    // the fixed gear entries.
                    BUCKETS.values().forEach(entries::accept);
                });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FOOD_AND_DRINKS)
                .register(entries -> {
                    // The fillets go to the food tab only, not to the tools tab.
                    entries.accept(RAW_FILLET);
                    entries.accept(COOKED_FILLET);
                });
        // Adds every egg in EGGS, Largemouth Bass and each custom species, to the vanilla spawn
        // egg tab.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS)
                .register(entries -> EGGS.values().forEach(entries::accept));
    }
}
