/*
 * Declares two prefixed methods: one returns an int animation mode, and one refreshes the
 * animation.
 */
package net.lanvatra;

public interface TrophyMount
{
    int lanvatra$animationMode();
    void lanvatra$refreshAnimation();
}
