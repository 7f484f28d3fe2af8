/*
 * Runs a four-slide onboarding screen where each slide pairs a looping video with two-part styled
 * text and a progress dot, and ends by marking onboarding completed and launching the next intent.
 * onCreateActivity gathers the injected views into index-aligned lists, registers slide and touch
 * callbacks on the sliding layout, and defers video sizing and text styling until first layout so
 * measured sizes are known. One shared LoopListener counts calls for the active video: the second
 * triggers a bounce hint and the fourth advances to the next slide. Touch and pause suspend
 * counting, release and resume restore it, and a slide change starts the matching video.
 */
package com.misalia.android.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.common.util.ChromeChecker;
import com.misalia.android.ui.view.SlidingRevealLayout;
import com.misalia.core.analytics.AnalyticsTracker;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class OnboardingActivity extends BaseActivity {

    /**
     * resizeMedia scales every video and placeholder to this 376:670 proportion.
     */
    private static final double VIDEO_ASSET_WIDTH_PX = 376.0;
    private static final double VIDEO_ASSET_HEIGHT_PX = 670.0;

    @InjectView(R.id.slides_container)
    SlidingRevealLayout slidingRevealLayout;

    @InjectView(R.id.vv_first)
    VideoView firstVideoView;

    @InjectView(R.id.vv_second)
    VideoView secondVideoView;

    @InjectView(R.id.vv_third)
    VideoView thirdVideoView;

    @InjectView(R.id.vv_fourth)
    VideoView fourthVideoView;

    @InjectView(R.id.tv_first)
    TextView tvFirstView;

    @InjectView(R.id.tv_second)
    TextView tvSecondView;

    @InjectView(R.id.tv_third)
    TextView tvThirdView;

    @InjectView(R.id.tv_fourth)
    TextView tvFourthView;

    @InjectView(R.id.iv_placeholder_first)
    ImageView ivPlaceholderFirst;

    @InjectView(R.id.iv_placeholder_second)
    ImageView ivPlaceholderSecond;

    @InjectView(R.id.iv_placeholder_third)
    ImageView ivPlaceholderThird;

    @InjectView(R.id.iv_placeholder_fourth)
    ImageView ivPlaceholderFourth;

    @InjectView(R.id.progress_dot_first)
    ImageView ivDotFirst;

    @InjectView(R.id.progress_dot_second)
    ImageView ivDotSecond;

    @InjectView(R.id.progress_dot_third)
    ImageView ivDotThird;

    @InjectView(R.id.progress_dot_fourth)
    ImageView ivDotFourth;

    /**
     * All three lists are built in slide order, so index i in each refers to the same slide;
     * resizeMedia and onSlideChanged depend on that alignment.
     */
    private List<VideoView> videoViews;
    private List<ImageView> placeholderViews;
    private List<ImageView> dotViews;
    /**
     * Created in onCreateActivity and shared by all four videos; startVideo attaches it to
     * whichever video is starting.
     */
    private LoopListener loopListener;

    /**
     * The next intent is handed on through BaseActivity.createIntent; finishOnboarding later
     * starts whatever getNextIntentFactory produces.
     */
    public static Intent createIntent(Context context, Intent nextIntent) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        return BaseActivity.createIntent(intent, nextIntent);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        // The lists built below read the injected fields, so they must already be bound when
        // setContentView returns.
        setContentView(R.layout.activity_onboarding);

        videoViews = Arrays.asList(
                firstVideoView,
                secondVideoView,
                thirdVideoView,
                fourthVideoView);

        placeholderViews = Arrays.asList(
                ivPlaceholderFirst,
                ivPlaceholderSecond,
                ivPlaceholderThird,
                ivPlaceholderFourth);

        dotViews = Arrays.asList(
                ivDotFirst,
                ivDotSecond,
                ivDotThird,
                ivDotFourth);

        slidingRevealLayout.setSwipeViewChangeListener(new SlidingRevealLayout.SwipeViewChangeListener() {
            @Override
            public void onIndexChanged(int oldIndex, int newIndex) {
                onSlideChanged(oldIndex, newIndex);
            }

            @Override
            public void onTouchDown() {
                //stop counting video loops while touched
                loopListener.suspendLoopCounting();
                // Resetting here means a slide touched mid-play starts counting from zero again
                // after release.
                loopListener.resetLoopCount();
            }

            @Override
            public void onTouchUp() {
                //count video loops again on release
                loopListener.resumeLoopCounting();
            }

            @Override
            public void onStartReached() {
                // not applicable
            }

            @Override
            public void onEndReached() {
                // Reaching the end is tracked separately from skipping, and both paths go through
                // finishOnboarding.
                AnalyticsTracker.getInstance().trackOnboardingFinished();
                finishOnboarding();
            }
        });

        //wait for layout to be measured to resize videos
        slidingRevealLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes resizeMedia run once, on the first layout
                // pass; later layout changes do not resize the videos again.
                slidingRevealLayout.removeOnLayoutChangeListener(this);
                resizeMedia();
            }
        });

        // Asset names are numbered from 1, so list index 0 loads onboarding_part_1.mp4.
        setupVideos(videoViews);

        setSlideTextOnLayout(
                tvFirstView,
                getString(R.string.onboarding_slide_1_1),
                getString(R.string.onboarding_slide_1_2));
        setSlideTextOnLayout(
                tvSecondView,
                getString(R.string.onboarding_slide_2_1),
                getString(R.string.onboarding_slide_2_2));
        setSlideTextOnLayout(
                tvThirdView,
                getString(R.string.onboarding_slide_3_1),
                getString(R.string.onboarding_slide_3_2));
        setSlideTextOnLayout(
                tvFourthView,
                getString(R.string.onboarding_slide_4_1),
                getString(R.string.onboarding_slide_4_2));

        // Must exist before any callback touches it; onResumeActivity, the touch callbacks and
        // startVideo all dereference it.
        loopListener = new LoopListener(firstVideoView);
        // Only the first video is started here; the listener clears itself so a later prepare of
        // the same view does not restart it, and the other videos start only through
        // updateVideoPlayback.
        firstVideoView.setOnPreparedListener(new com.devbrackets.android.exomedia.a.e() {
            @Override
            public void a() {
                startVideo(firstVideoView);
                firstVideoView.setOnPreparedListener(null);
            }
        });

    }

    private void startVideo(VideoView videoView) {
        // Resetting before attaching gives each newly started video a fresh count, so the bounce
        // and auto-advance thresholds apply per slide.
        loopListener.resetLoopCount();
        videoView.setLoopListener(loopListener);
        videoView.d();
    }

    @Override
    protected void onResumeActivity() {
        super.onResumeActivity();
        loopListener.resumeLoopCounting();
    }

    @Override
    protected void onPauseActivity() {
        // Counting is suspended before the base pause runs and resumed only after the base resume,
        // so no count is added while the activity is paused.
        loopListener.suspendLoopCounting();
        super.onPauseActivity();
    }

    private void setupVideos(List<VideoView> videoViews) {
        for (int i = 0; i < videoViews.size(); i++) {
            videoViews.get(i).a(0.0f);
            videoViews.get(i).setHandleAudioFocus(false);
            videoViews.get(i).a(Uri.parse(String.format(
                    Locale.ENGLISH,
                    "asset:///onboarding_part_%d.mp4",
                    i + 1)), true);
        }
    }

    private void resizeMedia() {
        int width = slidingRevealLayout.getWidth();
        int height = slidingRevealLayout.getHeight();

        // 376 / 670 gives about 0.561.
        double videoAssetAspectRatio = VIDEO_ASSET_WIDTH_PX / (double) VIDEO_ASSET_HEIGHT_PX;

        //calculate video view size so that it's dimensions are:
        // 1. same proportion as original asset
        // 2. not smaller than parent view
        if (width / (double) height >= videoAssetAspectRatio) {
            height = Math.max((int) (width / VIDEO_ASSET_WIDTH_PX * VIDEO_ASSET_HEIGHT_PX), height);
        } else {
            width = Math.max((int) (height / VIDEO_ASSET_HEIGHT_PX * VIDEO_ASSET_WIDTH_PX), width);
        }

        //resize all videoViews and their placeholders
        for (int i = 0; i < videoViews.size(); i++) {
            // Video and placeholder at the same index get identical sizes so the placeholder
            // covers exactly the video's area.
            VideoView videoView = videoViews.get(i);
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = width;
            params.height = height;
            videoView.setLayoutParams(params);

            ImageView ivPlaceholder = placeholderViews.get(i);
            ViewGroup.LayoutParams params1 = ivPlaceholder.getLayoutParams();
            params1.width = width;
            params1.height = height;
            ivPlaceholder.setLayoutParams(params1);
        }
    }

    private void onSlideChanged(int oldIndex, int newIndex) {
        // Both indices are checked against the dot count; with newIndex 4 or more no dot is
        // highlighted and updateVideoPlayback finds no matching video to start.
        if (newIndex < dotViews.size()) {
            // The active dot grows to full size and opacity while the previous one shrinks and
            // fades to 0.75.
            animateView(dotViews.get(newIndex), 1.0f, 1.0f);
        }

        if (oldIndex < dotViews.size()) {
            animateView(dotViews.get(oldIndex), 0.75f, 0.75f);
        }

        updateVideoPlayback(newIndex);
    }

    private void animateView(final View v, final float scale, final float alpha) {
        v.clearAnimation();
        v.animate()
                .scaleY(scale)
                .scaleX(scale)
                .alpha(alpha)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //apply the final values directly
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                        v.setAlpha(alpha);
                    }
                })
                .start();

    }

    /**
     * Exactly one video, the one at currentIndex, goes through startVideo; every other video gets
     * e().
     */
    private void updateVideoPlayback(int currentIndex) {
        for (int i = 0; i < videoViews.size(); i++) {
            VideoView videoView = videoViews.get(i);
            if (i == currentIndex) {
                startVideo(videoView);
            } else {
                videoView.e();
            }
        }
    }

    private void setSlideTextOnLayout(
            final TextView textView,
            final String first,
            final String second) {
        // Styling is deferred to the view's first layout and the listener removes itself, so the
        // spans are applied once.
        textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                textView.removeOnLayoutChangeListener(this);
                applySlideText(textView, first, second);
            }
        });
    }

    private void applySlideText(TextView view, String first, String second) {
        Typeface tf1 = TypefaceUtils.load(getAssets(), "fonts/ProximaNova-Black.otf");
        Typeface tf2 = TypefaceUtils.load(getAssets(), "fonts/ProximaNova-Thin.otf");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // first occupies [0, first.length()) and second follows it; for "Hi" and " there" the
        // Black span covers 0 to 2 and the Thin span covers 2 to 8.
        builder.append(first).append(second);

        builder.setSpan(new CalligraphyTypefaceSpan(tf1),
                0, first.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new CalligraphyTypefaceSpan(tf2),
                first.length(),
                first.length() + second.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        view.setText(builder);

        int shadowColor = ResourcesCompat.getColor(getResources(), R.color.onboarding_shadow, null);
        float paddingVert = ChromeChecker.dpToPx(2);
        // The shadow has a 2 dp radius, no horizontal offset and a 2 dp downward offset.
        view.setShadowLayer(ChromeChecker.dpToPx(2), 0, paddingVert, shadowColor);
    }

    private void finishOnboarding() {
        // The completion flag is written first, then the next activity starts, and finish closes
        // this one so Back does not return to onboarding.
        Preferences.setOnboardingCompleted(true);
        startActivity(getNextIntentFactory().create());
        finish();
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick() {
        // Records which slide was visible when the user skipped.
        AnalyticsTracker.getInstance().trackSkip(slidingRevealLayout.getVisibleSlideIndex());
        finishOnboarding();
    }

    /**
     * Counts calls from the playing video and drives the auto-advance; loopEnabled gates counting
     * during touch and pause, and loopCount is reset by startVideo and onTouchDown.
     */
    private class LoopListener implements com.devbrackets.android.exomedia.a.d_2 {
        private int loopCount = 0;
        private boolean loopEnabled = true;
        /**
         * Set once in the constructor to the first video and never reassigned, even though
         * startVideo attaches this listener to the other videos.
         */
        private VideoView videoView;

        private LoopListener(VideoView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void a() {
            // Each call while enabled adds one; the second call bounces the layout, the fourth
            // shows the next slide and calls e() on the stored video, and any other count does
            // nothing until the count is reset.
            if (loopEnabled) {
                loopCount++;
                switch (loopCount) {
                    case 2:
                        slidingRevealLayout.bounceVisible();
                        break;
                    case 4:
                        slidingRevealLayout.showNext();
                        videoView.e();
                        break;
                }
            }
        }

        private void suspendLoopCounting() {
            loopEnabled = false;
        }

        private void resumeLoopCounting() {
            loopEnabled = true;
        }

        private void resetLoopCount() {
            loopCount = 0;
        }
    }
}
