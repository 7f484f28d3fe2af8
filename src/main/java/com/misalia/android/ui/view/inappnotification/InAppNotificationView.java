/*
 * A dismissible banner laid over an activity's content. show attaches it, fades it in with sound
 * and vibration, and starts an optional expiry Timer. It can leave in three ways: dismiss or
 * expiry fade it out, a tap notifies the click listener and then fades it out, and a drag or fling
 * slides it off sideways. Each way ends in hideAndRemove, which sets the view GONE, stops the
 * timer and detaches it. While a finger is down the timer is paused, and it restarts if the banner
 * snaps back into place.
 */
package com.misalia.android.ui.view.inappnotification;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.VibrationPatterns;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.music.loader.TextUtils;
import app.analytics.AnalyticsReporter;
import app.analytics.DismissReason;

import java.util.Timer;
import java.util.TimerTask;

public class InAppNotificationView extends FrameLayout {
    /**
     * Shared by show and setGravity, so a gravity set before show applies when the view is added;
     * the banner fills the parent's width and wraps its height.
     */
    private final FrameLayout.LayoutParams layoutParams;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    private TimerTask expiryTask;
    private Timer expiryTimer;
    private final String notificationId;
    private final String notificationSource;
    private View.OnClickListener clickListener;
    /**
     * Set when a swipe-off starts and cleared when its animation ends, so drag handling is ignored
     * during the slide.
     */
    private boolean dismissing = false;
    private int soundResId = 0;
    /**
     * Zero means no expiry; startTimer then returns early, as stopTimer does until a timer starts.
     */
    private int expiresInMs = 0;

    public InAppNotificationView(Context context, String notificationId, String notificationSource) {
        super(context);
        inflate(context, R.layout.view_in_app_notification, this);
        ButterKnife.bind(this);

        this.notificationId = notificationId;
        this.notificationSource = notificationSource;
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initialize();
    }

    void dismiss() {
        dismissWithAction(false);
    }

    void setExpiresInMs(int time) {
        expiresInMs = time;
    }

    void setGravity(int gravity) {
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }

    void setHostStartedAPartyMessage(String name) {
        String text = String.format(getContext().getString(R.string.notif_host_started_a_party), name);
        setMessage(text);
    }

    void setImage(String url) {
        // A null or empty URL leaves the image the layout already shows.
        if (TextUtils.isNullOrEmpty(url)) {
            return;
        }
        final RequestCreator request = Picasso.get().load(url);
        request.error(R.drawable.ic_person);
        request.into(ivUser);
    }

    void setMessage(String message) {
        tvMessage.setText(AmpApplication.getEmojiProvider().transform(message));
    }

    void setOnClick(View.OnClickListener listener) {
        clickListener = listener;
    }

    void setSound(int sound) {
        soundResId = sound;
    }

    void show(Activity activity) {
        // Touches the view hierarchy directly, so show has to be called on the UI thread.
        activity.addContentView(this, layoutParams);
        setVisibility(VISIBLE);

        // Starting the timer before the entrance animation means expiry counts from show, not from
        // the end of the fade-in.
        startTimer();
        // Clears leftovers from an earlier exit: a swipe may have left the view off to one side,
        // and fadeOutAndRemove leaves alpha at 0, which playEntrance then animates back to 1.
        clearAnimation();
        setX(0);
        activity.runOnUiThread(this::playEntrance);

        AnalyticsReporter.getInstance().reportInAppNotificationShow(notificationId);
    }

    /**
     * Duration in ms from the horizontal speed. Above 3000 gives 350; zero (a drag release) or
     * above 750 gives 750; anything else uses the speed itself as ms, e.g. a 500 px/s fling lasts
     * 500 ms. onFling only passes speeds above 300.
     */
    private int computeDuration(float velocity) {
        int duration;
        if (velocity > 3000) {
            duration = 350;
        } else if (velocity == 0 || velocity > 750) {
            duration = 750;
        } else {
            duration = (int)velocity;
        }
        return duration;
    }

