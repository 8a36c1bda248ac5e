/*
 * Draws the tournament board's text on the block face. Each frame, extractRenderState copies the
 * board's facing and a short list of lines into a State. submit then draws using only that State.
 * The lines come from the static client view in TournamentClient, so boards in the same client
 * show the same status and leaders.
 */
package net.lanvatra.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.lanvatra.TournamentBoardBlock;
import net.lanvatra.TournamentBoardEntity;
import net.lanvatra.TournamentData;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public final class TournamentBoardRenderer implements BlockEntityRenderer<TournamentBoardEntity, TournamentBoardRenderer.State> {
    private final Font font;

    public TournamentBoardRenderer(BlockEntityRendererProvider.Context context) {
        font = context.font();
    }

    @Override public State createRenderState() { return new State(); }

    @Override public void extractRenderState(TournamentBoardEntity board, State state, float delta, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
        BlockEntityRenderer.super.extractRenderState(board, state, delta, camera, overlay);
        // Turn the text to face out of the board's front side.
        state.rotation = switch (board.getBlockState().getValue(TournamentBoardBlock.FACING)) {
            // WEST and any other facing fall to 270 degrees.
            case NORTH -> 180F; case SOUTH -> 0F; case EAST -> 90F; default -> 270F;
        };
        List<String> lines = new ArrayList<>();
        lines.add("FISH ON TOURNAMENT");
        lines.add(TournamentClient.status());
        TournamentData.View v = TournamentClient.view();
        // At most the first three rows are listed, in the view's order, each shown as rank, name
        // and formatted weight.
        if (v != null) v.rows().stream().limit(3).forEach(r -> lines.add(r.rank() + ". " + r.name() + "  " + TournamentData.weight(r.weight())));
        // With no view or no rows, only the title and status lines exist, so a join hint fills the
        // third line.
        if (lines.size() == 2) lines.add("Right-click to join");
        // The list is stored as an immutable copy, so submit always reads a fixed list for this
        // frame.
        state.lines = List.copyOf(lines);
    }

    @Override public void submit(State state, PoseStack pose, SubmitNodeCollector queue, CameraRenderState camera) {
        pose.pushPose();
        // Moves to the block centre near its top, then turns to face out. It then pushes 0.127
        // blocks forward so the text sits in front of the face.
        pose.translate(0.5, 0.92, 0.5);
        pose.rotate(Axis.YP.rotationDegrees(state.rotation));
        pose.translate(0, 0, 0.127);
        // The scale is 1/180 of a block per font pixel, and Y is negated because font Y grows
        // downward. The 160-pixel width cap is therefore about 0.89 of a block.
        pose.scale(0.0055555557F, -0.0055555557F, 0.0055555557F);
        for (int i = 0; i < state.lines.size(); i++) {
            String text = font.plainSubstrByWidth(state.lines.get(i), 160);
            // Each line is centred by shifting left half its trimmed width and placed 17 font
            // pixels below the previous one. The first two lines use gold and the rest a pale
            // colour.
            queue.submitText(pose, -font.width(text) / 2F, i * 17, Component.literal(text).getVisualOrderText(), false, Font.DisplayMode.POLYGON_OFFSET, state.lightCoords, i < 2 ? 0xFFFFDC7C : 0xFFF2F4E8, 0, 0);
        }
        pose.popPose();
    }

    public static final class State extends BlockEntityRenderState {
        float rotation;
        List<String> lines = List.of();
    }
}
