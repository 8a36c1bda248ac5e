// Stand-in for the game host: a fresh server and overworld (with the client joined) for tests and the start.
package standin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Host {
	/** The flat ground: stone from GROUND_BOTTOM to y=62 for |x|, |z| < GROUND_RADIUS, air above. */
	public static final int GROUND_RADIUS = 32, GROUND_BOTTOM = 48;
	private static Host current;
	public final MinecraftServer server;
	public final ServerLevel level;

	private Host(Map<Identifier, CompoundTag> save) {
		server = new MinecraftServer(save);
		level = server.overworld();
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-GROUND_RADIUS, GROUND_BOTTOM, -GROUND_RADIUS), new BlockPos(GROUND_RADIUS - 1, 62, GROUND_RADIUS - 1))) {
			level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
		}
	}

	/** Loads the mod once; the client leaves (closing its screen), the last world stops, and a fresh server and overworld are made. */
	public static Host start() {
		Loader.load();
		client().disconnect();
		// The last test's key presses do not carry over into the fresh world.
		client().options.keyUse.setDown(false);
		while (client().options.keyUse.consumeClick());
		if (current != null) current.server.stopServer();
		current = new Host(new HashMap<>());
		return current;
	}

	/** The client leaves, the server stops (saving its saved data) and a fresh world starts on that data; players join anew. */
	public Host restart() {
		client().disconnect();
		server.stopServer();
		current = new Host(server.save);
		return current;
	}

	public static Minecraft client() {
		return Minecraft.getInstance();
	}

	/** A player joins at pos (the JOIN event runs); the first one is also the client's player. */
	public ServerPlayer join(String name, BlockPos pos) {
		ServerPlayer player = new ServerPlayer(server, level, name);
		player.setPos(Vec3.atBottomCenterOf(pos));
		server.getPlayerList().placeNewPlayer(player);
		if (client().player == null) client().join(server, player);
		return player;
	}

	/** n server ticks, each followed by a client tick (which mirrors the server). */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.tickServer(() -> true);
			if (client().level != null) client().tick();
		}
	}

	public void fill(BlockPos from, BlockPos to, BlockState state) {
		for (BlockPos pos : BlockPos.betweenClosed(from, to)) level.setBlock(pos, state, Block.UPDATE_ALL);
	}

	/** World generation decorates the chunks chunkX0..chunkX1 x chunkZ0..chunkZ1 with the placed features of their biomes. */
	public void decorate(int chunkX0, int chunkZ0, int chunkX1, int chunkZ1) {
		for (int x = chunkX0; x <= chunkX1; x++) for (int z = chunkZ0; z <= chunkZ1; z++) level.getChunkSource().getGenerator().applyBiomeDecoration(level, x, z);
	}

	public InteractionResult useItem(ServerPlayer p, InteractionHand hand) {
		return p.gameMode.useItem(p, level, p.getItemInHand(hand), hand);
	}

	public InteractionResult useBlock(ServerPlayer p, BlockPos pos, Direction face, InteractionHand hand) {
		return p.gameMode.useItemOn(p, level, p.getItemInHand(hand), hand, hit(pos, face));
	}

	public InteractionResult interact(ServerPlayer p, Entity entity, InteractionHand hand) {
		return p.interactOn(entity, hand);
	}

	public boolean breakBlock(ServerPlayer p, BlockPos pos) {
		return p.gameMode.destroyBlock(pos);
	}

	/** The held item used against pos's face (a block item places its block next to it). */
	public InteractionResult place(ServerPlayer p, BlockPos pos, Direction face, InteractionHand hand) {
		// Goes straight to the item, skipping the game mode's use of the clicked block that
		// Minecraft tries first.
		return p.getItemInHand(hand).useOn(new UseOnContext(p, hand, hit(pos, face)));
	}

	public void click(ServerPlayer p, int slot, int button) {
		p.containerMenu.clicked(slot, button, ClickType.PICKUP, p);
	}

	private static BlockHitResult hit(BlockPos pos, Direction face) {
		// Always at the face centre and never inside, unlike a ray cast from the client's view.
		return new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
	}
}