    private void dismissWithAction(boolean accepted) {
        // The fade is handed to AmpApplication.runOnMainThread because this method also runs on
        // the expiry Timer's own thread; the analytics call below runs on whichever thread the
        // caller is on.
        AmpApplication.runOnMainThread(()->{
            fadeOutAndRemove();
        });
        // A tap passes true and reports CLICK; dismiss and expiry pass false and report NEUTRAL;
        // swipeOff reports USER on its own.
        AnalyticsReporter.getInstance().reportInAppNotificationClose(notificationId,
                accepted ? DismissReason.CLICK : DismissReason.NEUTRAL, notificationSource);
    }

    private void fadeOutAndRemove() {
        animate()
                .alpha(0)
                .setDuration(500)
                .withEndAction(this::hideAndRemove)
                .start();
    }

    private void finishDismiss() {
        dismissing = false;
        hideAndRemove();
    }

    private void hideAndRemove() {
        setVisibility(GONE);
        stopTimer();

        final ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void initialize() {
        setOnTouchListener(new SwipeTouchListener(getContext()));
        new GestureDetector(getContext(), new GestureListener());
        playSound();
    }

    private void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    private void playEntrance() {
        animate()
                .alpha(1)
                .setDuration(500)
                .start();
        playSound();
        vibrate();
    }

    private void playSound() {
        if (soundResId == 0) {
            return;
        }
        MediaPlayer.create(getContext(), soundResId)
                .setOnPreparedListener(MediaPlayer::start);
    }

    private void startTimer() {
        if (expiresInMs == 0) {
            return;
        }
        // A new Timer is created for each start because stopTimer cancels the old one, and a
        // cancelled java.util.Timer cannot schedule again.
        expiryTimer = new Timer();
        expiryTask = new TimerTask() {
            @Override
            public void run() {
                dismissWithAction(false);
            }
        };
        expiryTimer.schedule(expiryTask, expiresInMs);
    }

    private void stopTimer() {
        if (expiryTimer == null) {
            return;
        }
        expiryTask.cancel();
        expiryTimer.cancel();
        expiryTimer.purge();
    }

    private void swipeOff(float velocity, boolean right) {
        dismissing = true;
        // Moves one full width relative to the current translation, so a banner already dragged
        // partway finishes the slide from where it is.
        animate()
                .translationXBy(right ? getWidth() : -getWidth())
                .setDuration(computeDuration(velocity))
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::finishDismiss)
                .start();
        AnalyticsReporter.getInstance().reportInAppNotificationClose(notificationId, DismissReason.USER, notificationSource);
    }

    private void vibrate() {
        final Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationPatterns.PATTERN_SINGLE, -1);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent mE1, MotionEvent mE2, float velocityX, float velocityY) {
            final float absVelocityX = Math.abs(velocityX);
            // Only horizontal flings faster than 300 px/s dismiss. The direction comes from the
            // raw x of the down event and the current event, so a right-to-left fling slides the
            // banner off to the left.
            if (absVelocityX > 300) {
                if (mE1.getRawX() > mE2.getRawX()) {
                    swipeOff(absVelocityX, false);
                } else {
                    swipeOff(absVelocityX, true);
                }
            }
            return super.onFling(mE1, mE2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent mE) {
            notifyClick();
            dismissWithAction(true);
            return true;
        }
    }

    private class SwipeTouchListener implements OnTouchListener {
        private final GestureDetector gestureDetector;
        private float touchOffsetX = 0;

        public SwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        private void animateBack() {
            animate()
                    .translationX(0)
                    .setDuration(400)
                    .start();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event reaches the gesture detector first, even while dismissing, so tap and
            // fling detection see the whole sequence.
            gestureDetector.onTouchEvent(event);
            if (dismissing) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopTimer();
                    // Stores the gap between the view's x and the finger's raw x, so the grab
                    // point stays under the finger: a view at 0 touched at raw 200 gives -200, and
                    // a move to raw 260 puts the view at 60.
                    touchOffsetX = getX() - event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newX = event.getRawX() + touchOffsetX;
                    animate()
                            .x(newX)
                            .setDuration(0)
                            .start();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release past width / 2.15 in either direction slides the banner off; with
                    // a width of 1080 that means x beyond about 502. Otherwise it eases back to 0
                    // and the expiry starts over at its full length.
                    if (getX() > getWidth() / 2.15) {
                        swipeOff(0, true);
                    } else if (getX() < -getWidth() / 2.15) {
                        swipeOff(0, false);
                    } else {
                        animateBack();
                        startTimer();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}
