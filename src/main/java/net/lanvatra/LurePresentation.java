/*
 * Takes over a fishing hook's motion once it reaches water, moving it each tick itself rather than
 * letting its velocity carry it. tick latches settled when the hook first touches water and tells
 * the hook through HookAccess, then zeroes velocity, finds the water surface, picks a vertical
 * speed by lure kind and rig, and when retrieving adds a horizontal step toward the owner with
 * optional side-to-side weaving. Each step is dropped if it would leave water, and velocity is
 * zeroed again after the move. The caller runs tick once per tick with the retrieving and biting
 * flags, on the server, since particles go through ServerLevel.
 */
package net.lanvatra;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

/** Moves a settled lure through a short, repeatable presentation pattern chosen by its lure kind. */
public final class LurePresentation {
	private final FishingHook hook;
	private final int kind;
	/**
	 * Latches true once and never resets, so HookAccess is told only once per presentation.
	 */
	private boolean settled;
	private final boolean bottomRig;

	public LurePresentation(final FishingHook hook, final String bait) { this(hook, bait, false); }

	public LurePresentation(final FishingHook hook, final String bait, final boolean bottomRig) {
		this.hook = hook; this.kind = Bait.lureKind(bait); this.bottomRig = bottomRig;
	}

	private boolean water(final Vec3 position) {
		return hook.level().getFluidState(net.minecraft.core.BlockPos.containing(position)).is(FluidTags.WATER);
	}

	public boolean settled() { return settled; }

	public void tick(final boolean retrieving, final boolean biting) {
		final var owner = hook.getPlayerOwner();
		if (owner == null) return;
		if (!settled) {
			if (!hook.isInWater() && !water(hook.position())) return;
			settled = true;
			((HookAccess) hook).lanvatra$lureSettled(true);
		}
		hook.setDeltaMovement(Vec3.ZERO);
		if (biting) return; // while a fish is biting the lure is not moved here
		var waterColumn = hook.blockPosition();
		// Climbs at most 24 blocks while the block above is still water, so surfaceY is the top
		// water block's Y plus its fluid height.
		for (var depth = 0; depth < 24 && hook.level().getFluidState(waterColumn.above()).is(FluidTags.WATER); depth++)
			waterColumn = waterColumn.above();
		final var surfaceY = waterColumn.getY() + hook.level().getFluidState(waterColumn).getHeight(hook.level(), waterColumn);
		final var targetY = switch (kind) {
			case 0 -> surfaceY - 0.05;
			case 1, 9 -> surfaceY - 0.12;
			case 5 -> surfaceY - (retrieving ? 2.0 : 0.25);
			default -> surfaceY - 1.15;
		};
		// Bottom rigs and kinds 4, 3 and 2 (only when not retrieving) use fixed sink rates; the
		// rest close 20% of the gap to targetY per tick, clamped to ±0.075, so a hook 1.0 below
		// its target rises 0.075.
		var verticalSpeed = bottomRig ? -0.075
				: kind == 2 && !retrieving ? -0.04 : kind == 4 ? -0.14 : kind == 3 ? -0.055 : Math.clamp((targetY - hook.getY()) * 0.2, -0.075, 0.075);
		// The twitch lasts 6 of every 20 ticks.
		if ((kind == 3 || kind == 4) && retrieving && hook.tickCount % 20 < 6)
			verticalSpeed = kind == 4 ? 0.18 : 0.11; // periodic upward twitches while retrieving
		// Horizontal unit vector from hook toward owner; (-side.z, 0, side.x) below is its
		// perpendicular, used for the weave.
		final var side = owner.position().subtract(hook.position()).multiply(1.0, 0.0, 1.0).normalize();
		final var retrieveSpeed = kind == 0 ? 0.045 : kind == 1 ? 0.065 : kind == 2 || kind == 5 ? 0.09 : 0.055;
		var horizontal = retrieving ? side.scale(retrieveSpeed) : Vec3.ZERO;
		if (kind == 5 && retrieving) horizontal = horizontal.add(new Vec3(-side.z, 0.0, side.x).scale(Math.sin(hook.tickCount * 0.65) * 0.025));
		if (kind == 1 && retrieving) {
			horizontal = horizontal.add(new Vec3(-side.z, 0.0, side.x).scale(Math.sin(hook.tickCount * 0.50) * 0.020));
			if (hook.tickCount % 8 == 0)
				((ServerLevel) hook.level()).sendParticles(ParticleTypes.SPLASH, hook.getX(), surfaceY, hook.getZ(), 2, 0.06, 0.0, 0.06, 0.005);
		}
		if (!water(hook.position().add(horizontal))) horizontal = Vec3.ZERO;
		// Bottom rigs probe 0.22 further down, so they stop sinking while that deeper point is no
		// longer water.
		if (!water(hook.position().add(0.0, verticalSpeed - (bottomRig ? 0.22 : 0.0), 0.0))) verticalSpeed = 0.0;
		// This override comes after the sink check, so it is checked against water again on the
		// next line.
		if (bottomRig && retrieving) verticalSpeed = 0.07; // hopping a weighted bottom rig off the bed
		if (!water(hook.position().add(0.0, verticalSpeed, 0.0))) verticalSpeed = 0.0;
		hook.move(net.minecraft.world.entity.MoverType.SELF, horizontal.add(0.0, verticalSpeed, 0.0));
		// Velocity is cleared after the move as well, so only this method's step moves the hook.
		hook.setDeltaMovement(Vec3.ZERO);
	}
}
