package net.lanvatra;

import net.minecraft.world.entity.decoration.ItemFrame;

/**
 * Picks the animation a catch hung in an item frame plays, as BassTrophyRenderer.TrophyModel draws
 * it: 0 still, 1 swimming, 2 lively (music), 3 the fixed curved pose of a mount.
 */
public final class TrophyMountLogic {
    private TrophyMountLogic() {
    }

    /**
     * Run every fifth tick per frame on the server. A legitimate catch put in a frame is mounted
     * and takes the mount pose; a frame holding anything else stays still.
     */
    public static int mode(ItemFrame frame) {
        return CatchData.legitimate(frame.getItem()) ? 3 : 0;
    }
}
