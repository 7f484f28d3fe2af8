/*
 * Hands the speaker-devices live data to a broadcast picker fragment by assigning its field
 * directly.
 */
package com.misalia.android.ui.player.broadcast;

public final class PlayerStateBinder {
    public static void bindState(final BroadcastPickerFragment fragment, final SpeakerDevicesLiveData playerState) {
        fragment.broadcastDevicesLiveData = playerState;
    }
}
