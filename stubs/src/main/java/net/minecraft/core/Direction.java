// Stand-in for Minecraft: net.minecraft.core.Direction, the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN("down", 0, -1, 0, Axis.Y),
	UP("up", 0, 1, 0, Axis.Y),
	NORTH("north", 0, 0, -1, Axis.Z),
	SOUTH("south", 0, 0, 1, Axis.Z),
	WEST("west", -1, 0, 0, Axis.X),
	EAST("east", 1, 0, 0, Axis.X);

	private final String name;
	private final int stepX;
	private final int stepY;
	private final int stepZ;
	private final Axis axis;

	Direction(String name, int x, int y, int z, Axis axis) {
		this.name = name;
		this.stepX = x;
		this.stepY = y;
		this.stepZ = z;
		this.axis = axis;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Axis getAxis() {
		return axis;
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	/** Turns a quarter clockwise seen from above (horizontal faces only). */
	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			// Vertical faces come back unchanged here, so UP turned counter-clockwise gives DOWN;
			// Minecraft throws for UP and DOWN in both turns.
			default -> this;
		};
	}

	public Direction getCounterClockWise() {
		return getClockWise().getOpposite();
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	/** The face pointing most along the vector. */
	public static Direction getApproximateNearest(double x, double y, double z) {
		Direction best = NORTH;
		double bestDot = Double.NEGATIVE_INFINITY;
		for (Direction d : values()) {
			double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	/** The horizontal face a yaw (degrees) looks toward. */
	public static Direction fromYRot(double yaw) {
		int i = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
		return new Direction[] {SOUTH, WEST, NORTH, EAST}[i];
	}

	public enum Axis {
		X, Y, Z;

		public boolean isHorizontal() {
			return this != Y;
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

		private final List<Direction> faces;

		Plane(List<Direction> faces) {
			this.faces = faces;
		}

		public Direction getRandomDirection(RandomSource random) {
			return faces.get(random.nextInt(faces.size()));
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
