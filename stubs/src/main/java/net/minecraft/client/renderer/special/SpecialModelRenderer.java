// Stand-in for Minecraft: an item renderer drawn by code instead of a baked item model.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
	T extractArgument(ItemStack stack);

	void getExtents(Consumer<Vector3fc> out);

	void submit(T argument, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean foil,
			int outline);

	interface Unbaked<T> {
		SpecialModelRenderer<T> bake(BakingContext context);

		MapCodec<? extends Unbaked<T>> type();
	}

	record BakingContext(EntityModelSet entityModelSet) {
	}
}
