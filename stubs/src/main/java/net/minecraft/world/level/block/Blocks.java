// Stand-in for Minecraft: the vanilla blocks the mod uses, registered under minecraft:.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Many entries are plain Block here where Minecraft uses a subclass, so they lack its states and
 * behaviour: the slabs have no slab type, and sand does not fall.
 */
public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().air().noCollision().replaceable().noLootTable()));
	public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollision().replaceable().strength(100.0F).noLootTable()));
	public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
	public static final Block ANDESITE = register("andesite", new Block(Properties.of().strength(1.5F, 6.0F)));
	public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(2.0F, 6.0F)));
	public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRASS)));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS)));
	public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5F).sound(SoundType.GRASS)));
	public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5F)));
	public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
	public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F)));
	/**
	 * Plain blocks here, while Minecraft gives seagrass, tall seagrass, kelp and kelp plant their
	 * own classes, with states such as kelp's age and tall seagrass's half.
	 */
	public static final Block SEAGRASS = register("seagrass", underwater(Properties.of().noCollision().replaceable().sound(SoundType.GRASS)));
	public static final Block TALL_SEAGRASS = register("tall_seagrass", underwater(Properties.of().noCollision().replaceable().sound(SoundType.GRASS)));
	public static final Block KELP = register("kelp", underwater(Properties.of().noCollision().replaceable().sound(SoundType.GRASS)));
	public static final Block KELP_PLANT = register("kelp_plant", underwater(Properties.of().noCollision().replaceable().sound(SoundType.GRASS)));
	public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(Properties.of().strength(2.0F, 6.0F).sound(SoundType.WOOD)));
	public static final Block LEVER = register("lever", new LeverBlock(Properties.of().noCollision().strength(0.5F)));
	/**
	 * A plain block here, not Minecraft's lily pad class, which needs water below to stay.
	 */
	public static final Block LILY_PAD = register("lily_pad", new Block(Properties.of().sound(SoundType.GRASS).noOcclusion()));
	public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block OAK_SLAB = register("oak_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block BIRCH_LOG = register("birch_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block BIRCH_SLAB = register("birch_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block SPRUCE_LOG = register("spruce_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block SPRUCE_LEAVES = register("spruce_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block SPRUCE_SLAB = register("spruce_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block JUNGLE_SLAB = register("jungle_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block ACACIA_LOG = register("acacia_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block ACACIA_LEAVES = register("acacia_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block ACACIA_SLAB = register("acacia_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block DARK_OAK_LOG = register("dark_oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block DARK_OAK_SLAB = register("dark_oak_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block MANGROVE_LOG = register("mangrove_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block MANGROVE_LEAVES = register("mangrove_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block MANGROVE_SLAB = register("mangrove_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block CHERRY_LOG = register("cherry_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block CHERRY_SLAB = register("cherry_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block PALE_OAK_LOG = register("pale_oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
	public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block PALE_OAK_SLAB = register("pale_oak_slab", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));

	private Blocks() {
	}

	/** A water plant: always stands in a water source. */
	private static Block underwater(Properties properties) {
		return new Block(properties) {
			@Override
			protected FluidState getFluidState(BlockState state) {
				return Fluids.WATER.getSource(false);
			}
		};
	}

	private static Block register(String path, Block block) {
		block.properties().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)));
		// The id goes into the properties after the block is built, where Minecraft needs it set
		// before construction.
		return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
	}
}
