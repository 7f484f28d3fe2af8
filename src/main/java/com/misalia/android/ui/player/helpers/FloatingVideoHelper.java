/*
 * Moves a video view into a small draggable overlay window drawn above other apps, and back out
 * again. show and showInternal take the VideoView given to setVideoView out of its current parent,
 * put it in the overlay's container, add the overlay through the WindowManager and enable the
 * AirplayState controller. detach undoes all three steps, after which attachVideoTo can put the
 * video into an empty in-app parent. The overlay appears only when the remote configuration allows
 * the mini player, overlay permission is granted, a video is set, and neither a user close nor
 * setHidden(true) is in effect. Every public method except isAttached synchronizes on the helper,
 * so the flags change together.
 */
package com.misalia.android.ui.player.helpers;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import app.routes.AirplayState;
import app.shared.SharedContainerHolder;
import app.configuration.OnlineConfigurationManager;

public class FloatingVideoHelper {

    private final Context context;
    private final AirplayState playerController;
    private final LayoutParams layoutParams;

    /**
     * Read without the lock in isAttached, so it is volatile to keep the latest value visible to
     * other threads.
     */
    private volatile boolean attached = false;
    /**
     * Set by the close button; it blocks show() until showInternal(true) runs.
     */
    private boolean closedByUser = false;
    private boolean initialized = false;
    /**
     * Largest x and y the overlay may take while staying on screen; both stay 0 until the
     * overlay's first layout sets them, and the drag listener clamps to them.
     */
    private int maxX = 0;
    private int maxY = 0;

    /**
     * While true, show does nothing; setting it to true also detaches a visible overlay.
     */
    private boolean hidden = false;

    /**
     * Inflated once by initFloatingView and reused for every show.
     */
    private View floatingView;

    @BindView(R.id.fl_video_root)
    FrameLayout videoViewContainer;

    @BindView(R.id.fl_close_btn)
    FrameLayout flCloseButton;

    private VideoView videoView;

