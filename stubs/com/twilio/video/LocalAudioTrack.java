// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends AudioTrack {

    private LocalAudioTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack("audio", enabled);
    }

    public void enable(boolean enabled) {
        setEnabled(enabled);
    }

    /** Gives the track up: it is disabled, as nothing holds a device for it. */
    public void release() {
        setEnabled(false);
    }
}
