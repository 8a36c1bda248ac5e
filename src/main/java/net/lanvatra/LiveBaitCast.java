/*
 * Runs one baited cast of a fishing hook on the server. Each tick(), it searches for a fish, lets
 * the fish close on the bait and rolls a bite. After a bite, either an upward flick of the
 * player's pitch starts a SportFight or the bite times out. The fields fish, biteTicks, fight,
 * spent and finished carry this state between ticks. clearFish() and cancel() release the fish's
 * interestedHook claim so other hooks can target it. sync() mirrors the bite and fight state to
 * the owner's client.
 */
package net.lanvatra;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class LiveBaitCast {

    private final FishingHook hook;
    private final ItemStack rod;
    private String bait;
    private AbstractFish fish;
    private int closeTicks;
    private int biteTicks;
    private boolean spent;
    private boolean finished;
    private boolean reeling;
    private long lastReelTick;
    /**
     * Starts at half of Long.MIN_VALUE so that the game time minus it stays positive without
     * overflowing. It stays far outside the 2- and 30-tick windows in interest(), so the lure
     * counts as unmoved until reeling first moves it.
     */
    private long lastPresentationMovement = Long.MIN_VALUE / 2;
    private SportFight fight;
    private final LurePresentation presentation;
    private final boolean sport;
    private final boolean bottomRig;
    private final int lureLevel;
    private final int luckLevel;
    private float bitePitch;
    private int hooksetTicks;
    private int soundTicks;
    private Vec3 strikeOrigin;

    public boolean bottomRig() {
        return bottomRig;
    }

    public Vec3 baitPosition() {
        // Natural bait hangs 0.35 below the hook, so a hook at y 62.0 samples 61.65. Artificial
        // lures and bottom rigs use the hook position itself.
        return hook.position().add(0.0D, Bait.artificial(bait) || bottomRig ? 0.0D : -0.35D, 0.0D);
    }

    private boolean reelingNow() {
        // The reel flag only counts if reel() ran within the last 10 game ticks, so reeling lapses
        // on its own when reel() calls stop arriving.
        return reeling && hook.level().getGameTime() - lastReelTick <= 10L;
    }

    public boolean saltwaterRod() {
        return rod.is(LanvaTra.SALTWATER_ROD);
    }

    public boolean sportsman() {
        return sport;
    }

    public boolean usesFight() {
        return active();
    }

    public boolean holdsRod() {
        Player player = hook.getPlayerOwner();
        // Compares by identity with the exact stack captured at cast time, so a moved or replaced
        // stack counts as not held.
        return player != null && (player.getMainHandItem() == rod || player.getOffhandItem() == rod);
    }

    public boolean fighting() {
        return fight != null && !finished;
    }

    public SportFight fight() {
        return fight;
    }

    public boolean canRecast(ItemStack heldRod) {
        // Recasting is limited to the fly rod while the cast is live, with no bite pending and no
        // fight started.
        return !finished && rod == heldRod && rod.is(LanvaTra.FLY_ROD)
                && active() && !biting() && fight == null && holdsRod();
    }

    public void reel(boolean reelKey) {
        // On a fly rod the reel key only counts once a bite or fight is under way; on other rods
        // it always counts.
        reeling = reelKey && (!rod.is(LanvaTra.FLY_ROD) || biting() || fight != null);
        lastReelTick = hook.level().getGameTime();
    }

    /**
     * Sends state code 2 while fighting, 1 while biting and 0 otherwise or once finished. Without
     * a fight, tension defaults to 0.5 and progress and motion to 0.
     */
    private void sync() {
        ((HookAccess) hook).lanvatra$canRecast(canRecast(rod));
        if (hook.getPlayerOwner() instanceof ServerPlayer player) {
            FightNetworking.send(player, new FightNetworking.State(
                    hook.getId(),
                    finished ? 0 : fight != null ? 2 : biting() ? 1 : 0,
                    fight == null ? 0.5F : fight.tension(),
                    fight == null ? 0.0F : fight.progress(),
                    fight == null ? 0 : fight.motion()));
        }
    }

    /**
     * The reason string picks the overlay message key. Only "line_broke" passes broken to cancel()
     * and so consumes the bait; the rod is then damaged and the hook removed.
     */
    private void lose(String reason) {
        if (fish != null && hook.getPlayerOwner() != null) {
            FishBehavior.of(fish).spook(hook.getPlayerOwner().position());
        }
        if (hook.getPlayerOwner() instanceof ServerPlayer player) {
            player.sendOverlayMessage(Component.translatable("message.lanvatra." + reason));
        }
        cancel(reason.equals("line_broke"));
        damageRod();
        hook.discard();
    }

    private void damageRod() {
        if (hook.getPlayerOwner() instanceof ServerPlayer player) {
            rod.hurtAndBreak(1, player, player.getMainHandItem() == rod
                    ? EquipmentSlot.MAINHAND
                    : EquipmentSlot.OFFHAND);
        }
    }

    public LiveBaitCast(FishingHook hook, ItemStack rod) {
        this.hook = hook;
        this.rod = rod;
        this.bait = Bait.get(rod);
        this.sport = SportsmanRodItem.isSport(rod);
        this.lureLevel = enchantmentLevel(Enchantments.LURE);
        this.luckLevel = enchantmentLevel(Enchantments.LUCK_OF_THE_SEA);
        // The bottom rig is fixed at cast time: natural bait cast while the owner is sneaking.
        this.bottomRig = !Bait.artificial(bait) && hook.getPlayerOwner() != null
                && hook.getPlayerOwner().isShiftKeyDown();
        this.presentation = active() ? new LurePresentation(hook, bait, bottomRig) : null;
        if (active() && bottomRig) {
            hook.getPlayerOwner().sendOverlayMessage(Component.translatable("message.lanvatra.bottom_rig"));
        }
    }

    private int enchantmentLevel(ResourceKey<Enchantment> key) {
        // Clamping to 0..3 bounds approachTicks() and the radius bonuses. For example, Lure V
        // counts as 3, giving 20 - 12 = 8 approach ticks.
        return Math.clamp(EnchantmentHelper.getItemEnchantmentLevel(
                hook.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(key), rod), 0, 3);
    }

    int approachTicks() {
        // This is the number of consecutive ticks a fish must stay next to the bait before the
        // bite roll: 20 ticks without Lure, 8 at level 3.
        return 20 - 4 * lureLevel;
    }

    double attractionRadius(AbstractFish candidate) {
        // For example, with interest 1.0 and Lure II the radius is 2 + 8 + 3 = 13 blocks. The
        // search box in tick() still limits candidates to 10 + 1.5 × Lure blocks horizontally and
        // 5 vertically.
        return 2.0F + 8.0F * interest(candidate) + 1.5D * lureLevel;
    }

    private boolean eligible(AbstractFish candidate) {
        // Passes 60 times the Luck of the Sea level (0 to 180) to FishBehavior.canTakeBait.
        return FishBehavior.of(candidate).canTakeBait(60 * luckLevel);
    }

    float biteChance(AbstractFish candidate) {
        FishBehavior behavior = FishBehavior.of(candidate);
        BassSize size = behavior.size();
        // The base chance is scaled by interest. On other rods a normal fish gets .78, a
        // near-trophy .15 and a trophy .035. On sport rods a trophy gets .65 and any other size
        // .85.
        float base = interest(candidate) * (sport
                ? size.trophy() ? .65F : .85F
                : size.trophy() ? .035F : size.nearTrophy() ? .15F : .78F);
        // Luck only helps fish that are already wary, adding 20% per level. For example, a
        // near-trophy's .15 with Luck III becomes .15 × 1.6 = .24 before
        // BaitPreferences.commitment adjusts it.
        boolean alreadyWary = size.nearTrophy() || size.trophy()
                || behavior.baitWarinessRemaining() > 0L;
        return BaitPreferences.commitment(FishSpecies.of(candidate), bait, size.trophy(),
                alreadyWary ? base * (1.0F + .2F * luckLevel) : base);
    }

    public boolean active() {
        // A cast needs bait on the rod, and artificial lures work only on sport rods.
        return !bait.isEmpty() && (!Bait.artificial(bait) || sport);
    }

    public boolean biting() {
        return biteTicks > 0;
    }

    public AbstractFish fish() {
        return fish;
    }

    public boolean spent() {
        return spent;
    }

    public void tick() {
        if (!active() || finished || !(hook.level() instanceof ServerLevel level)) {
            return;
        }
        Player player = hook.getPlayerOwner();
        // If the owner is gone, dead, unable to interact, in another level, not holding this rod
        // or past line range, the cast ends with the bait consumed. Line range is 32 blocks on
        // normal rods, compared as squared distance.
        if (player == null || !player.isAlive() || !player.canInteractWithLevel() || player.level() != hook.level()
                || !holdsRod() || hook.distanceToSqr(player) > (sport
                ? SportsmanRodItem.MAX_LINE_DISTANCE_SQUARED
                : 32.0D * 32.0D)) {
            cancel(true); hook.discard(); return;
        }
        soundTicks++;
        if (fight != null) {
            // During a fight the fish must stay alive, out of an aquarium and claimed by this
            // hook, or the fish escapes.
            if (fish == null || !fish.isAlive() || FishBehavior.of(fish).aquarium()
                    || FishBehavior.of(fish).interestedHook() != hook) {
                lose("escaped"); return;
            }
            SportFight.Outcome outcome = fight.tick((ServerPlayer) player,
                    reeling && level.getGameTime() - lastReelTick <= 10L);
            if (outcome == SportFight.Outcome.LANDED) {
                // clearFish() runs before finished is set so the fish's claim is released. sync()
                // then reports state 0, and hand landing starts with the caught fish after the
                // hook is removed.
                AbstractFish caught = fish; clearFish(); finished = true; sync(); damageRod(); hook.discard();
                HandLanding.begin((ServerPlayer) player, caught, bait); return;
            }
            if (outcome != SportFight.Outcome.FIGHTING) {
                // SLACK and BROKEN map to their own messages; any other non-FIGHTING outcome
                // counts as an escape.
                lose(outcome == SportFight.Outcome.SLACK ? "slack"
                : outcome == SportFight.Outcome.BROKEN ? "line_broke" : "escaped"); return;
            }
            // A drag sound plays while the fish pulls line. Otherwise reel clicks play while
            // reeling below .88 tension.
            if (fight.pullingLine()) {
                FishingSounds.drag(level, player, soundTicks, fight.tension());
            } else if (reelingNow() && fight.tension() < .88F) {
                FishingSounds.reel(level, player, soundTicks);
            }
            // During a fight the client is updated every second tick.
            if (hook.tickCount % 2 == 0) {
                sync();
            }
            return;
        }
        if (presentation != null) {
            // The position before the presentation tick is kept so that lure movement above 0.01
            // blocks (1e-4 squared) can stamp lastPresentationMovement, which interest() reads.
            Vec3 before = hook.position();
            presentation.tick(reelingNow(), biting());
            if (!biting() && presentation.settled() && reelingNow()
                    && hook.position().distanceToSqr(before) > 1.0E-4D) {
                lastPresentationMovement = level.getGameTime();
                FishingSounds.reel(level, player, soundTicks);
            }
            // Reeling a settled lure to within 1.5 blocks horizontally and 4 vertically of the
            // player retrieves it without consuming the bait.
            if (!biting() && presentation.settled() && reelingNow()
                    && player.position().subtract(hook.position()).horizontalDistanceSqr() < 1.5D * 1.5D
                    && Math.abs(player.getY() - hook.getY()) < 4.0D) {
                cancel(false); damageRod(); hook.discard(); return;
            }
        }
        // When neither the hook nor the bait point is in water and the lure has not settled, the
        // tick stops there. A pending bite is cancelled with the bait consumed.
        if (!hook.isInWater() && !hook.level().getFluidState(BlockPos.containing(baitPosition())).is(FluidTags.WATER)
                && (presentation == null || !presentation.settled())) {
            if (biting()) { cancel(true); hook.discard(); } return;
        }

        // The fish is dropped if it died, entered an aquarium, was claimed by another hook or,
        // when not biting, became ineligible. For a fight cast with a bite pending, this counts as
        // an escape.
        if (fish != null && (!fish.isAlive() || FishBehavior.of(fish).aquarium()
                || (!biting() && !eligible(fish)) || FishBehavior.of(fish).interestedHook() != hook)) {
            if (usesFight() && biting()) {
                lose("escaped"); return;
            }
            clearFish();
        }
        if (biting()) {
            if (fish == null) {
                biteTicks = 0; clearStrike(); return;
            }
            dipBobber();
            if (usesFight()) {
                hooksetTicks++;
                // Looking up lowers XRot, so set measures the upward flick since the bite. For
                // example, a bite pitch of 10 with a current pitch of -5 gives 15 ≥ 12 and starts
                // the fight. The stronger hookset flag needs at least 18 within 20 ticks.
                float set = bitePitch - player.getXRot();
                if (set >= 12.0F) {
                    fight = new SportFight(fish, hook, hooksetTicks <= 20 && set >= 18.0F);
                    biteTicks = 0; ((ServerPlayer) player).sendOverlayMessage(Component.empty()); sync(); return;
                }
            }
            // biteTicks counts down from 40. On expiry, fight casts lose with "missed_set" and
            // other casts spook and release the fish.
            if (--biteTicks == 0) {
                if (usesFight()) {
                    lose("missed_set"); return;
                }
                FishBehavior.of(fish).spook(player.position()); clearFish(); return;
            }
            if (biteTicks % 5 == 0) {
                level.sendParticles(ParticleTypes.SPLASH, hook.getX(), hook.getY(), hook.getZ(), 3, .15D, .04D, .15D, .015D);
            }
            return;
        }
        // Only one bite per cast is allowed, and nothing happens if the rod's bait has changed
        // since the cast.
        if (spent || !Bait.get(rod).equals(bait)) {
            return;
        }
        // Every 20 ticks the hook picks the candidate with the lowest squared distance divided by
        // interest. Interest is floored at .05 to avoid dividing by near zero. For example, a fish
        // 5 blocks away at interest 1.0 scores 25 and beats one 4 blocks away at interest .5,
        // which scores 32.
        if (fish == null && hook.tickCount % 20 == 0) {
            fish = level.getEntitiesOfClass(AbstractFish.class,
                            hook.getBoundingBox().inflate(10.0D + 1.5D * lureLevel, 5.0D, 10.0D + 1.5D * lureLevel),
                            f -> FishSpecies.of(f) != null && (sport || !FishSpecies.of(f).bigGame())
                                    && eligible(f) && FishBehavior.of(f).interestedHook() == null && visible(f)
                                    && f.position().distanceToSqr(baitPosition())
                                    < Math.pow(attractionRadius(f), 2.0D)).stream()
                    .min(Comparator.comparingDouble(f -> f.position().distanceToSqr(baitPosition())
                            / Math.max(.05D, interest(f))))
                    .orElse(null);
            if (fish != null) {
                // Claiming the fish keeps other casts' searches from picking it, since they
                // require interestedHook() to be null.
                FishBehavior.of(fish).interestedHook(hook);
            }
        }
        if (fish == null) {
            return;
        }

        // A fish that wanders past 12 + 1.5 × Lure blocks (12 blocks without Lure) is released.
        if (fish.position().distanceToSqr(baitPosition()) > Math.pow(12.0D + 1.5D * lureLevel, 2.0D)) {
            clearFish();
            return;
        }
        // The fish must stay within about 1.22 blocks (1.5 squared) with line of sight for
        // approachTicks() in a row. Any tick outside resets the count, and a failed roll makes the
        // fish reject the bait and be released.
        if (fish.position().distanceToSqr(baitPosition()) < 1.5D && visible(fish)) {
            if (++closeTicks >= approachTicks()) {
                if (level.getRandom().nextFloat() < biteChance(fish)) {
                    bite();
                } else {
                    FishBehavior.of(fish).reject();
                    clearFish();
                }
            }
        } else {
            closeTicks = 0;
        }
    }

    private float interest(AbstractFish fish) {
        BlockPos pos = BlockPos.containing(baitPosition());
        boolean aboveBottom = false;
        // Bait counts as near the bottom if either of the two blocks below it has a collision
        // shape.
        for (int i = 1; i <= 2; i++) {
            aboveBottom |= !hook.level().getBlockState(pos.below(i))
                    .getCollisionShape(hook.level(), pos.below(i)).isEmpty();
        }
        // Interest is a product of factors: +10% per Lure level, the conditions bonus, a big-game
        // penalty (.85, or .65 for trophies) and the bait preference score. The preference score
        // is fed three flags: lure moving within the last 2 ticks while reeling, moved within 30
        // ticks, and near the bottom.
        return (1.0F + .10F * lureLevel)
                * FishingConditions.bonus(FishSpecies.of(fish), bait,
                FishingConditions.sample(hook.level(), pos))
                * (FishSpecies.of(fish).bigGame()
                ? FishBehavior.of(fish).size().trophy() ? .65F : .85F : 1.0F)
                * BaitPreferences.score(FishSpecies.of(fish), bait,
                reelingNow() && hook.level().getGameTime() - lastPresentationMovement <= 2L,
                hook.level().getGameTime() - lastPresentationMovement <= 30L, aboveBottom);
    }

    private boolean visible(AbstractFish f) {
        // Casts a ray from the fish's eyes to the bait that ignores fluids, so only colliding
        // blocks break line of sight.
        return hook.level()
                .clip(new ClipContext(f.getEyePosition(), baitPosition(),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, f))
                .getType() == HitResult.Type.MISS;
    }

    public boolean bite() {
        // All checks run before Bait.bite, so the rod's bait is only touched once the bite is
        // otherwise valid.
        if (fish == null || !eligible(fish) || FishBehavior.of(fish).interestedHook() != hook || spent
                || !Bait.bite(rod, bait)) {
            return false;
        }
        if (fish instanceof BassEntity bass) {
            bass.snapMouth();
        }
        // The frog lure's strike jump heads away from the player, with a separate flag passed for
        // muskie.
        if (bait.equals("frog_lure") && fish.getRandom().nextFloat()
                < FishTuning.strikeJumpChance(FishSpecies.of(fish))) {
            FishJump.start(fish, fish.position().subtract(hook.getPlayerOwner().position()),
                    FishSpecies.of(fish) == FishSpecies.MUSKIE);
        }
        spent = true;
        biteTicks = 40;
        hooksetTicks = 0;
        // The pitch at the bite is the baseline for the hookset test in tick().
        bitePitch = hook.getPlayerOwner().getXRot();
        // Natural bait records the strike origin and marks the lure settled, which enables the
        // bobber dip.
        if (!Bait.artificial(bait)) {
            strikeOrigin = hook.position();
            ((HookAccess) hook).lanvatra$lureSettled(true);
            dipBobber();
        }
        hook.level().playSound(null, hook.blockPosition(), SoundEvents.FISHING_BOBBER_SPLASH,
                SoundSource.NEUTRAL, 0.8F, 1.0F);
        if (hook.getPlayerOwner() instanceof ServerPlayer player) {
            // Pushes the rod's changed contents to the client right away.
            player.containerMenu.broadcastChanges();
        }
        if (usesFight()) {
            sync();
        }
        return true;
    }

    private void dipBobber() {
        if (strikeOrigin == null || bottomRig) return;
        // elapsed runs 0..40 over the bite. The dip grows from .15 to .45 over the first 4 ticks,
        // then wobbles by ±.025; for example, at elapsed 2 it is .15 + .5 × .30 = .30. Each tick's
        // step is clamped to -.12..+.08 so the bobber eases toward the target.
        int elapsed = 40 - biteTicks;
        double dip = .15D + Math.min(1D, elapsed / 4D) * .30D
                + (elapsed > 4 ? Math.sin(elapsed * .65D) * .025D : 0D);
        double deltaY = Math.clamp(strikeOrigin.y - dip - hook.getY(), -.12D, .08D);
        Vec3 target = hook.position().add(0D, deltaY, 0D);
        // The hook only moves if the target stays in water, but its velocity is zeroed every time
        // so it holds still during the bite.
        if (hook.level().getFluidState(BlockPos.containing(target)).is(FluidTags.WATER)) {
            hook.move(MoverType.SELF, new Vec3(0D, deltaY, 0D));
        }
        hook.setDeltaMovement(Vec3.ZERO);
    }

    private void clearStrike() {
        // The settled flag is only reset for casts without a presentation.
        if (strikeOrigin != null && presentation == null) ((HookAccess) hook).lanvatra$lureSettled(false);
        strikeOrigin = null;
    }

    /**
     * Returns 1 when a live cast was closed without consuming the bait, and 0 when nothing was
     * retrieved.
     */
    public int retrieve() {
        if (!active() || finished) {
            return 0;
        }
        cancel(false);
        hook.discard();
        return 1;
    }

    public void cancel(boolean broken) {
        // finished makes repeated calls do nothing.
        if (finished) {
            return;
        }
        // A break consumes an unbitten natural bait or any artificial lure; a natural bait that
        // already bit is spent and is left alone.
        if (broken && (!spent || Bait.artificial(bait))) {
            Bait.consume(rod, bait);
        }
        if (fish != null && (biting() || fight != null) && hook.getPlayerOwner() != null) {
            FishBehavior.of(fish).spook(hook.getPlayerOwner().position());
        }
        clearFish();
        finished = true;
        if (usesFight()) {
            sync();
        }
    }

    private void clearFish() {
        clearStrike();
        if (fish != null) {
            FishBehavior.of(fish).setFighting(false);
            // The claim is only cleared if this hook still holds it, so a fish another hook has
            // since claimed keeps that claim.
            if (FishBehavior.of(fish).interestedHook() == hook) {
                FishBehavior.of(fish).interestedHook(null);
            }
        }
        fish = null;
        closeTicks = 0;
        biteTicks = 0;
    }
}
