// Stand-in for Minecraft: the base of every entity (position, velocity, box, synced data, save/load).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	protected final SynchedEntityData entityData;
	protected final RandomSource random = RandomSource.create();
	private final EntityType<?> type;
	private Level level;
	private int id = NEXT_ID.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	public int tickCount;
	public double xo, yo, zo;
	public float yRotO, xRotO;
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private EntityDimensions dimensions;
	private AABB bb;
	private boolean onGround, noGravity, invulnerable, shiftKeyDown, customNameVisible;
	private int airSupply = 300;
	private Component customName;
	private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
		this.bb = dimensions.makeBoundingBox(position);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(ValueInput input);

	protected abstract void addAdditionalSaveData(ValueOutput output);

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public RandomSource getRandom() {
		return random;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	// Host: the level calls this once per tick.
	public void tick() {
		baseTick();
	}

	public void baseTick() {
		// Minecraft's baseTick also handles fluids, fire, air and portals; this stub only keeps
		// last tick's position and rotation for interpolation and counts ticks.
		xo = position.x;
		yo = position.y;
		zo = position.z;
		yRotO = yRot;
		xRotO = xRot;
		tickCount++;
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public double getEyeY() {
		return position.y + getEyeHeight();
	}

	public float getEyeHeight() {
		return dimensions.eyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(position.x, getEyeY(), position.z);
	}

	public Vec3 getEyePosition(float partialTick) {
		Vec3 at = getPosition(partialTick);
		return new Vec3(at.x, at.y + getEyeHeight(), at.z);
	}

	public Vec3 getPosition(float partialTick) {
		return new Vec3(xo + (position.x - xo) * partialTick, yo + (position.y - yo) * partialTick, zo + (position.z - zo) * partialTick);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position);
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		bb = dimensions.makeBoundingBox(position);
	}

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	// Moves by the given offset, axis by axis; an axis that meets a block moves up to contact with it.
	public void move(MoverType type, Vec3 movement) {
		AABB box = bb;
		// MoverType is ignored and there is no step-up; axes go y, x, z in fixed order, where
		// Minecraft takes the larger horizontal axis first.
		double dy = movement.y * toContact(box, 0, movement.y, 0);
		box = box.move(0, dy, 0);
		double dx = movement.x * toContact(box, movement.x, 0, 0);
		box = box.move(dx, 0, 0);
		double dz = movement.z * toContact(box, 0, 0, movement.z);
		onGround = movement.y < 0 && dy != movement.y;
		if (dx != movement.x || dy != movement.y || dz != movement.z) {
			deltaMovement = new Vec3(dx == movement.x ? deltaMovement.x : 0, dy == movement.y ? deltaMovement.y : 0, dz == movement.z ? deltaMovement.z : 0);
		}
		setPos(position.x + dx, position.y + dy, position.z + dz);
	}

	// The share of the offset the box can move before it would overlap a block (found by halving).
	private double toContact(AABB box, double dx, double dy, double dz) {
		if (dx == 0 && dy == 0 && dz == 0 || level.noCollision(this, box.move(dx, dy, dz))) return 1;
		double free = 0, blocked = 1;
		// Minecraft measures exact distance to block shapes; 20 halvings here stop within 1/2^20
		// of the offset short of contact, about one millionth of a block for a one-block move.
		for (int i = 0; i < 20; i++) {
			double half = (free + blocked) / 2;
			if (level.noCollision(this, box.move(dx * half, dy * half, dz * half))) free = half;
			else blocked = half;
		}
		return free;
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public float getViewYRot(float partialTick) {
		return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick;
	}

	public float getViewXRot(float partialTick) {
		return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick;
	}

	public void setYHeadRot(float yHeadRot) {
	}

	public float getYHeadRot() {
		return 0.0F;
	}

	public Vec3 getLookAngle() {
		return calculateViewVector(xRot, yRot);
	}

	private Vec3 calculateViewVector(float xRot, float yRot) {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		double cosPitch = Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
	}

	public AABB getBoundingBox() {
		return bb;
	}

	public float getBbWidth() {
		return dimensions.width();
	}

	public float getBbHeight() {
		return dimensions.height();
	}

	public Pose getPose() {
		// Always STANDING here, where Minecraft reads the pose from synced data, so
		// isVisuallySwimming is always false in this stub.
		return Pose.STANDING;
	}

	public boolean isVisuallySwimming() {
		return getPose() == Pose.SWIMMING;
	}

	public EntityDimensions getDefaultDimensions(Pose pose) {
		return type.getDimensions();
	}

	public EntityDimensions getDimensions(Pose pose) {
		return getDefaultDimensions(pose);
	}

	public void refreshDimensions() {
		dimensions = getDimensions(getPose());
		bb = dimensions.makeBoundingBox(position);
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = position.x - x, dy = position.y - y, dz = position.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 pos) {
		return distanceToSqr(pos.x, pos.y, pos.z);
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.position());
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	// In water when any block the box touches holds water.
	public boolean isInWater() {
		// Minecraft caches this each tick and weighs the fluid's height; here any water in a
		// touched block counts at call time, and shrinking by 0.001 keeps a box resting at y=64.0
		// from testing block 63.
		AABB box = bb.deflate(0.001);
		for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
			for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
				for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++)
					if (level.getFluidState(new BlockPos(x, y, z)).is(FluidTags.WATER)) return true;
		return false;
	}

	// The eyes are in the fluid when the block at eye height holds it up to above the eyes.
	public boolean isEyeInFluid(TagKey<Fluid> fluid) {
		BlockPos pos = BlockPos.containing(getX(), getEyeY(), getZ());
		FluidState state = level.getFluidState(pos);
		// Minecraft tests a point slightly below the eyes, cached each tick; this stub tests the
		// eye height itself when called.
		return state.is(fluid) && getEyeY() < pos.getY() + state.getHeight(level, pos);
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean isPermanentlyInvulnerable() {
		return invulnerable;
	}

	public void setPermanentlyInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	// Nothing turns invisible in the stand-in.
	public boolean isInvisible() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isPassenger() {
		return false;
	}

	public boolean isPushable() {
		return false;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean canUsePortal(boolean allowPassengers) {
		return true;
	}

	public int getAirSupply() {
		return airSupply;
	}

	public void setAirSupply(int air) {
		airSupply = air;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	public void handleEntityEvent(byte id) {
	}

	// Non-living entities take no damage unless they say otherwise.
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	// Host: a player right-clicking this entity.
	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		// Only the first reason is kept; unlike Minecraft, no level callback runs.
		if (removalReason == null) removalReason = reason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public boolean shouldBeSaved() {
		return removalReason == null && type.canSerialize();
	}

	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	public Component getName() {
		if (customName != null) return customName;
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
		return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
	}

	public Component getDisplayName() {
		return getName();
	}

	public String getPlainTextName() {
		return getName().getString();
	}

	// Host: writes the entity's common state, then the subclass's own.
	public void saveWithoutId(ValueOutput output) {
		// Minecraft writes Pos, Motion and Rotation lists, a four-int UUID and more fields; these
		// separate keys and the UUID string do not match that layout.
		output.putDouble("X", position.x);
		output.putDouble("Y", position.y);
		output.putDouble("Z", position.z);
		output.putDouble("MotionX", deltaMovement.x);
		output.putDouble("MotionY", deltaMovement.y);
		output.putDouble("MotionZ", deltaMovement.z);
		output.putFloat("Yaw", yRot);
		output.putFloat("Pitch", xRot);
		output.putString("UUID", uuid.toString());
		output.putInt("Air", airSupply);
		output.putBoolean("NoGravity", noGravity);
		output.putBoolean("Invulnerable", invulnerable);
		if (customName != null) output.store("CustomName", ComponentSerialization.CODEC, customName);
		output.putBoolean("CustomNameVisible", customNameVisible);
		addAdditionalSaveData(output);
	}

	// Host: reads what saveWithoutId wrote.
	public void load(ValueInput input) {
		setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
		xo = getX();
		yo = getY();
		zo = getZ();
		deltaMovement = new Vec3(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
		setYRot(input.getFloatOr("Yaw", 0));
		setXRot(input.getFloatOr("Pitch", 0));
		input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
		airSupply = input.getIntOr("Air", 300);
		noGravity = input.getBooleanOr("NoGravity", false);
		invulnerable = input.getBooleanOr("Invulnerable", false);
		customName = input.read("CustomName", ComponentSerialization.CODEC).orElse(null);
		customNameVisible = input.getBooleanOr("CustomNameVisible", false);
		readAdditionalSaveData(input);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getPlainTextName() + ", id=" + id + ", " + position + "]";
	}

	public enum RemovalReason {
		KILLED, DISCARDED
	}
}
