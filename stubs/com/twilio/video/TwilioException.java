// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

public class TwilioException extends Exception {

    private final int code;

    public TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
