// Stand-in for Minecraft: the server: the overworld, its players, game rules and the tick loop.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
	private final GameRules gameRules = new GameRules();
	private final PlayerList playerList = new PlayerList(this);
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final ServerLevel overworld;
	private int tickCount;
	/** The world's saved data by id: the stand-in for its save folder. */
	public final Map<Identifier, CompoundTag> save;

	public MinecraftServer() {
		this(new HashMap<>());
	}

	/** Makes the overworld on the save; the biomes (with the loader's biome modifications) are made first. */
	public MinecraftServer(Map<Identifier, CompoundTag> save) {
		this.save = save;
		Biomes.bootstrap();
		overworld = new ServerLevel(this, Level.OVERWORLD);
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		// Every dimension but the overworld gives null here, while Minecraft also has the nether
		// and the end.
		return dimension == Level.OVERWORLD ? overworld : null;
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.of(overworld);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILTIN;
	}

	public int getTickCount() {
		return tickCount;
	}

	/** Runs the task now (one thread here). */
	public void execute(Runnable task) {
		task.run();
	}

	/** One server tick: every level ticks, then the loader's END_SERVER_TICK. */
	public void tickServer(BooleanSupplier hasTimeLeft) {
		tickCount++;
		for (ServerLevel level : getAllLevels()) level.tick(hasTimeLeft);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/** Stopping: players leave, levels save their data and unload, with the loader's STOPPING / UNLOAD / STOPPED events. */
	public void stopServer() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
		for (ServerLevel level : getAllLevels()) level.getDataStorage().saveAndJoin();
		for (ServerLevel level : getAllLevels()) ServerLevelEvents.UNLOAD.invoker().onLevelUnload(this, level);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
