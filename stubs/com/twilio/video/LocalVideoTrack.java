// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {

    private final VideoCapturer capturer;

    private LocalVideoTrack(String name, boolean enabled, VideoCapturer capturer) {
        super(name, enabled);
        this.capturer = capturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer) {
        return new LocalVideoTrack("video", enabled, capturer);
    }

    public void enable(boolean enabled) {
        setEnabled(enabled);
    }

    public VideoCapturer getVideoCapturer() {
        return capturer;
    }

    /** Gives the track up: it is disabled, as nothing holds a camera for it. */
    public void release() {
        setEnabled(false);
    }
}
