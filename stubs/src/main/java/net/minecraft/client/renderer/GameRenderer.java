// Stand-in for Minecraft: draws a frame. It extracts the camera, entities and block entities of
// the client level, submits them (and the first-person items) into a recorder, then has the HUD
// and the open screen draw into a GUI recorder. Nothing is rasterised.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer {
	/** What one frame showed: the level's submits and the GUI's drawing. */
	public record Frame(SubmitNodeCollector level, GuiGraphicsExtractor gui) {
	}

	private record Extracted(Object renderer, Object state, Vec3 at) {
	}

	private final Minecraft minecraft;
	public final FirstPersonHandsAndItemsRenderer firstPersonHandsAndItemsRenderer;
	private final GameRenderState gameRenderState = new GameRenderState();
	private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers;
	private Frame lastFrame;

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
		this.firstPersonHandsAndItemsRenderer = new FirstPersonHandsAndItemsRenderer(minecraft);
	}

	public GameRenderState gameRenderState() {
		return gameRenderState;
	}

	public Frame lastFrame() {
		return lastFrame;
	}

	/** Rolls the view while hurt, strongest early in the hurt animation. */
	private void bobHurt(CameraRenderState camera, PoseStack pose) {
		if (camera.hurtTime <= 0 || camera.hurtDuration <= 0) return;
		float t = camera.hurtTime / camera.hurtDuration;
		// Rolls about the view axis only; Minecraft turns the roll toward the direction the hurt
		// came from.
		pose.rotate(Axis.ZP.rotationDegrees((float) Math.sin(t * t * t * t * Math.PI) * 14.0F));
	}

	/** Sways the view with each step while walking. */
	private void bobView(CameraRenderState camera, PoseStack pose) {
		// The phase grows with walkDist here, while Minecraft negates the walked distance, so the
		// sideways sway runs the other way.
		double phase = camera.walkDist * Math.PI;
		float bob = camera.bob;
		pose.translate((float) Math.sin(phase) * bob * 0.5F, -(float) Math.abs(Math.cos(phase) * bob), 0.0F);
		pose.rotate(Axis.ZP.rotationDegrees((float) Math.sin(phase) * bob * 3.0F));
		pose.rotate(Axis.XP.rotationDegrees((float) Math.abs(Math.cos(phase - 0.2F) * bob) * 5.0F));
	}

	public Frame render(DeltaTracker delta) {
		float partial = delta.getGameTimeDeltaPartialTick(false);
		extractFrame(partial);
		LevelRenderState levelState = gameRenderState.levelRenderState;
		CameraRenderState camera = levelState.cameraRenderState;
		SubmitNodeCollector collector = new SubmitNodeCollector();
		if (minecraft.level != null && minecraft.player != null) {
			List<Extracted> extracted = extractLevel(partial, camera.pos);
			LevelExtractionEvents.END_EXTRACTION.invoker().endExtraction(() -> levelState);
			for (Extracted e : extracted) submit(e, collector, camera);
			PoseStack pose = new PoseStack();
			LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderEvents.Context() {
				@Override
				public LevelRenderState levelState() {
					return levelState;
				}

				@Override
				public SubmitNodeCollector submitNodeCollector() {
					return collector;
				}

				@Override
				public PoseStack poseStack() {
					return pose;
				}
			});
			if (minecraft.options.getCameraType().isFirstPerson()) {
				PoseStack hands = new PoseStack();
				// Hurt roll and walking bob move only the held items here; Minecraft applies them
				// to the whole level view as well.
				bobHurt(camera, hands);
				if (gameRenderState.optionsRenderState.bobView) bobView(camera, hands);
				firstPersonHandsAndItemsRenderer.submit(levelState.playerRenderState.firstPersonHandsAndItems, partial,
						hands, collector);
			}
		}
		GuiGraphicsExtractor gui = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(),
				minecraft.getWindow().getGuiScaledHeight());
		if (minecraft.player != null) minecraft.gui.extractRenderState(gui, delta);
		// The mouse is always reported at 0,0 here; Minecraft passes the cursor position in GUI
		// coordinates.
		if (minecraft.screen != null) minecraft.screen.extractRenderState(gui, 0, 0, partial);
		lastFrame = new Frame(collector, gui);
		return lastFrame;
	}

	private void extractFrame(float partial) {
		var window = minecraft.getWindow();
		gameRenderState.windowRenderState.width = window.getWidth();
		gameRenderState.windowRenderState.height = window.getHeight();
		gameRenderState.windowRenderState.appropriateLineWidth = Math.max(2.5F, window.getWidth() / 1920.0F * 2.5F);
		gameRenderState.optionsRenderState.bobView = minecraft.options.bobView;
		LocalPlayer player = minecraft.player;
		if (player == null) return;
		LevelRenderState level = gameRenderState.levelRenderState;
		level.gameTime = minecraft.level == null ? 0 : minecraft.level.getGameTime();
		CameraRenderState camera = level.cameraRenderState;
		float yaw = player.getViewYRot(partial), pitch = player.getViewXRot(partial);
		camera.orientation = new Quaternionf().rotationY((float) Math.PI - (float) Math.toRadians(yaw))
				.rotateX(-(float) Math.toRadians(pitch));
		Vec3 eye = player.getEyePosition(partial);
		// Third person looks at the player from four blocks behind (or in front).
		Vec3 look = Vec3.directionFromRotation(pitch, yaw);
		// Always four blocks away and never turned round here; Minecraft pulls the camera in when
		// blocks are in the way and faces the front view back at the player.
		camera.pos = switch (minecraft.options.getCameraType()) {
			case FIRST_PERSON -> eye;
			case THIRD_PERSON_BACK -> eye.subtract(look.scale(4));
			case THIRD_PERSON_FRONT -> eye.add(look.scale(4));
		};
		camera.hudFov = minecraft.options.fov;
		// Plain fov option and a fixed far plane here; Minecraft applies fov effects such as
		// sprinting and scales the far plane with render distance.
		camera.projectionMatrix = new Matrix4f().perspective((float) Math.toRadians(minecraft.options.fov),
				window.getWidth() / (float) Math.max(1, window.getHeight()), 0.05F, 1024.0F);
		camera.hurtTime = player.hurtTime > 0 ? player.hurtTime - partial : 0;
		// Fixed at 10 here; Minecraft takes the entity's own hurtDuration.
		camera.hurtDuration = 10;
		camera.walkDist = player.walkDist(partial);
		camera.bob = player.bob(partial);
		FirstPersonHandsAndItemsRenderState hands = level.playerRenderState.firstPersonHandsAndItems;
		hands.mainHandItem = player.getMainHandItem();
		hands.offHandItem = player.getOffhandItem();
	}

	private List<Extracted> extractLevel(float partial, Vec3 camera) {
		List<Extracted> out = new ArrayList<>();
		var dispatcher = minecraft.getEntityRenderDispatcher();
		boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
		for (Entity entity : minecraft.level.getAllEntities()) {
			if (entity.isRemoved() || entity == minecraft.player && firstPerson) continue;
			if (!dispatcher.hasRenderer(entity)) continue;
			EntityRenderer<? super Entity, ?> renderer = dispatcher.getRenderer(entity);
			if (!renderer.shouldRender(entity, camera)) continue;
			EntityRenderState state = renderer.createRenderState(entity, partial);
			out.add(new Extracted(renderer, state, new Vec3(state.x, state.y, state.z)));
		}
		if (blockEntityRenderers == null) {
			blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(
					minecraft.getEntityModels(), minecraft.getItemModelResolver(), minecraft.font));
		}
		for (BlockEntity blockEntity : minecraft.level.blockEntities()) {
			BlockEntityRenderer<?, ?> renderer = blockEntityRenderers.get(blockEntity.getType());
			if (renderer == null) continue;
			Object state = extractBlockEntity(renderer, blockEntity, partial, camera);
			if (state != null) out.add(new Extracted(renderer, state, Vec3.atLowerCornerOf(blockEntity.getBlockPos())));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static <T extends BlockEntity, S extends BlockEntityRenderState> S extractBlockEntity(
			BlockEntityRenderer<T, S> renderer, BlockEntity blockEntity, float partial, Vec3 camera) {
		T entity = (T) blockEntity;
		if (!renderer.shouldRenderOffScreen() && !renderer.shouldRender(entity, camera)) return null;
		S state = renderer.createRenderState();
		// No crumbling overlay is ever passed here; Minecraft passes one for a block being mined.
		renderer.extractRenderState(entity, state, partial, camera, null);
		return state;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void submit(Extracted e, SubmitNodeCollector collector, CameraRenderState camera) {
		PoseStack pose = new PoseStack();
		pose.translate(e.at().x - camera.pos.x, e.at().y - camera.pos.y, e.at().z - camera.pos.z);
		if (e.renderer() instanceof EntityRenderer renderer) {
			renderer.submit((EntityRenderState) e.state(), pose, collector, camera);
		} else {
			((BlockEntityRenderer) e.renderer()).submit((BlockEntityRenderState) e.state(), pose, collector, camera);
		}
	}
}
