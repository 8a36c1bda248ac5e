/*
 * Moves each water-ambient spawn attempt to the spot BassSpawning.freshwaterCandidate returns,
 * re-entering the vanilla spawn method there and cancelling the original attempt. A static flag
 * marks the re-entered call so it passes through untouched. A second hook can only turn a failed
 * distance check into a pass, and only when BassSpawning.closerFreshwaterAttempt agrees.
 */
package net.lanvatra.mixin;

import net.lanvatra.BassSpawning;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets freshwater fish spawn in the water they live in: water-ambient attempts move into the water
 * column, and freshwater spots may be closer to the player than the usual 24 blocks.
 */
@Mixin(NaturalSpawner.class)
public abstract class NaturalSpawnerMixin {
    /** Set while the moved attempt runs, so it is not moved again. */
    @Unique
    private static boolean lanvatra$moving;

    @Inject(method = "spawnCategoryForPosition(Lnet/minecraft/world/entity/MobCategory;Lnet/minecraft/server/level/ServerLevel;"
            + "Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/NaturalSpawner$SpawnPredicate;Lnet/minecraft/world/level/NaturalSpawner$AfterSpawnCallback;)V",
            at = @At("HEAD"), cancellable = true)
    private static void lanvatra$freshwater(MobCategory category, ServerLevel level, ChunkAccess chunk, BlockPos pos,
            NaturalSpawner.SpawnPredicate filter, NaturalSpawner.AfterSpawnCallback callback, CallbackInfo ci) {
        // Other categories pass straight to vanilla, and so does the nested call made below;
        // without the flag that call would be moved again and recurse.
        if (lanvatra$moving || category != MobCategory.WATER_AMBIENT) return;
        BlockPos candidate = BassSpawning.freshwaterCandidate(level, pos);
        // An unchanged position means there is nothing to move, so the vanilla attempt runs as it
        // is.
        if (candidate.equals(pos)) return;
        lanvatra$moving = true;
        try {
            NaturalSpawner.spawnCategoryForPosition(category, level, chunk, candidate, filter, callback);
        } finally {
            lanvatra$moving = false;
        }
        // Cancelling drops the vanilla body at the original position, so each call makes one
        // attempt, at the candidate.
        ci.cancel();
    }

    @Inject(method = "isRightDistanceToPlayerAndSpawnPoint", at = @At("RETURN"), cancellable = true)
    private static void lanvatra$closer(ServerLevel level, ChunkAccess chunk, BlockPos.MutableBlockPos pos, double distanceSquared,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is overturned; a spot vanilla already accepts is never turned down
        // here.
        if (!cir.getReturnValue() && BassSpawning.closerFreshwaterAttempt(level, pos, distanceSquared)) cir.setReturnValue(true);
    }
}
