// Stand-in for the Twilio Video SDK (com.twilio.video), which is not served here, and for the
// Twilio Video service behind it, which can't be had. Local tracks and capturers are plain objects;
// connecting to a room fails with a TwilioException, so no participant ever joins.
package com.twilio.video;

public class ConnectOptions {

    public static final class Builder {
        private final String accessToken;
        private String roomName;
        private boolean automaticSubscription = true;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder enableAutomaticSubscription(boolean enable) {
            this.automaticSubscription = enable;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(accessToken, roomName, automaticSubscription);
        }
    }

    private final String accessToken;

    private final String roomName;

    private final boolean automaticSubscription;

    private ConnectOptions(String accessToken, String roomName, boolean automaticSubscription) {
        this.accessToken = accessToken;
        this.roomName = roomName;
        this.automaticSubscription = automaticSubscription;
    }

    public String getRoomName() {
        return roomName;
    }
}
