/*
 * Non-player angler mob that stands in for a bot competitor during a running tournament. It has no
 * AI or gravity and takes no damage, faces its assigned water block, and copies the bot's pending
 * catch into synced data that clients can read. initialize must run before the mob is added, so
 * that event, anglerId and spot are set. On each server tick it re-reads the tournament state and
 * discards itself once the phase is not RUNNING, the event differs or its bot record is gone.
 * Otherwise it refreshes the catch, sometimes steps sideways, and plays splash and reel effects
 * before a catch lands.
 */
package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TournamentAngler extends PathfinderMob {
    /**
     * PROFILE offsets the reposition cycle, and WATER is the block the mob faces and fishes.
     * LAND_AT is the game time the pending catch lands, and SPECIES and WEIGHT describe that
     * catch.
     */
    private static final EntityDataAccessor<Integer> PROFILE = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> BOAT = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> MOVING = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<BlockPos> WATER = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Long> LAND_AT = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Integer> SPECIES = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> WEIGHT = SynchedEntityData.defineId(TournamentAngler.class,
            EntityDataSerializers.FLOAT);
    /**
     * Both fields are empty until initialize runs. Each tick compares them against the live
     * tournament state to decide whether the mob stays.
     */
    String event = "", anglerId = "";

    public TournamentAngler(EntityType<? extends TournamentAngler> type, Level level) {
        super(type, level);
        // With AI and gravity off, the mob stays where it is placed, and only reposition moves it,
        // by calling move directly.
        setNoAi(true);
        setNoGravity(true);
        setPermanentlyInvulnerable(true);
        setPersistenceRequired();
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(LanvaTra.SPORTSMAN_ROD));
        // A drop chance of zero means the rod is never dropped.
        setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(MOVING, false);
        b.define(PROFILE, 0);
        b.define(BOAT, false);
        b.define(WATER, BlockPos.ZERO);
        b.define(LAND_AT, 0L);
        b.define(SPECIES, 0);
        // The defaults of species ordinal 0 and weight 1 give catchSize a value to read before any
        // catch has been copied in.
        b.define(WEIGHT, 1F);
    }

    public void initialize(String event, TournamentData.Angler angler, TournamentAnglers.Spot spot) {
        this.event = event;
        this.anglerId = angler.id;
        entityData.set(PROFILE, angler.bot.profile());
        entityData.set(BOAT, spot.boat());
        entityData.set(WATER, spot.water());
        // The position must be set before faceWater, because the yaw is computed from the current
        // position.
        setPos(spot.position());
        faceWater();
        setCustomName(Component.literal(angler.name));
        setCustomNameVisible(true);
        updateCatch(angler.bot.pending());
    }

    void faceWater() {
        Vec3 d = Vec3.atCenterOf(water()).subtract(position());
        // The yaw comes from the horizontal offset as atan2(-dx, dz) in degrees. Water straight
        // toward +z gives 0, and water straight toward +x gives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        setYRot(yaw);
        setYHeadRot(yaw);
        setYBodyRot(yaw);
    }

    void updateCatch(TournamentBots.Pending p) {
        // A null pending catch leaves the last catch data in place.
        if (p != null) {
            entityData.set(SPECIES, p.species().ordinal());
            entityData.set(WEIGHT, p.pounds());
            entityData.set(LAND_AT, p.landAt());
        }
    }

    public int profile() { return entityData.get(PROFILE); }
    public boolean moving() { return entityData.get(MOVING); }
    public boolean boat() { return entityData.get(BOAT); }
    public BlockPos water() { return entityData.get(WATER); }
    public long landAt() { return entityData.get(LAND_AT); }

    public BassSize catchSize() {
        // Clamping keeps a stale ordinal inside the array. For example, ordinal 99 with five
        // species uses the last species.
        return FishSpecies.values()[Math.clamp(entityData.get(SPECIES), 0, FishSpecies.values().length - 1)]
                .size(entityData.get(WEIGHT));
    }

    @Override
    public void tick() {
        super.tick();
        // Zeroing velocity every tick cancels pushes and knockback, so movement comes only from
        // reposition.
        setDeltaMovement(Vec3.ZERO);
        // Clients stop here, so everything below runs only on the server.
        if (!(level() instanceof ServerLevel level)) return;
        TournamentData.State state = TournamentNetworking.data(level.getServer()).state();
        TournamentData.Angler a = state.anglers.get(anglerId);
        if (state.phase != TournamentData.Phase.RUNNING || !state.event.equals(event) || a == null || a.bot == null) {
            discard();
            return;
        }
        updateCatch(a.bot.pending());
        reposition(level);
        faceWater();
        // For example, with landAt 1000 and a game time of 900, untilLanding is 100. That falls
        // inside the 120-tick window, and effects fire on every 20th tickCount, about six bursts
        // before landing.
        long untilLanding = landAt() - level.getGameTime();
        // splash and reel sounds shortly before the pending catch lands
        if (untilLanding > 0 && untilLanding <= 120 && tickCount % 20 == 0) {
            level.sendParticles(ParticleTypes.SPLASH, water().getX() + 0.5, water().getY() + 1,
                    water().getZ() + 0.5, 3, 0.25, 0, 0.25, 0.03);
            level.playSound(null, getX(), getY() + 1, getZ(), FishingSounds.REEL, SoundSource.NEUTRAL, 0.25F, 1);
        }
    }

    // Near the end of each cycle, idle anglers shuffle sideways along the shore or drift in their boat.
    private void reposition(ServerLevel level) {
        entityData.set(MOVING, false);
        long time = level.getGameTime();
        // Each angler runs a 240-tick cycle shifted by profile*37, so anglers move at different
        // times. Movement happens only in the last 35 ticks of the cycle (phases 205 to 239), with
        // no catch pending, and at least 30 ticks after the last landing. For example, with
        // profile 2 the phase reaches 205 at game time 131.
        int phase = Math.floorMod(time + profile() * 37, 240);
        if (phase < 205 || landAt() > time || time - landAt() < 30) return;
        Vec3 facing = Vec3.atCenterOf(water()).subtract(position()).multiply(1, 0, 1).normalize();
        // Integer division by 240 counts whole cycles, so the step direction flips between even
        // and odd cycles and the mob drifts back and forth.
        double direction = (time + profile() * 37) / 240 % 2 == 0 ? 1 : -1;
        // The vector (z, 0, -x) is perpendicular to the facing direction, giving a sideways step.
        // Over 35 ticks a boat drifts about 0.875 blocks and a shore angler walks about 1.225
        // blocks.
        Vec3 delta = new Vec3(facing.z, 0, -facing.x).scale(direction * (boat() ? 0.025 : 0.035));
        Vec3 next = position().add(delta);
        BlockPos feet = BlockPos.containing(next);
        // The step is skipped when chunks within 3 blocks are not loaded or a player stands within
        // 2 blocks of the target.
        if (!TournamentAnglers.loaded(level, feet, 3) || level.getNearestPlayer(next.x, next.y, next.z, 2, false) != null) return;
        // A boat needs open water across the 3x3 area under its next position, while a shore
        // angler needs a sturdy top face beneath its feet.
        if (boat()) {
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++)
                if (!TournamentAnglers.openWater(level, feet.below().offset(x, 0, z))) return;
        } else if (!level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)) return;
        // The bounding box, shifted by the step, must be free of collisions before the mob moves.
        if (!level.noCollision(this, getBoundingBox().move(delta))) return;
        move(MoverType.SELF, delta);
        entityData.set(MOVING, true);
    }

    /**
     * These overrides keep the mob out of world saves and away from damage, pushing, picking,
     * leashes, portals and effects.
     */
    @Override
    public boolean shouldBeSaved() { return false; }
    @Override
    public boolean hurtServer(ServerLevel l, DamageSource s, float amount) { return false; }
    @Override
    public boolean isPushable() { return false; }
    @Override
    public boolean isPickable() { return false; }
    @Override
    public boolean canBeLeashed() { return false; }
    @Override
    public boolean canUsePortal(boolean passengers) { return false; }
    @Override
    public boolean canBeAffected(MobEffectInstance effect) { return false; }
}
