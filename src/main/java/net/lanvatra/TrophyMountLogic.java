package net.lanvatra;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Picks the animation a catch mounted in an item frame plays: 0 still, 1 swimming, 2 singing along
 * to music, 3 the fixed curved pose of a classic mount.
 */
public final class TrophyMountLogic {
    /** Jukeboxes within this many blocks of the frame, on each axis, make the catch sing along. */
    private static final int MUSIC_RANGE = 4;

    private TrophyMountLogic() {
    }

    /**
     * Run every fifth tick per frame on the server. A frame holding anything but a legitimate
     * catch stays still. A playing jukebox nearby beats a redstone signal, which makes the catch
     * swim; otherwise it keeps the curved mount pose.
     */
    public static int mode(ItemFrame frame) {
        // Checked first, so a frame holding anything but a legitimate catch never starts the block
        // scan.
        if (!CatchData.legitimate(frame.getItem())) {
            return 0;
        }
        Level level = frame.level();
        BlockPos pos = frame.blockPosition();
        // A 9 × 9 × 9 cube around the frame, up to 729 block reads per check; the first playing
        // jukebox found ends the scan.
        for (BlockPos near : BlockPos.betweenClosed(pos.offset(-MUSIC_RANGE, -MUSIC_RANGE, -MUSIC_RANGE),
                pos.offset(MUSIC_RANGE, MUSIC_RANGE, MUSIC_RANGE))) {
            BlockState state = level.getBlockState(near);
            // A jukebox only counts while it holds a record.
            if (state.is(Blocks.JUKEBOX) && state.getValue(JukeboxBlock.HAS_RECORD)) {
                return 2;
            }
        }
        // A lever or button on the wall the frame hangs on powers that wall, which reaches the
        // frame's own cell as a neighbour signal.
        if (level.hasNeighborSignal(pos)) {
            return 1;
        }
        // No music and no signal leaves the catch in the mount pose.
        return 3;
    }
}