    public FloatingVideoHelper(Context context) {
        this.context = context;
        this.playerController = SharedContainerHolder.sharedContainer().getInstance(AirplayState.class);

        AmpApplication.getAppComponent().inject(this);

        // Not focusable, so key input keeps going to the window beneath; the screen stays on while
        // the overlay is up.
        layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                overlayWindowType(),
                LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Top-start gravity makes x and y offsets from the top-left corner, which the corner
        // placement and the drag math rely on.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    /**
     * Both the remote mini-player flag and overlay permission are required; the configuration is
     * checked first.
     */
    private boolean canShowFloating() {
        if (!isMiniPlayerSupported()) {
            return false;
        }

        return DeviceUtils2.hasOverlayPermission(context);
    }

    /**
     * Android 8.0 and later reject TYPE_PHONE for app overlays and require
     * TYPE_APPLICATION_OVERLAY.
     */
    private int overlayWindowType() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return LayoutParams.TYPE_PHONE;
        }
    }

    private WindowManager getWindowManager() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * The initialized flag makes this run at most once; the drag listener and the close button are
     * wired here.
     */
    private synchronized void initFloatingView() {
        if (initialized) {
            return;
        }

        floatingView = LayoutInflater
                .from(context)
                .inflate(R.layout.floating_video_view, null);

        ButterKnife.bind(this, floatingView);

        floatingView.setOnTouchListener(new DragTouchListener());
        // clicking the close button should remove the view
        flCloseButton.setOnClickListener(this::onCloseClicked);

        // Positions cannot be computed until the overlay has a measured width, so this one-shot
        // listener waits for one and then moves the overlay to the bottom-right corner. For
        // example, a 1080x1920 screen and a 400x225 overlay give maxX 680 and maxY 1695.
        floatingView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On the first size change we set the max possible position for the floating window
                if (floatingView.getWidth() > 0) {
                    // Removed first so later layout passes do not snap the overlay back to the
                    // corner after the user has dragged it.
                    floatingView.removeOnLayoutChangeListener(this);

                    Point screenSize = new Point();
                    getWindowManager().getDefaultDisplay().getSize(screenSize);
                    maxX = screenSize.x - floatingView.getWidth();
                    maxY = screenSize.y - floatingView.getHeight();

                    layoutParams.x = maxX;
                    layoutParams.y = maxY;
                    getWindowManager().updateViewLayout(view, layoutParams);
                }
            }
        });

        initialized = true;
    }

    /**
     * Marks the close as the user's, so a plain show() will not reopen the overlay.
     */
    private void onCloseClicked(View view) {
        closedByUser = true;
        detach();
    }

    private boolean isMiniPlayerSupported() {
        return SharedContainerHolder
                .sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration()
                .appConfiguration()
                .appLimitationFlags()
                .supportYoutubeMiniPlayer();
    }

    /**
     * Puts the video into an in-app parent only when the overlay is not showing, the parent is
     * empty, and the video is set and has no parent; otherwise nothing changes.
     */
    public synchronized void attachVideoTo(ViewGroup parentView) {
        if (attached || parentView.getChildCount() > 0 || videoView == null || videoView.getParent() != null) {
            // Already on a view or nothing to attach
            return;
        }

        parentView.addView(videoView);
    }

    public synchronized void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            detach();
        }
    }

    /**
     * Drops the reference only; later show calls return early until setVideoView supplies another
     * video.
     */
    public synchronized void clearVideoView() {
        videoView = null;
    }

    public synchronized void detach() {
        // Returning early when not attached means a second call does not remove the window again.
        if (!attached) {
            return;
        }

        attached = false;

        getWindowManager().removeView(floatingView);

        // Taking the video out of the container frees it, so attachVideoTo can add it to another
        // parent.
        videoViewContainer.removeView(videoView);
        playerController.disable();
    }

    public boolean isAttached() {
        return attached;
    }

    public synchronized void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public synchronized void show() {
        showInternal(false);
    }

    /**
     * force bypasses only the user's close; all the other checks still apply.
     */
    public synchronized void showInternal(boolean force) {
        if (!canShowFloating() ||
                videoView == null ||
                attached ||
                ((!force) && closedByUser) ||
                hidden) {
            return;
        }

        closedByUser = false;
        attached = true;

        initFloatingView();

        // A view can have only one parent, so it leaves its in-app container before it is added to
        // the overlay; addView would otherwise throw.
        ViewParent parent = videoView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoView);
        }

        videoViewContainer.addView(videoView);

        getWindowManager().addView(floatingView, layoutParams);
        playerController.enable();
    }

    /**
     * Drags the overlay by moving its window position with the finger, keeping it within 0 to maxX
     * and 0 to maxY.
     */
    private class DragTouchListener implements View.OnTouchListener {

        private int initialLayoutX;
        private int initialLayoutY;
        private float initialTouchX;
        private float initialTouchY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialLayoutX = layoutParams.x;
                    initialLayoutY = layoutParams.y;

                    initialTouchX = motionEvent.getRawX();
                    initialTouchY = motionEvent.getRawY();

                    // always detect click
                    return false;
                // The release is consumed only when the window moved more than 5 px on an axis;
                // for example, a move from x 680 to 683 is treated as a tap.
                case MotionEvent.ACTION_UP:
                    // Detect if the user actually moved
                    return Math.abs(initialLayoutX - layoutParams.x) > 5 || Math.abs(initialLayoutY - layoutParams.y) > 5;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the start position plus the raw finger offset; for
                    // example, start x 680 and a finger move of -100 give 580.
                    int newX = initialLayoutX + (int) (motionEvent.getRawX() - initialTouchX);
                    int newY = initialLayoutY + (int) (motionEvent.getRawY() - initialTouchY);

                    // Clamped to the screen: with maxX 680, a result of 730 becomes 680 and -20
                    // becomes 0.
                    newX = Math.min(newX, maxX);
                    newX = Math.max(newX, 0);
                    newY = Math.min(newY, maxY);
                    newY = Math.max(newY, 0);

                    layoutParams.x = newX;
                    layoutParams.y = newY;
                    getWindowManager().updateViewLayout(view, layoutParams);

                    return true;
            }

            return false;
        }
    }

}
