/*
 * Reports a camera failure as a fixed message key, which is the same for any exception passed in.
 */
package com.misalia.android.video.service;

public class CameraFailure implements FailureMessage {

    public CameraFailure(final Exception exception) {
    }

    @Override
    public String getMessageKey() {
        return "camera_failure_notification_message";
    }
}
