// Stand-in for Minecraft: the fishing bobber (flies, hooks entities, bobs, gets bites, is reeled in).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Entity {
	private static final EntityDataAccessor<Integer> DATA_HOOKED_ENTITY = SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> DATA_BITING = SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.BOOLEAN);
	// Stand-in for the owner id the spawn packet carries, so client copies find their player.
	private static final EntityDataAccessor<Integer> DATA_OWNER = SynchedEntityData.defineId(FishingHook.class, EntityDataSerializers.INT);
	private final int lureSpeed;
	private Player owner;
	private Entity hookedIn;
	private FishHookState currentState = FishHookState.FLYING;
	private int nibble, timeUntilLured, timeUntilHooked, life;

	public FishingHook(EntityType<? extends FishingHook> type, Level level) {
		this(type, level, 0);
	}

	private FishingHook(EntityType<? extends FishingHook> type, Level level, int lureSpeed) {
		super(type, level);
		this.lureSpeed = Math.max(0, lureSpeed);
	}

	// Cast from the player's eyes along their look, at 0.6 blocks per tick with a small spread (at
	// most 0.01 per axis). Luck only changes loot, which the stand-in has none of.
	public FishingHook(Player player, Level level, int luck, int lureSpeed) {
		this(EntityTypes.FISHING_BOBBER, level, lureSpeed);
		owner = player;
		player.fishing = this;
		entityData.set(DATA_OWNER, player.getId());
		Vec3 look = player.getLookAngle();
		Vec3 flat = new Vec3(look.x, 0, look.z);
		Vec3 start = player.getEyePosition().add(flat.lengthSqr() > 1.0E-7 ? flat.normalize().scale(0.3) : Vec3.ZERO);
		setPos(start);
		xo = start.x;
		yo = start.y;
		zo = start.z;
		setYRot(player.getYRot());
		setXRot(player.getXRot());
		setDeltaMovement(look.scale(0.6).add((random.nextDouble() - random.nextDouble()) * 0.01, (random.nextDouble() - random.nextDouble()) * 0.01, (random.nextDouble() - random.nextDouble()) * 0.01));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_HOOKED_ENTITY, 0);
		builder.define(DATA_BITING, false);
		builder.define(DATA_OWNER, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
		if (DATA_HOOKED_ENTITY.equals(key)) {
			int id = entityData.get(DATA_HOOKED_ENTITY);
			hookedIn = id > 0 ? level().getEntity(id - 1) : null;
		} else if (DATA_OWNER.equals(key)) {
			getPlayerOwner();
		}
		super.onSyncedDataUpdated(key);
	}

	// On the client the owner is found by its synced id; it then holds this hook as its fishing.
	public Player getPlayerOwner() {
		if (owner == null && level().isClientSide() && level().getEntity(entityData.get(DATA_OWNER)) instanceof Player player) {
			owner = player;
			player.fishing = this;
		}
		return owner;
	}

	public Entity getHookedIn() {
		return hookedIn;
	}

	private void setHookedEntity(Entity entity) {
		hookedIn = entity;
		entityData.set(DATA_HOOKED_ENTITY, entity == null ? 0 : entity.getId() + 1);
	}

	@Override
	public void tick() {
		super.tick();
		Player player = getPlayerOwner();
		if (player == null) {
			discard();
			return;
		}
		if (!level().isClientSide() && shouldStopFishing(player)) return;
		// The count never resets here; Minecraft zeroes it whenever the hook leaves the ground, so
		// only 1200 ticks on the ground in a row discard it.
		if (onGround() && ++life >= 1200) {
			discard();
			return;
		}
		BlockPos pos = blockPosition();
		boolean water = level().getFluidState(pos).is(FluidTags.WATER);
		if (currentState == FishHookState.FLYING) {
			if (hookedIn != null) {
				setDeltaMovement(Vec3.ZERO);
				currentState = FishHookState.HOOKED_IN_ENTITY;
				return;
			}
			if (water) {
				setDeltaMovement(getDeltaMovement().multiply(0.3, 0.2, 0.3));
				currentState = FishHookState.BOBBING;
				return;
			}
			if (!level().isClientSide()) checkEntityHit();
		} else if (currentState == FishHookState.HOOKED_IN_ENTITY) {
			if (hookedIn != null) {
				if (hookedIn.isRemoved()) {
					setHookedEntity(null);
					currentState = FishHookState.FLYING;
				} else {
					setPos(hookedIn.getX(), hookedIn.getY() + hookedIn.getBbHeight() * 0.8, hookedIn.getZ());
				}
			}
			return;
		} else if (currentState == FishHookState.BOBBING) {
			// Floats toward the water surface and jiggles a little.
			BlockPos top = pos;
			for (int i = 0; i < 16 && level().getFluidState(top.above()).is(FluidTags.WATER); i++) top = top.above();
			double surface = water ? top.getY() + 0.88 - getY() : -1;
			Vec3 motion = getDeltaMovement();
			setDeltaMovement(motion.x * 0.9, motion.y - motion.y * 0.2 + surface * 0.1 * random.nextFloat() * 0.2, motion.z * 0.9);
			if (!level().isClientSide() && water) catchingFish(pos);
			if (!water) currentState = FishHookState.FLYING;
		}
		if (!water) setDeltaMovement(getDeltaMovement().add(0, -0.03, 0));
		move(MoverType.SELF, getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.92));
	}

	private void checkEntityHit() {
		for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(0.3), this::canHitEntity)) {
			setHookedEntity(entity);
			return;
		}
	}

	protected boolean canHitEntity(Entity entity) {
		return entity != owner && entity.isAlive() && !entity.isSpectator() && (entity.isPickable() || entity instanceof ItemEntity);
	}

	// Stops when the owner is gone, no longer holds a rod, or is more than 32 blocks away.
	private boolean shouldStopFishing(Player player) {
		boolean main = player.getMainHandItem().getItem() instanceof FishingRodItem;
		boolean off = player.getOffhandItem().getItem() instanceof FishingRodItem;
		if (!player.isRemoved() && player.isAlive() && (main || off) && distanceToSqr(player) <= 1024.0) return false;
		discard();
		return true;
	}

	// Waits to lure a fish, then the fish approaches, then it nibbles (bites) for a short while.
	private void catchingFish(BlockPos pos) {
		// Both countdowns drop by one per tick here; Minecraft at random drops them faster in rain
		// and slower without open sky, and shows approach particles.
		if (nibble > 0) {
			if (--nibble <= 0) {
				timeUntilLured = 0;
				timeUntilHooked = 0;
				entityData.set(DATA_BITING, false);
			}
		} else if (timeUntilHooked > 0) {
			if (--timeUntilHooked <= 0) {
				nibble = 20 + random.nextInt(21);
				entityData.set(DATA_BITING, true);
				setDeltaMovement(getDeltaMovement().add(0, -0.4 * (0.6 + random.nextFloat() * 0.4), 0));
				// Pitch is fixed at 1 here; Minecraft varies it at random around 1.
				level().playSound(null, getX(), getY(), getZ(), SoundEvents.FISHING_BOBBER_SPLASH, SoundSource.NEUTRAL, 0.25F, 1.0F);
			}
		} else if (timeUntilLured > 0) {
			if (--timeUntilLured <= 0) timeUntilHooked = 20 + random.nextInt(61);
		} else {
			timeUntilLured = Math.max(20, 100 + random.nextInt(501) - lureSpeed * 100);
		}
	}

	// Reels in: pulls a hooked entity or takes a bite. Returns the rod damage. The stand-in has no
	// fishing loot tables, so a vanilla bite yields nothing but the damage.
	public int retrieve(ItemStack rod) {
		Player player = getPlayerOwner();
		if (level().isClientSide() || player == null || shouldStopFishing(player)) return 0;
		int damage = 0;
		if (hookedIn != null) {
			Vec3 pull = player.position().subtract(position()).scale(0.1);
			hookedIn.setDeltaMovement(hookedIn.getDeltaMovement().add(pull));
			damage = hookedIn instanceof ItemEntity ? 3 : 5;
		} else if (nibble > 0) {
			damage = 1;
		}
		if (onGround()) damage = 2;
		discard();
		return damage;
	}

	@Override
	public void remove(RemovalReason reason) {
		if (owner != null && owner.fishing == this) owner.fishing = null;
		super.remove(reason);
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}

	enum FishHookState {
		FLYING, HOOKED_IN_ENTITY, BOBBING
	}
}
