// Stand-in for Fabric API: fired while the level's submits are collected.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public final class LevelRenderEvents {
	public static final Event<CollectSubmits> COLLECT_SUBMITS = EventFactory.createArrayBacked(CollectSubmits.class, listeners -> context -> {
		for (CollectSubmits l : listeners) l.collectSubmits(context);
	});

	private LevelRenderEvents() {
	}

	public interface Context {
		LevelRenderState levelState();

		SubmitNodeCollector submitNodeCollector();

		PoseStack poseStack();
	}

	@FunctionalInterface
	public interface CollectSubmits {
		void collectSubmits(Context context);
	}
}
