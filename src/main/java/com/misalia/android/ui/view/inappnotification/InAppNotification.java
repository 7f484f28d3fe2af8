package com.misalia.android.ui.view.inappnotification;

/**
 * An in-app notice that a party was started: the party code, the host's picture and the message.
 */
public class InAppNotification {

    private final String code;
    private final String imageUrl;
    private final String message;

    public InAppNotification(String code, String imageUrl, String message) {
        this.code = code;
        this.imageUrl = imageUrl;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }
}
