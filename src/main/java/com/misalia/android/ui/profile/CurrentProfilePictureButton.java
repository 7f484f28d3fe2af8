/*
 * Shows the profile picture button with a follower-count badge pinned to its top-left corner, and
 * keeps that badge current. The count is read from AmpMeParsePushReceiver when the view is built,
 * each time the window gains focus, and on each updateFollowerCount callback. A follower-count
 * listener is registered on focus gain and its handle kept in pushSubscription. It is unregistered
 * and cleared on focus loss or on detach, whichever comes first. The badge shows the number only
 * when it is positive and is removed from layout otherwise.
 */
package com.misalia.android.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.android.common.AmpMeParsePushReceiver;
import com.misalia.android.common.helpers.DeviceUtils2;

import app.tracking.PanelScreen;

public class CurrentProfilePictureButton extends RelativeLayout implements AmpMeParsePushReceiver.FollowerCountCallback {

    private ProfilePictureButton profilePictureButton;
    private TextView badgeView;

    private AmpMeParsePushReceiver.FollowerCountListener pushSubscription = null;

    public CurrentProfilePictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void initViews() {
        // Turning off child clipping lets the badge, which overlaps the picture's inset corner,
        // draw without being cut.
        setClipChildren(false);

        profilePictureButton = new ProfilePictureButton(getContext(), true);
        addView(profilePictureButton);

        // The badge is inflated without a parent, so addView gives it RelativeLayout default
        // parameters (wrap content); the cast in updateLayout relies on that.
        badgeView = (TextView) LayoutInflater.from(getContext()).inflate(2131493089, null, false);
        addView(badgeView);
    }

    private void init() {
        initViews();
        updateLayout();
    }

    private void updateLayout() {
        // In the layout editor a fixed count of 45 is used instead of the receiver, so the badge
        // is visible in the preview.
        int followerCount = isInEditMode() ? 45 : AmpMeParsePushReceiver.getFollowerCount(getContext());
        // addRule for the same verb overwrites, so running this again on each update leaves the
        // same rules.
        LayoutParams layoutParams = (LayoutParams) profilePictureButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // An 8dp inset on every side keeps the picture clear of the edges, leaving room for the
        // badge to sit over its corner.
        int margin = DeviceUtils2.dpToPxWithResources(8, getResources());
        layoutParams.setMargins(margin, margin, margin, margin);
        profilePictureButton.setLayoutParams(layoutParams);

        LayoutParams badgeLayoutParams = (LayoutParams) badgeView.getLayoutParams();
        badgeLayoutParams.setMargins(DeviceUtils2.dpToPxWithResources(4, getResources()), 0, 0, 0);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        badgeView.setLayoutParams(badgeLayoutParams);
        badgeView.setHeight(DeviceUtils2.dpToPxWithResources(16, getResources()));

        // A count of zero or less hides the badge with GONE, so it takes no space.
        if (followerCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(followerCount));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFollowerCount(int count) {
        // The count argument is not used; updateLayout reads the stored count again.
        updateLayout();
    }

    public void setProfile(PanelScreen listType) {
        profilePictureButton.setProfile(listType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateLayout();
            // The returned handle is kept so the same listener can be unregistered later.
            pushSubscription = AmpMeParsePushReceiver.registerFollowerCountListener(getContext(), this);
        } else {
            AmpMeParsePushReceiver.unregisterFollowerCountListener(getContext(), pushSubscription);
            // Clearing the handle lets onDetachedFromWindow skip a second unregister.
            pushSubscription = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Focus loss may already have unregistered and cleared the handle; this check avoids
        // unregistering twice.
        if (pushSubscription != null) {
            AmpMeParsePushReceiver.unregisterFollowerCountListener(getContext(), pushSubscription);
            pushSubscription = null;
        }
    }
}
