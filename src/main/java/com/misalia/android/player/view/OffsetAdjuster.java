/*
 * A frame layout that lets the user shift a track offset with a seek bar and shows the value in a
 * label that follows the thumb. The constructor folds a per-track delta into debugOffset and
 * inflates the layout. Attaching to a window sets up the bar and its listeners, and detaching
 * writes the resulting real offset to the music source and to analytics. Views are bound and
 * dependencies injected only outside edit mode, and the attach and detach steps are skipped in
 * edit mode to match.
 */
package com.misalia.android.player.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MusicSource;
import com.misalia.player.AmpPlayerClient;
import com.misalia.shared.analytics.AnalyticsTracker;

public class OffsetAdjuster extends FrameLayout {
    private static final String TAG = "OffsetAdjuster";
    private static final int BASE_OFFSET = 15;
    private static final int SCREEN_DIFFERENTIAL_OFFSET = 4;
    private Resources resources;
    @InjectView(R.id.seekBar)
    SeekBar sbSeekBar;

    @InjectView(R.id.offset_text)
    TextView tvOffset;

    @InjectView(R.id.title)
    TextView tvTitle;

    @InjectView(R.id.sub_title)
    TextView tvSubTitle;

    private float labelOffsetPx;

    CountDownTimer timer;

    /**
     * Starts at 15 + 4 = 19 before the constructor adds trackOffsetDelta; with a delta of 0 the
     * bar starts at 19 and getRealOffset returns 0.
     */
    int debugOffset = BASE_OFFSET + SCREEN_DIFFERENTIAL_OFFSET;

    @Inject
    MusicSource musicSource;

    private AmpPlayerClient playerClient;

    public OffsetAdjuster(Context context, AmpPlayerClient ampPlayerClient, int trackOffsetDelta) {
        super(context);
        this.playerClient = ampPlayerClient;
        debugOffset += trackOffsetDelta;

        initViews();
    }

    public void setAmpPlayerClient(AmpPlayerClient client){
        this.playerClient = client;
    }

    private void initViews() {
        // The layout is inflated without a root and then added, so its views exist before
        // ButterKnife.inject looks them up below.
        addView(inflate(getContext(), R.layout.offset_adjuster_view, null));
        resources = getResources();

        // Converts the integer resource from dp to pixels using the screen density; for example 20
        // at density 2.0 gives 40 px, the amount subtracted from the thumb centre in
        // updateLabelPosition.
        labelOffsetPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                resources.getInteger(R.integer.debug_label_medium_size),
                resources.getDisplayMetrics());

        if (!isInEditMode()) {
            ButterKnife.inject(this);
            AmpApplication ampApplication = ((AmpApplication) getContext().getApplicationContext());
            AmpApplication.getAppComponent().inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            setupSeekBar();
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            Log.v(TAG, "TrackResyncDelta: " + getRealOffset());
            musicSource.setTrackResyncDelta(getRealOffset());
            AnalyticsTracker.getInstance().trackResyncDelta(getRealOffset());
        }

    }

    private void setupSeekBar() {
        Log.v(TAG, "Initial debug offset : " + debugOffset);

        // The bar runs from 0 to 30; SeekBar clamps a progress outside that range, while
        // debugOffset keeps the unclamped value.
        sbSeekBar.setMax(BASE_OFFSET * 2);
        sbSeekBar.setProgress(debugOffset);
        // The label subtracts only the base offset, so with a delta of 0 it reads 4 while
        // getRealOffset gives 0.
        tvOffset.setText(String.valueOf((debugOffset) - BASE_OFFSET));

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.seek_bar_wrapper);
        // The layout listener and the seek bar listener each get a reference to this view.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        sbSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Thumb bounds are in the seek bar's own coordinates, and subtracting labelOffsetPx places the
     * label's left edge that many pixels left of the thumb centre.
     */
    final void updateLabelPosition() {
        Rect thumbRect = sbSeekBar.getThumb().getBounds();
        tvOffset.setX(thumbRect.centerX() - labelOffsetPx);
    }

    // Seek bar progress is shifted by the base and screen offsets; this is the actual delta.
    private int getRealOffset() {
        return debugOffset - BASE_OFFSET - SCREEN_DIFFERENTIAL_OFFSET;
    }

    final void dispatchOffset(int offset) {
        Log.v(TAG, "Debug offset is now at : " + getRealOffset());

        // A null client, the state until one is passed to the constructor or setAmpPlayerClient,
        // just skips the dispatch; the log line still runs.
        if (playerClient != null) {
            playerClient.setDebugOffset(offset);
        }
    }
}
