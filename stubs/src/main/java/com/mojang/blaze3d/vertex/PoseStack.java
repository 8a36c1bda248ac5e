// Stand-in for Minecraft: a stack of model transforms (position matrix plus normal matrix).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		poses.getLast().pose.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		Pose p = poses.getLast();
		p.pose.scale(x, y, z);
		// Normals scale by the inverse; a uniform scale only keeps the sign.
		if (x == y && y == z) {
			if (x < 0) p.normal.scale(-1);
		} else {
			p.normal.scale(1f / x, 1f / y, 1f / z);
		}
	}

	public void rotate(Quaternionfc rotation) {
		Pose p = poses.getLast();
		p.pose.rotate(rotation);
		p.normal.rotate(rotation);
	}

	public void pushPose() {
		poses.addLast(poses.getLast().copy());
	}

	public void popPose() {
		if (poses.size() == 1) throw new IllegalStateException("pose stack underflow");
		poses.removeLast();
	}

	public Pose last() {
		return poses.getLast();
	}

	public static final class Pose {
		private final Matrix4f pose;
		private final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() {
			return pose;
		}

		public Matrix3f normal() {
			return normal;
		}

		public Pose copy() {
			return new Pose(new Matrix4f(pose), new Matrix3f(normal));
		}

		public void mulPose(Matrix4f m) {
			pose.mul(m);
			normal.mul(new Matrix3f(m).invert().transpose());
		}
	}
}
