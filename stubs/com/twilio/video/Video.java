// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Video {

    /** Error code reported when no Twilio Video service can be reached. */
    static final int SIGNALING_CONNECTION_ERROR = 53000;

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        final Room room = new Room(connectOptions.getRoomName(), listener);
        new Handler(Looper.getMainLooper()).post(() -> room.fail(
                new TwilioException(SIGNALING_CONNECTION_ERROR, "Twilio Video is not available")));
        return room;
    }
}
