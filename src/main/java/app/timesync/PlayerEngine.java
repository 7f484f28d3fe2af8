/*
 * Playback engine choices, with CORE as the default.
 */
package app.timesync;

public enum PlayerEngine {
    NATIVE_PLAYER,
    CORE;

    public static final PlayerEngine DEFAULT = CORE;
}
