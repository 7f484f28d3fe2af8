package com.misalia.android.video.service;

public class MicrophoneFailure implements FailureMessage {

    /**
     * The exception is accepted but not stored. Only the key is exposed.
     */
    public MicrophoneFailure(final Exception exception) {
    }

    @Override
    public String getMessageKey() {
        return "microphone_failure_notification_message";
    }
}
