/*
 * A compound view that switches between CHAT and VIDEO on each tap, showing the icon of the other
 * state and, only in CHAT, an unread-count badge. The state and count live in fields. Every change
 * redraws through updateViews, and a tap or setToggleState then reports the new state to the
 * optional listener. setUnreadCount only redraws.
 */
package com.misalia.android.ui.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.async.Option;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class ChatVideoToggleButton extends FrameLayout {

    @BindView(R.id.img_toggle_button)
    ImageButton imgToggleButton;

    @BindView(R.id.txt_count)
    AutofitTextView txtCount;

    private ToggleState toggleState = ToggleState.VIDEO;
    /**
     * Starts empty, so a tap before any listener is registered redraws without notifying anyone.
     */
    private Option<ToggleListener> callback = Option.none();

    private int unreadCount = 0;

    public interface ToggleListener {
        void onStateChanged(ToggleState state);
    }

    public enum ToggleState {
        CHAT, VIDEO
    }

    public ChatVideoToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation and binding must come before updateViews, because updateViews reads both bound
     * views. In the layout editor the redraw is skipped.
     */
    private void init() {
        inflate(getContext(), R.layout.chat_btn, this);
        ButterKnife.bind(this);
        if (isInEditMode()) {
            return;
        }
        updateViews();
    }

    private void notifyCallback(final ToggleListener callback) {
        callback.onStateChanged(toggleState);
    }

    private void notifyCallbackAfterSet(final ToggleListener callback) {
        callback.onStateChanged(toggleState);
    }

    /**
     * Example: unreadCount 3 in CHAT shows a badge reading "3" and the video icon. In VIDEO, or
     * with a count of 0 or below, the badge is hidden.
     */
    private void updateViews() {
        txtCount.setText(String.valueOf(unreadCount));
        if (toggleState == ToggleState.CHAT) {
            txtCount.setVisibility(unreadCount > 0 ? VISIBLE : GONE);
            imgToggleButton.setImageResource(R.drawable.ic_video);
        } else {
            txtCount.setVisibility(GONE);
            imgToggleButton.setImageResource(R.drawable.ic_chat);
        }
    }

    @OnClick(R.id.img_toggle_button)
    void didTap() {
        if (toggleState == ToggleState.CHAT) {
            toggleState = ToggleState.VIDEO;
        } else {
            toggleState = ToggleState.CHAT;
        }
        updateViews();
        // The listener is called after the redraw, so it already sees the new icon and badge.
        callback.forEach(this::notifyCallback);
    }

    public ToggleState getToggleState() {
        return toggleState;
    }

    public void setChatVideoToggleButtonCallback(final ToggleListener callback) {
        this.callback = Option.some(callback);
    }

    public void setToggleState(ToggleState toggleState) {

        this.toggleState = toggleState;
        updateViews();
        callback.forEach(this::notifyCallbackAfterSet);
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        updateViews();
    }
}
