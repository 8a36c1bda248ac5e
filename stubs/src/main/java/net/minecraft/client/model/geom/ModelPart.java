// Stand-in for Minecraft: a baked model part (cubes, pose and named children).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ModelPart {
	public float x, y, z, xRot, yRot, zRot;
	public float xScale = 1, yScale = 1, zScale = 1;
	public boolean visible = true, skipDraw;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private PartPose initialPose = PartPose.ZERO;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = List.copyOf(cubes);
		this.children = Collections.unmodifiableMap(children);
	}

	/** A box in model units (1/16 block), already grown by its deformation. */
	public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int u, int v) {
	}

	public List<Cube> cubes() {
		return cubes;
	}

	public Map<String, ModelPart> children() {
		return children;
	}

	public boolean hasChild(String name) {
		return children.containsKey(name);
	}

	public ModelPart getChild(String name) {
		ModelPart part = children.get(name);
		if (part == null) throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	public void setInitialPose(PartPose pose) {
		initialPose = pose;
	}

	public void loadPose(PartPose pose) {
		x = pose.x();
		y = pose.y();
		z = pose.z();
		xRot = pose.xRot();
		yRot = pose.yRot();
		zRot = pose.zRot();
		xScale = yScale = zScale = 1;
	}

	public void resetPose() {
		loadPose(initialPose);
	}

	/** This part and every descendant. */
	public List<ModelPart> getAllParts() {
		List<ModelPart> all = new ArrayList<>();
		all.add(this);
		children.values().forEach(c -> all.addAll(c.getAllParts()));
		return all;
	}

	public void translateAndRotate(PoseStack pose) {
		pose.translate(x / 16f, y / 16f, z / 16f);
		if (xRot != 0 || yRot != 0 || zRot != 0) pose.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
	}

	/** Every cube corner of this part and its children, in block units through the given pose. */
	public void getExtentsForGui(PoseStack pose, Consumer<Vector3fc> out) {
		pose.pushPose();
		translateAndRotate(pose);
		for (Cube c : cubes) {
			for (int i = 0; i < 8; i++) {
				Vector3f corner = new Vector3f((i & 1) == 0 ? c.minX : c.maxX, (i & 2) == 0 ? c.minY : c.maxY,
						(i & 4) == 0 ? c.minZ : c.maxZ).div(16f);
				out.accept(pose.last().pose().transformPosition(corner));
			}
		}
		for (ModelPart child : children.values()) child.getExtentsForGui(pose, out);
		pose.popPose();
	}
}
