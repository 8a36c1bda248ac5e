/*
 * Fish state and actions reached by casting an AbstractFish: of casts directly, and catchTag goes
 * through CatchTagAccess on the same object.
 */
package net.lanvatra;

import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface FishBehavior {
    /**
     * Throws ClassCastException for a fish that doesn't implement this interface.
     */
    static FishBehavior of(AbstractFish fish) {
        return (FishBehavior) fish;
    }

    default ItemStack catchTag() {
        return ((CatchTagAccess) this).lanvatra$tag();
    }

    default void catchTag(ItemStack tag) {
        ((CatchTagAccess) this).lanvatra$tag(tag);
    }

    float presentationPitch();

    void presentationPitch(float pitch);

    BassSize size();

    void setSize(BassSize size);

    boolean aquarium();

    boolean canTakeBait();

    /**
     * By default the grace ticks are ignored and the plain check answers.
     */
    default boolean canTakeBait(int graceTicks) {
        return canTakeBait();
    }

    default long baitWarinessRemaining() {
        return 0L;
    }

    boolean landed();

    void setLanded(boolean landed);

    void setFighting(boolean fighting);

    void rememberFightWater();

    void releaseCatch();

    void spook(Vec3 position);

    void reject();

    FishingHook interestedHook();

    void interestedHook(FishingHook hook);
}
