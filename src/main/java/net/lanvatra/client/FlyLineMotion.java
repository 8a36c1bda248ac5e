/*
 * Node 0 is never updated, so it stays at the rest curve's origin, the rod tip. Each tick stores
 * the smoothed head direction in a ring of ten. The node at fraction u reads the direction from u
 * × 8 ticks back, builds its target on the curve, and springs toward it. point and aim interpolate
 * between the last two ticks.
 */
package net.lanvatra.client;

import java.util.Arrays;

import net.minecraft.world.phys.Vec3;

/** Per-node motion of the fly line, with the head's direction changes reaching the far end later. */
final class FlyLineMotion {
	static final int SEGMENTS = 64;
	private final Vec3[] previous = new Vec3[SEGMENTS + 1];
	private final Vec3[] current = new Vec3[SEGMENTS + 1];
	private final Vec3[] velocity = new Vec3[SEGMENTS + 1];
	private final double[] directions = new double[10];
	private int cursor;
	private double span = 1.4;
	private double aim, oldAim;
	private double headDirection = 1;

	FlyLineMotion() {
		Arrays.fill(directions, 1);
		for (int i = 0; i <= SEGMENTS; i++) {
			current[i] = curve(i / (double) SEGMENTS, 1, span);
			previous[i] = current[i];
			velocity[i] = Vec3.ZERO;
		}
	}

	private static Vec3 curve(double u, double direction, double span) {
		double a = 1 - u;
		return new Vec3(
			0,
			3 * a * u * u * .95 + u * u * u * .45,
			direction * span * (3 * a * a * u * 1.35 + 3 * a * u * u * 1.25 + u * u * u * .25)
		);
	}

	void tick(int sign, int swings, float aim) {
		// Smoothed head direction, recorded so nodes further along can follow it with a delay.
		double target = sign > 0 ? -1 : 1;
		// Moves 30% of the way per tick: going from 1 toward -1 gives .4 after one tick.
		headDirection += (target - headDirection) * .30;
		cursor = (cursor + 1) % directions.length;
		directions[cursor] = headDirection;
		// The span eases 8% per tick toward 2 + .65 per swing, capped at six swings (5.9).
		span += (2 + Math.min(6, swings) * .65 - span) * .08;
		oldAim = this.aim;
		this.aim += (aim - this.aim) * .18;
		for (int i = 1; i <= SEGMENTS; i++) {
			double u = i / (double) SEGMENTS;
			// For example, u = .5 gives shift 4, which reads exactly four entries back. u = 1
			// blends the entries 8 and 9 back, which the ten-slot ring still holds.
			double shift = u * 8;
			int lower = (int) shift;
			double fraction = shift - lower;
			double newer = directions[Math.floorMod(cursor - lower, directions.length)];
			double older = directions[Math.floorMod(cursor - lower - 1, directions.length)];
			double direction = newer + (older - newer) * fraction;
			Vec3 wanted = curve(u, direction, span);
			previous[i] = current[i];
			// Damped spring toward the target shape, softer further along the line, with a speed cap.
			Vec3 force = wanted.subtract(current[i]).scale(.075 / (1 + u));
			Vec3 next = velocity[i].add(force).scale(.72);
			// Stiffness falls from .075 at the tip to .0375 at the far end. Velocity keeps 72% per
			// tick and is capped at a length of .35.
			if (next.length() > .35) next = next.normalize().scale(.35);
			velocity[i] = next;
			current[i] = current[i].add(next);
		}
	}

	Vec3 point(int index, float partial) {
		return previous[index].lerp(current[index], Math.clamp(partial, 0, 1));
	}

	float aim(float partial) {
		return (float) (oldAim + (aim - oldAim) * Math.clamp(partial, 0, 1));
	}
}
