// Stand-in for Minecraft: a level: a map of positions to block states, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level implements LevelReader, ScheduledTickAccess {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	private static final int MIN_Y = -64;
	private static final int MAX_Y = 319;

	public final RandomSource random = RandomSource.create();
	private final boolean clientSide;
	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	/** Highest y ever written per column (x, z), so height scans start there. */
	private final Map<Long, Integer> columnTops = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	protected long gameTime;
	protected long dayTime;
	protected boolean raining;
	protected boolean thundering;
	private Difficulty difficulty = Difficulty.NORMAL;
	private final DamageSources damageSources = new DamageSources();
	/** What the level showed and played, for the client mirror and tests to read. */
	public final List<ParticleRecord> particles = new ArrayList<>();
	public final List<SoundRecord> sounds = new ArrayList<>();
	/** Positions whose block was sent to clients since the mirror last looked (it clears them). */
	public final Set<BlockPos> blockUpdates = new LinkedHashSet<>();
	public final List<EntityEventRecord> entityEvents = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public record ParticleRecord(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
	}

	public record SoundRecord(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public record EntityEventRecord(Entity entity, byte event) {
	}

	private record ScheduledTick(BlockPos pos, Object type, long due) {
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public RandomSource getRandom() {
		return random;
	}

	public long getGameTime() {
		return gameTime;
	}
	public void setDayTime(long time) {
		dayTime = time;
	}

	/** The overworld's time of day (ticks since the world began, days included). */
	public long getOverworldClockTime() {
		return dayTime;
	}

	public MinecraftServer getServer() {
		// Always null here, even on a server level; Minecraft's server level returns its server.
		return null;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isThundering() {
		return raining && thundering;
	}

	/** Rain falls here: it rains, the sky is open above, and the biome is warm enough for rain. */
	public boolean isRainingAt(BlockPos pos) {
		// Only the biome's base temperature counts here; Minecraft asks the biome for its
		// precipitation at pos, so dry biomes never rain and cold heights get snow.
		return isRaining() && canSeeSky(pos) && getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY()
				&& getBiome(pos).value().getBaseTemperature() >= 0.15F;
	}

	// Blocks

	@Override
	public int getSeaLevel() {
		// Fixed at 63 for every dimension here; Minecraft reads the sea level from the level's
		// generator settings.
		return 63;
	}

	@Override
	public int getMinY() {
		// Every dimension spans y -64 to 319 here; Minecraft takes the range from the dimension
		// type.
		return MIN_Y;
	}

	@Override
	public int getMaxY() {
		return MAX_Y;
	}

	/** Every chunk of the level is loaded. */
	@Override
	public boolean hasChunkAt(BlockPos pos) {
		return true;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		return state != null ? state : Blocks.AIR.defaultBlockState();
	}

	@Override
	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	/**
	 * Writes the state: the old block entity gets its removal side effects and goes, a block entity
	 * block gets a new one, onPlace runs, and neighbours update their shapes.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos)) return false;
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		boolean blockChanged = old.getBlock() != state.getBlock();
		BlockEntity oldEntity = blockEntities.get(pos);
		if (blockChanged && oldEntity != null && !clientSide) oldEntity.preRemoveSideEffects(pos, old);
		if (state.isAir()) blocks.remove(pos);
		else {
			blocks.put(pos, state);
			columnTops.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
		}
		if (blockChanged) {
			if (oldEntity != null) {
				oldEntity.setRemoved();
				blockEntities.remove(pos);
			}
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity created = entityBlock.newBlockEntity(pos, state);
				if (created != null) setBlockEntity(created);
			}
		} else if (oldEntity != null) {
			oldEntity.setBlockState(state);
		}
		if (!clientSide) state.onPlace(this, pos, old, false);
		// Recorded whatever the flags; Minecraft sends a change to clients only when
		// UPDATE_CLIENTS is set.
		sendBlockUpdated(pos, old, state, flags);
		// Only shape updates reach the neighbours here; Minecraft also calls neighborChanged on
		// them when UPDATE_NEIGHBORS is set.
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags, recursionLeft - 1);
		return true;
	}

	private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		for (Direction direction : Direction.values()) {
			BlockPos neighbour = pos.relative(direction);
			BlockState there = getBlockState(neighbour);
			BlockState updated = there.updateShape(this, this, neighbour, direction.getOpposite(), pos, state, random);
			if (updated == there) continue;
			if (updated.isAir() && !there.isAir()) destroyBlock(neighbour, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
			else setBlock(neighbour, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
		}
	}

	/** Removes the block, leaving its water behind if it held a source. */
	public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
		// movedByPiston is ignored here; Minecraft adds the UPDATE_MOVE_BY_PISTON flag when it is
		// true.
		return setBlock(pos, leftBehind(pos), Block.UPDATE_ALL);
	}

	public boolean destroyBlock(BlockPos pos, boolean drop) {
		return destroyBlock(pos, drop, null, 512);
	}

	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		// No break particles or sound are recorded here; Minecraft also fires the block-break
		// level event for every block but fire.
		if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
		return setBlock(pos, leftBehind(pos), Block.UPDATE_ALL, recursionLeft);
	}

	private BlockState leftBehind(BlockPos pos) {
		return getFluidState(pos).createLegacyBlock();
	}

	/** Whether a neighbour sends a redstone signal into pos: a source's own, or a solid block's that a source powers. */
	public boolean hasNeighborSignal(BlockPos pos) {
		for (Direction direction : Direction.values()) {
			if (getSignal(pos.relative(direction), direction) > 0) return true;
		}
		return false;
	}

	private int getSignal(BlockPos pos, Direction direction) {
		BlockState state = getBlockState(pos);
		// Rendering solid decides here whether a block conducts power; Minecraft asks the state
		// isRedstoneConductor instead.
		if (!state.isSolidRender()) return state.getSignal(this, pos, direction);
		int strongest = 0;
		for (Direction side : Direction.values()) {
			BlockPos source = pos.relative(side);
			strongest = Math.max(strongest, getBlockState(source).getDirectSignal(this, source, side));
		}
		return strongest;
	}

	public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {
		blockUpdates.add(pos.immutable());
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		BlockEntity entity = blockEntities.get(pos);
		return entity == null || entity.isRemoved() ? null : entity;
	}

	public void setBlockEntity(BlockEntity entity) {
		entity.setLevel(this);
		entity.clearRemoved();
		BlockEntity old = blockEntities.put(entity.getBlockPos(), entity);
		if (old != null && old != entity) old.setRemoved();
	}

	public List<BlockEntity> blockEntities() {
		return List.copyOf(blockEntities.values());
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
	}

	@Override
	public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
		scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay));
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		Integer top = columnTops.get(column(x, z));
		if (top == null) return getMinY();
		for (int y = top; y >= getMinY(); y--) {
			if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
		}
		return getMinY();
	}

	/** Nothing above that blocks the sky: no solid block, leaves or fluid. */
	@Override
	public boolean canSeeSky(BlockPos pos) {
		Integer top = columnTops.get(column(pos.getX(), pos.getZ()));
		if (top == null) return true;
		for (int y = pos.getY(); y <= top; y++) {
			BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
			// Any motion-blocking block stops the sky here, glass included; Minecraft compares sky
			// light instead, which glass lets through.
			if (!state.isAir() && (state.blocksMotion() || !state.getFluidState().isEmpty())) return false;
		}
		return true;
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Biomes vary only with x and z here; Minecraft stores them per 4x4x4 cell, so they can
		// change with height.
		Holder<Biome> biome = biomes.get(column(pos.getX() >> 2, pos.getZ() >> 2));
		return biome != null ? biome : Biomes.holder(Biomes.PLAINS);
	}

	/** Host setup: the biome of the 4x4 column holding pos. */
	public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
		biomes.put(column(pos.getX() >> 2, pos.getZ() >> 2), Biomes.holder(biome));
	}

	private static long column(int x, int z) {
		return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
	}

	/** No block collision shape reaches into the box (entities do not block each other here). */
	@Override
	public boolean noCollision(Entity entity, AABB box) {
		CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
		for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			BlockState state = getBlockState(pos);
			if (state.isAir()) continue;
			for (AABB part : state.getCollisionShape(this, pos, context).toAabbs()) {
				if (part.move(pos).intersects(box)) return false;
			}
		}
		return true;
	}

	/** No spawn protection or world border here: every position may be used. */
	public boolean mayInteract(Entity entity, BlockPos pos) {
		return true;
	}

	// Entities

	public boolean addFreshEntity(Entity entity) {
		// Duplicates are found by equals and removed entities are accepted here; Minecraft's
		// server level refuses a removed entity or a UUID already present.
		if (entities.contains(entity)) return false;
		entity.setLevel(this);
		entities.add(entity);
		return true;
	}

	public List<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	public Entity getEntity(int id) {
		for (Entity entity : entities) if (entity.getId() == id) return entity;
		return null;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) out.add(entity);
		}
		return out;
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, e -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) out.add(type.cast(entity));
		}
		return out;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	public abstract List<? extends Player> players();

	/** The nearest player within the distance (negative: any distance); with noCreative, creative players are skipped. */
	public Player getNearestPlayer(double x, double y, double z, double distance, boolean noCreative) {
		Player best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Player player : players()) {
			// Dead players are skipped here too; Minecraft's filter keeps them and drops only
			// spectators and, with noCreative, creative players.
			if (player.isSpectator() || noCreative && player.isCreative() || !player.isAlive()) continue;
			double d = player.distanceToSqr(x, y, z);
			if ((distance < 0 || d < distance * distance) && d < bestDistance) {
				best = player;
				bestDistance = d;
			}
		}
		return best;
	}

	public Player getNearestPlayer(Entity entity, double distance) {
		return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
		entityEvents.add(new EntityEventRecord(entity, event));
	}

	// Effects

	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new SoundRecord(except, x, y, z, sound, source, volume, pitch));
	}

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except instanceof Player p ? p : null, pos, sound, source, volume, pitch);
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// Recorded on any level here; Minecraft's Level shows these particles only on the client
		// and ignores the call on a server level.
		particles.add(new ParticleRecord(particle, x, y, z, 0, dx, dy, dz, 0));
	}

	// Ticking

	/** Runs due scheduled block ticks (fluids do not flow here). */
	protected void tickScheduled() {
		List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due() <= gameTime).toList();
		scheduledTicks.removeAll(due);
		if (!(this instanceof net.minecraft.server.level.ServerLevel server)) return;
		for (ScheduledTick tick : due) {
			BlockState state = getBlockState(tick.pos());
			if (tick.type() instanceof Block block && state.is(block)) state.tick(server, tick.pos(), random);
		}
	}

	/** Ticks every block entity whose block hands out a ticker. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void tickBlockEntities() {
		for (BlockEntity entity : List.copyOf(blockEntities.values())) {
			if (entity.isRemoved()) continue;
			BlockState state = getBlockState(entity.getBlockPos());
			if (!(state.getBlock() instanceof EntityBlock block)) continue;
			BlockEntityTicker ticker = block.getTicker(this, state, entity.getType());
			if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
		}
	}

	/** Ticks every entity, then drops the removed ones. */
	protected void tickEntities() {
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) entity.tick();
		}
		entities.removeIf(Entity::isRemoved);
	}
}
