/*
 * Shows a full-screen launch screen while the application finishes initializing, then sends the
 * user on to the right screen. onCreate records a start time and registers a StartupListener with
 * the application's initialization; launchWithDelay injects the dependencies and, when startup was
 * quick, schedules the launch so the screen stays up for at least MIN_LAUNCH_TIME_MS. routeLaunch
 * logs the launch and picks one destination: a redirect intent, a login code or URL from a VIEW
 * deep link, the home screen, or the browse/search screen. The injected fields are null until
 * launchWithDelay has run, so routeLaunch and the open methods depend on that call having happened
 * first.
 */
package com.misalia.android.launch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.misalia.core.search.SearchRequest;
import com.misalia.core.session.UserSession;
import com.misalia.core.music.service.PlaybackService;
import com.misalia.core.music.service.loader.UrlLoader;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.library.LibraryState;
import com.misalia.android.common.AppChecker;
import com.misalia.android.common.MusicSource;
import com.misalia.android.home.HomeActivity;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.model.music.MusicItem;
import com.misalia.shared.model.music.MusicSourceType;
import com.dralanor.scratch.core.dispatch.Schedulers;
import com.dralanor.scratch.core.timer.ScheduledTask;
import com.dralanor.scratch.core.timer.TaskScheduler;
import com.mobileapptracker.MobileAppTracker;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class LaunchActivity extends AppCompatActivity {

    private static final String TAG = LaunchActivity.class.getSimpleName();
    /**
     * Measured with SystemClock.elapsedRealtime, starting from the time taken in onCreate.
     */
    private static final long MIN_LAUNCH_TIME_MS = 2000l;
    private static final String REDIRECT_INTENT = "redirect_intent";
    private static final String REDIRECT_TOKEN = "redirect_token";
    /**
     * Created once when the class loads, so only intents built by newIntent in the same process
     * carry a matching token; getRedirectIntent ignores the redirect extra on any other intent.
     */
    private static final String REDIRECT_TOKEN_VALUE = UUID.randomUUID().toString();

    @Inject
    protected PlaybackService playbackService;
    @Inject
    MusicSource searchStore;
    @Inject
    LibraryState libraryState;

    @Inject
    TaskScheduler scheduler;
    /**
     * The pending delayed launch, kept so that a repeated launchWithDelay can cancel it and the
     * launch is routed only once.
     */
    private ScheduledTask launchDelay;

    /**
     * Wraps the intent to resume after login together with the process token; routeLaunch forwards
     * to it ahead of every other destination.
     */
    public static Intent newIntent(Context context, Intent postLoginIntent) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(REDIRECT_INTENT, postLoginIntent);
        intent.putExtra(REDIRECT_TOKEN, REDIRECT_TOKEN_VALUE);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate.
        setupTransitions();
        super.onCreate(savedInstanceState);
        // Uses the monotonic clock so that changes to the wall clock cannot skew the minimum
        // display time.
        long launchStartTime = SystemClock.elapsedRealtime();
        AmpApplication.getInitialization().addListener(new StartupListener(this, launchStartTime));
        hideSystemUi();
    }

    /**
     * The start time is the value taken in onCreate, so the elapsed time covers all of
     * initialization.
     */
    private void launchWithDelay(long launchStartTimeMs) {
        // Fills the @Inject fields; scheduler and libraryState are used further down, so injection
        // must come first.
        AmpApplication.getComponent().inject(this);
        long launchEndTimeMs = SystemClock.elapsedRealtime();
        if (launchDelay != null) {
            launchDelay.cancel();
            launchDelay = null;
        }
        long elapsedTimeMs = launchEndTimeMs - launchStartTimeMs;
        // Keep the launch screen visible for a minimum amount of time
        if (elapsedTimeMs < MIN_LAUNCH_TIME_MS) {
            // For example, if initialization finished 500 ms after onCreate, the delay is 2000 -
            // 500 = 1500 ms; at 2000 ms or more the launch is routed at once.
            long delay = MIN_LAUNCH_TIME_MS - elapsedTimeMs;
            Log.d(TAG, "Started up too fast, delaying launch in " + delay + "ms.");
            launchDelay = scheduler.createTask();
            launchDelay.schedule(new DelayedLaunchTask(this), delay);
        } else {
            routeLaunch();
        }
    }

    /**
     * The order of checks gives precedence: redirect intent, then library state, then a login
     * code, then a URL, and home last.
     */
    final void routeLaunch() {
        MobileAppTracker.getInstance().setReferralSources(this);
        MobileAppTracker.getInstance().measureSession();

        String code = getCodeParameter();
        String uniqueId = getUniqueIdParameter();
        String url = getUrlParameter();
        Intent redirectIntent = getRedirectIntent();

        String installReferrer = MobileAppTracker.getInstance().getInstallReferrer();
        boolean fbMessengerAvailable = AppChecker.isInstalled(AppChecker.FACEBOOK_MESSENGER, this);
        boolean fbFacebookAvailable = AppChecker.isInstalled(AppChecker.FACEBOOK, this);
        boolean twitterAvailable = AppChecker.isInstalled(AppChecker.TWITTER, this);
        // The launch is logged before routing, together with the deep-link code, the unique id,
        // the install referrer and whether each of three social apps is installed.
        AnalyticsTracker.getInstance().trackLaunch(code, uniqueId, installReferrer,
                fbMessengerAvailable, fbFacebookAvailable, twitterAvailable);

        if (redirectIntent != null) {
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            redirectIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(redirectIntent);
            finish();
        } else if (!libraryState.isBrowsePending() && !libraryState.isSearchPending() || libraryState.isSetupComplete()) {
            // A code link and a URL link are told apart by host, and the code is checked first.
            if (code != null) {
                loginWithCode(code);
            } else if (url != null) {
                loadUrl(url);
            } else {
                openHome();
            }
        } else {
            startActivity(BrowseSearchMusicActivity.createIntent(this));
        }
    }

    /**
     * Opens home as a first launch with no animation, and finishes this activity so Back does not
     * return to the launch screen.
     */
    final void openHome() {
        Intent intent = HomeActivity.newFirstLaunchIntent(this, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void loginWithCode(@NonNull String code) {
        SearchRequest searchRequest = new SearchRequest();

        final LaunchActivity launchActivity = this;
        // The search result is delivered on the main thread, so the callback can start activities
        // directly.
        searchRequest.load(code).subscribe(new SearchLoadCallback(launchActivity), Schedulers.mainThread());
    }

    /**
     * Stores the session in the library state and passes the user's id to the search store.
     */
    private void handleSession(UserSession session) {
        libraryState.setSession(session.getUser(), session)
                .subscribe(new SessionCallback(this));
        searchStore.setUserId(session.getUser().getId());
    }

    private void loadUrl(@NonNull String url) {
        UrlLoader urlLoader = new UrlLoader();
        // The completion callback is attached before setUrl and start, so it is in place when
        // loading begins.
        urlLoader.onComplete().subscribe(new UrlLoadCallback(this));
        urlLoader.setUrl(url);
        urlLoader.start();
    }

    @Nullable
    private String getCodeParameter() {
        Uri uri = getCodeUri();
        return uri != null ? uri.getQueryParameter("code") : null;
    }

    @Nullable
    private String getUniqueIdParameter() {
        Uri uri = getCodeUri();
        return uri != null ? uri.getQueryParameter("unique_id") : null;
    }

    @Nullable
    private Uri getCodeUri() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // Matches only an ACTION_VIEW intent whose data host equals the launch-code string
        // resource; any other intent gives null, which makes both code and unique_id null.
        return Intent.ACTION_VIEW.equals(action) && data != null && getString(R.string.url_part_launch_code).equals(data.getHost()) ? data : null;
    }

    @Nullable
    private String getUrlParameter() {
        Uri uri = getUrlUri();
        return uri != null ? uri.getQueryParameter("url") : null;
    }

    @Nullable
    private Uri getUrlUri() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // Same rule as getCodeUri, but for the launch-url host.
        return Intent.ACTION_VIEW.equals(action) && data != null && getString(R.string.url_part_launch_url).equals(data.getHost()) ? data : null;
    }

    @Nullable
    private Intent getRedirectIntent() {
        Intent startupIntent = getIntent();
        // A missing or mismatched token returns null even when a redirect intent is attached.
        if (!REDIRECT_TOKEN_VALUE.equals(startupIntent.getStringExtra(REDIRECT_TOKEN))) {
            return null;
        }
        return startupIntent.getParcelableExtra(REDIRECT_INTENT);
    }

    @TargetApi(21)
    private void setupTransitions() {
        // Below Lollipop no transitions are set up, and the platform default is used.
        if (com.misalia.android.common.util.AndroidVersion.isLollipopOrLater()) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
            Fade fade = new Fade();
            // The status and navigation bar backgrounds are excluded so that they do not fade with
            // the content.
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(fade);
            getWindow().setReturnTransition(fade);
            getWindow().setReenterTransition(fade);
            getWindow().setExitTransition(fade);
        }
    }

    protected void hideSystemUi() {
        // These flags lay the content out behind the status bar with stable insets; the system
        // bars themselves stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }

    private void openBrowse(List<MusicItem> items) {
        libraryState.setBrowseItems(items);
        startActivity(BrowseSearchMusicActivity.createIntent(this));
    }

    private void openSearch(List<MusicItem> items) {
        libraryState.setSearchItems(items);

        // Uses the stored search source type, or the playback default when none is stored yet.
        MusicSourceType searchSourceType = searchStore.getSearchSourceType() == null
                ? playbackService.getDefaultSource().getType()
                : searchStore.getSearchSourceType();
        // Fall back to the default source when the chosen one is unavailable
        if (playbackService.getSource(searchSourceType.getKey()) == null) {
            searchSourceType = playbackService.getDefaultSource().getType();
        }
        // The resolved type is written back so later reads of the search store see the source
        // actually opened.
        searchStore.setSearchSourceType(searchSourceType);
        startActivity(SearchMusicActivity.newIntent(this, searchSourceType, true, null));
    }
}
