package net.lanvatra.mixin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the private spawn placement registration, so the mod's fish get placement rules. */
@Mixin(SpawnPlacements.class)
public interface SpawnPlacementsAccess {
    /**
     * Registers the placement type, heightmap and spawn check for one entity type.
     */
    @Invoker("register")
    static <T extends Mob> void lanvatra$register(EntityType<T> type, SpawnPlacementType placement,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        // The mixin replaces this body with the call to the private method.
        throw new AssertionError();
    }
}
