/*
 * Draws a short text label on one side of the tournament trophy block. extractRenderState runs
 * first: it turns the block's facing into a Y rotation and builds the lines, either from the
 * trophy's mount data or a two-line default. submit then reads that State and builds a pose stack:
 * it centres on the block, rotates to the facing, pushes out toward the face, and shrinks and
 * flips the text. Each line is then submitted centred, one row apart.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.lanvatra.TournamentData;
import net.lanvatra.TournamentTrophyBlock;
import net.lanvatra.TournamentTrophyData;
import net.lanvatra.TournamentTrophyEntity;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Side-facing text label for the trophy block. */
public final class TournamentTrophyRenderer implements BlockEntityRenderer<TournamentTrophyEntity, TournamentTrophyRenderer.State> {
    private final Font font;

    public TournamentTrophyRenderer(BlockEntityRendererProvider.Context context) {
        font = context.font();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
        TournamentTrophyEntity trophy,
        State state,
        float delta,
        Vec3 camera,
        ModelFeatureRenderer.CrumblingOverlay breaking
    ) {
        BlockEntityRenderer.super.extractRenderState(trophy, state, delta, camera, breaking);
        // Facing maps to a yaw in degrees, for example EAST gives 90; the default branch covers
        // WEST and any other value with 270.
        state.rotation = switch (trophy.getBlockState().getValue(TournamentTrophyBlock.FACING)) {
            case NORTH -> 180F;
            case SOUTH -> 0F;
            case EAST -> 90F;
            default -> 270F;
        };
        // Present data gives three lines (title, name, formatted score); an empty result falls
        // back to the two generic lines.
        state.lines = TournamentTrophyData.from(trophy.mount())
            .map(data -> List.of(
                data.shared() ? "JOINT CHAMPION" : "FISH ON CHAMPION",
                data.name(),
                TournamentData.weight(data.score())
            ))
            .orElse(List.of("FISH ON", "TOURNAMENT TROPHY"));
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        // Moves the origin to the horizontal centre of the block, 0.234 above its base, so the
        // rotation below turns about the block's vertical axis.
        pose.translate(0.5D, 0.234D, 0.5D);
        pose.rotate(Axis.YP.rotationDegrees(state.rotation));
        // Applied after the rotation, so this 0.32 step is along the rotated Z axis and lands on
        // the side the block faces.
        pose.translate(0D, 0D, 0.32D);
        float scale = 0.004166667F;
        // Y is negated because font coordinates grow downward; at about 1/240 per pixel a
        // 124-pixel line spans roughly 0.52 block.
        pose.scale(scale, -scale, scale);
        for (int i = 0; i < state.lines.size(); ++i) {
            // Lines wider than 124 pixels are cut, not wrapped; each row is 10 pixels below the
            // last and centred on x = 0.
            String line = font.plainSubstrByWidth(state.lines.get(i), 124);
            collector.submitText(
                pose,
                -font.width(line) / 2F,
                i * 10,
                Component.literal(line).getVisualOrderText(),
                false,
                Font.DisplayMode.POLYGON_OFFSET,
                state.lightCoords,
                0xFF34220D,
                0,
                0
            );
        }
        // Restores the pose pushed at the start so later block entities are not drawn with this
        // transform.
        pose.popPose();
    }

    /**
     * Per-frame snapshot filled by extractRenderState; lines starts empty so submit draws nothing
     * if extraction has not filled it.
     */
    public static final class State extends BlockEntityRenderState {
        float rotation;
        List<String> lines = List.of();
    }
}
