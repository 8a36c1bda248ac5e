/*
 * Methods that fishing hooks are cast to, as FlyCasting and FlyRodItem do, to set up a fly cast,
 * check recasting and control lures.
 */
package net.lanvatra;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** Extra state and controls added to vanilla fishing hooks. */
public interface HookAccess {
    boolean lanvatra$canRecast();
    void lanvatra$canRecast(boolean value);
    void lanvatra$enableControls();
    void lanvatra$initialize(ItemStack rod);
    LiveBaitCast lanvatra$cast();
    void lanvatra$follow(Entity target);
    boolean lanvatra$controls();
    int lanvatra$lureKind();
    void lanvatra$lureSettled(boolean value);
}
