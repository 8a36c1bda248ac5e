// Stand-in for Minecraft: the client in this one-process host, a plain holder of the client state
// (player, level, screen, HUD, options, renderers) with its tick, input and frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the client state in plain public fields and lazily built services, unlike Minecraft, where
 * the level and player arrive over a network connection and frames are drawn to a real window.
 */
public class Minecraft {
	private static Minecraft instance;

	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public MultiPlayerGameMode gameMode;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Gui gui = new Gui(this);
	public final GameRenderer gameRenderer = new GameRenderer(this);
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public final ParticleEngine particleEngine = new ParticleEngine();
	private final Window window = new Window(854, 480, 2);
	private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
	private MinecraftServer singleplayerServer;
	private ClientPacketListener connection;
	private FallbackResourceManager resourceManager;
	private SoundManager soundManager;
	private EntityModelSet entityModels;
	private EntityRenderDispatcher entityRenderDispatcher;
	private ItemModelResolver itemModelResolver;
	private int rightClickDelay;
	private AbstractContainerMenu shownMenu;

	public static Minecraft getInstance() {
		// The client is created on the first call, unlike Minecraft, where the instance is set
		// when the game starts and this only returns it.
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	/** Joins the server as its player: a client level and a local player with the same id. */
	public void join(MinecraftServer server, ServerPlayer serverPlayer) {
		singleplayerServer = server;
		level = new ClientLevel(serverPlayer.level().dimension());
		player = new LocalPlayer(level, serverPlayer.getName().getString());
		player.setId(serverPlayer.getId());
		player.setUUID(serverPlayer.getUUID());
		level.addFreshEntity(player);
		connection = new ClientPacketListener(this);
		gameMode = new MultiPlayerGameMode(this);
		level.mirror(serverPlayer.level(), true);
	}

	/** Leaves the world: disconnect listeners run, then the client state is cleared. */
	public void disconnect() {
		if (connection != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		setScreenAndShow(null);
		gui.chat().clear();
		connection = null;
		gameMode = null;
		level = null;
		player = null;
		singleplayerServer = null;
	}

	public MinecraftServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public Window getWindow() {
		return window;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	/** Tasks from packets run at once: everything lives on one thread here. */
	public void execute(Runnable task) {
		task.run();
	}

	public void setScreenAndShow(Screen screen) {
		if (this.screen != null && this.screen != screen) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	public ResourceManager getResourceManager() {
		if (resourceManager == null) {
			resourceManager = new FallbackResourceManager();
			for (PackResources pack : PathPackResources.classPath()) resourceManager.push(pack);
		}
		return resourceManager;
	}

	public SoundManager getSoundManager() {
		if (soundManager == null) soundManager = new SoundManager(getResourceManager());
		return soundManager;
	}

	public EntityModelSet getEntityModels() {
		if (entityModels == null) entityModels = new EntityModelSet();
		return entityModels;
	}

	public ItemModelResolver getItemModelResolver() {
		if (itemModelResolver == null) itemModelResolver = new ItemModelResolver();
		return itemModelResolver;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		if (entityRenderDispatcher == null) entityRenderDispatcher = new EntityRenderDispatcher(this);
		return entityRenderDispatcher;
	}

	/** One client tick: screen, input, the client level and its particles, then tick listeners. */
	public void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (rightClickDelay > 0) rightClickDelay--;
		if (screen != null) screen.tick();
		if (screen == null && player != null) handleKeybinds();
		if (level != null) {
			level.tick();
			// The client level and open menu are copied from the server's player each tick, unlike
			// Minecraft, where they arrive in packets.
			ServerPlayer served = singleplayerServer == null ? null : singleplayerServer.getPlayerList().getPlayer(player.getUUID());
			if (served != null) {
				level.mirror(served.level(), false);
				showMenu(served);
			}
			particleEngine.tick();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** When the server opens a menu for the player, its screen shows (titled by its container). */
	private void showMenu(ServerPlayer served) {
		AbstractContainerMenu menu = served.containerMenu;
		if (menu == shownMenu) return;
		shownMenu = menu;
		if (menu == served.inventoryMenu) {
			if (screen instanceof ContainerScreen) setScreenAndShow(null);
			return;
		}
		Component title = menu instanceof ChestMenu chest && chest.getContainer() instanceof MenuProvider provider
				? provider.getDisplayName() : Component.empty();
		MenuScreens.create(menu, this, title);
	}

	private void handleKeybinds() {
		while (options.keyUse.consumeClick()) startUseItem();
		if (options.keyUse.isDown()) {
			if (rightClickDelay == 0 && !player.isUsingItem()) startUseItem();
		} else if (player.isUsingItem()) {
			gameMode.releaseUsingItem(player);
		}
	}

	/**
	 * Uses only the held items, as if aiming at nothing, unlike Minecraft, which first tries the
	 * targeted entity or block.
	 */
	private void startUseItem() {
		rightClickDelay = 4;
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = player.getItemInHand(hand);
			if (stack.isEmpty()) continue;
			InteractionResult result = gameMode.useItem(player, hand);
			if (result.consumesAction()) {
				player.swing(hand);
				return;
			}
			if (result == InteractionResult.FAIL) return;
		}
	}

	/** Draws one frame (world, HUD, screen) into recorders; see GameRenderer.Frame. */
	public GameRenderer.Frame renderFrame(float partialTick) {
		deltaTracker.setPartialTick(partialTick);
		mouseHandler.handleAccumulatedMovement();
		return gameRenderer.render(deltaTracker);
	}
}
