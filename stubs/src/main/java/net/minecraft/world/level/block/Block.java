// Stand-in for Minecraft: a block type with its states.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_KNOWN_SHAPE = 16;
	public static final int UPDATE_SUPPRESS_DROPS = 32;
	public static final int UPDATE_ALL = 3;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(values -> new BlockState(this, values));
		registerDefaultState(stateDefinition.any());
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		defaultBlockState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultBlockState;
	}

	public StateDefinition<Block, BlockState> getStateDefinition() {
		return stateDefinition;
	}

	/** A shape from pixel coordinates (0..16). */
	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
	}

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		return state;
	}

	/** After a player broke the block: its drops, unless the player prevents them. */
	public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
		// Minecraft also awards the mined-block stat and food exhaustion before dropping; this
		// stub only drops.
		dropResources(state, level, pos, blockEntity, player, tool);
	}

	/**
	 * The block's loot table, read from data/<ns>/loot_table/blocks/<path>.json: item entries, with
	 * the set_count and copy_components (from the block entity) functions.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
		// Reads the table's JSON straight from the classpath, not from Minecraft's loot table
		// registry. Conditions, the tool, the breaker and randomness are ignored, so every item
		// entry in every pool drops on each roll.
		List<ItemStack> drops = new ArrayList<>();
		Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		if (state.getBlock().properties.noLootTable || id == null) return drops;
		String file = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
		InputStream in = Block.class.getClassLoader().getResourceAsStream(file);
		if (in == null) return drops;
		JsonObject table;
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			table = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (!table.has("pools")) return drops;
		for (JsonElement pool : table.getAsJsonArray("pools")) {
			JsonObject p = pool.getAsJsonObject();
			// A rolls value that is not a plain number counts as 1 here, where Minecraft samples
			// it as a number provider.
			int rolls = p.has("rolls") && p.get("rolls").isJsonPrimitive() ? p.get("rolls").getAsInt() : 1;
			for (int roll = 0; roll < rolls; roll++) {
				for (JsonElement entry : p.getAsJsonArray("entries")) {
					JsonObject e = entry.getAsJsonObject();
					// Entries of other types, such as alternatives or tags, are skipped rather
					// than expanded.
					if (!e.get("type").getAsString().endsWith("item")) continue;
					Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(e.get("name").getAsString()));
					if (item == null) continue;
					ItemStack stack = new ItemStack(item);
					if (e.has("functions")) {
						for (JsonElement f : e.getAsJsonArray("functions")) {
							JsonObject fn = f.getAsJsonObject();
							String name = fn.get("function").getAsString();
							if (name.endsWith("set_count")) {
								// Only a constant count is read, where Minecraft also accepts
								// random count providers.
								stack.setCount(fn.get("count").getAsInt());
							} else if (name.endsWith("copy_components") && blockEntity != null) {
								DataComponentMap components = blockEntity.collectComponents();
								for (JsonElement include : fn.getAsJsonArray("include")) {
									DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(include.getAsString()));
									if (type != null && components.has(type)) stack.set(type, components.get(type));
								}
							}
						}
					}
					drops.add(stack);
				}
			}
		}
		return drops;
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
		if (level instanceof ServerLevel server) {
			for (ItemStack stack : getDrops(state, server, pos, blockEntity, breaker, tool)) popResource(level, pos, stack);
		}
	}

	/** Drops the stack as an item entity near the middle of the block (server only). */
	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		if (level.isClientSide() || stack.isEmpty()) return;
		double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
		double y = pos.getY() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5 - 0.125;
		double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		item.setPickUpDelay(10);
		level.addFreshEntity(item);
	}

	@Override
	public Item asItem() {
		return Item.byBlock(this);
	}

	public String getDescriptionId() {
		Identifier id = BuiltInRegistries.BLOCK.getKey(this);
		return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public MutableComponent getName() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.BLOCK.getKey(this);
		return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
	}
}
