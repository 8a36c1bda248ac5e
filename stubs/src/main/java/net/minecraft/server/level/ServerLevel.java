// Stand-in for Minecraft: a level on the server: its players, saved data, generator and tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache(new ChunkGenerator());
	private final StructureManager structureManager = new StructureManager();
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(server.save);
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public StructureManager structureManager() {
		return structureManager;
	}

	/** The saved data kept for this level. */
	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public GameRules getGameRules() {
		return server.getGameRules();
	}

	@Override
	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : getAllEntities()) if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player);
		return players;
	}

	public Entity getEntity(UUID id) {
		for (Entity entity : getAllEntities()) if (entity.getUUID().equals(id) && !entity.isRemoved()) return entity;
		return null;
	}

	/** Generation writes anywhere inside the build height. */
	@Override
	public boolean ensureCanWrite(BlockPos pos) {
		return !isOutsideBuildHeight(pos);
	}

	/** Sends particles to the players' clients; returns how many players were sent to. */
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Counts every live player in this stub, while Minecraft counts only players near enough
		// to be sent the particles.
		particles.add(new ParticleRecord(particle, x, y, z, count, dx, dy, dz, speed));
		return players().size();
	}

	public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
		// clearTime and rainTime are ignored in this stub, while Minecraft stores how long clear
		// or rainy weather lasts.
		this.raining = raining;
		this.thundering = thundering;
	}

	/** One tick: time, scheduled block ticks, natural spawning near players, block entities, entities, then the loader's END_LEVEL_TICK. */
	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		dayTime++;
		tickScheduled();
		if (getGameRules().get(GameRules.SPAWN_MOBS)) {
			for (ServerPlayer player : players()) {
				BlockPos at = player.blockPosition();
				// Tries one random chunk within 8 of each player per tick in this stub, while
				// Minecraft spawns across ticking chunks near players.
				NaturalSpawner.spawnForChunk(this, (at.getX() >> 4) + random.nextInt(17) - 8, (at.getZ() >> 4) + random.nextInt(17) - 8, List.of(MobCategory.values()));
			}
		}
		tickBlockEntities();
		tickEntities();
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}
}
