/*
 * Wraps one InAppNotificationView behind a builder. The Builder creates the view in its
 * constructor, and each setter writes straight into that view, so every option is already in place
 * before build. The built controller only forwards show and dismiss to the view and reports
 * whether the view is on screen.
 */
package com.misalia.android.ui.view.inappnotification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class InAppNotificationController {
    /**
     * Shared with the Builder that created it, so a second build from the same Builder gives a
     * controller over this same view.
     */
    private final InAppNotificationView notificationView;

    public void dismiss() {
        notificationView.dismiss();
    }

    public boolean isShowing() {
        // A new view is already VISIBLE before show, so it only counts as showing once it has a
        // parent, until removal sets it GONE.
        return notificationView.getParent() != null
                && notificationView.getVisibility() == View.VISIBLE;
    }

    public void show(Activity activity) {
        notificationView.show(activity);
    }

    private InAppNotificationController(Builder builder) {
        notificationView = builder.notificationView;
    }

    public static class Builder {
        private final InAppNotificationView notificationView;

        public Builder(Context context, String notificationId, String notificationSource) {
            notificationView = new InAppNotificationView(context, notificationId, notificationSource);
        }

        public InAppNotificationController build() {
            return new InAppNotificationController(this);
        }

        public Builder expiresInMs(int time) {
            notificationView.setExpiresInMs(time);
            return this;
        }

        public Builder image(String url) {
            notificationView.setImage(url);
            return this;
        }

        public Builder onClick(View.OnClickListener listener) {
            notificationView.setOnClick(listener);
            return this;
        }

        /**
         * The name is formatted into the notif_host_started_a_party string instead of being shown
         * as given.
         */
        public Builder message(String message) {
            notificationView.setHostStartedAPartyMessage(message);
            return this;
        }
    }
}
