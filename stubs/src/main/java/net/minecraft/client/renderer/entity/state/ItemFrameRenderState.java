// Stand-in for Minecraft: render state of an item frame (frame model and the framed item).
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

public class ItemFrameRenderState extends EntityRenderState {
	public final FrameModel frameModel = new FrameModel();
	public final ItemStackRenderState item = new ItemStackRenderState();
	public Direction direction = Direction.NORTH;
	public int rotation;

	/** The frame's block model parts; empty means no frame is drawn. */
	public static final class FrameModel {
		public final List<String> parts = new ArrayList<>();

		public void clear() {
			parts.clear();
		}

		public boolean isEmpty() {
			return parts.isEmpty();
		}
	}
}
