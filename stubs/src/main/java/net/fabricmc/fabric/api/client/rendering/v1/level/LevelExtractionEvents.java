// Stand-in for Fabric API: fired when a frame's level state has been extracted.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public final class LevelExtractionEvents {
	public static final Event<EndExtraction> END_EXTRACTION = EventFactory.createArrayBacked(EndExtraction.class, listeners -> context -> {
		for (EndExtraction l : listeners) l.endExtraction(context);
	});

	private LevelExtractionEvents() {
	}

	public interface Context {
		LevelRenderState levelState();
	}

	@FunctionalInterface
	public interface EndExtraction {
		void endExtraction(Context context);
	}
}
