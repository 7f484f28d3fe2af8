/*
 * Entry activity that shows a splash motto and then launches once, on whichever comes first: a
 * loaded online configuration plus an optional paywall background, an offline network state, or a
 * ten-second timeout, all funnelled through launchFromSource. The single launch runs
 * startMainFlow, which injects dependencies, logs launch analytics and routes by priority: a
 * redirect intent from the extras, deep-link URIs told apart by host, an active party, and finally
 * a remote paywall check. Party and paywall steps complete through futures whose callbacks post to
 * the UI thread before starting the next activity, and paywalls started for result return through
 * onActivityResult.
 */
package com.misalia.android.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.ShareIntents;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.billing.UserType;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.extensions.TextViewExtensionsKt;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.referrer.InstallReferrerTracker;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayItem;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.ResolvedLocation;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallBackgroundStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObject;
import com.misalia.shared.model.music.MusicService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.party.PartySession;
import app.party.discovery.ParsePartyLookup;
import app.client.android.music.service.MusicServiceRegistry;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.FlowScreen;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.timesync.TimeSyncMethodController;
import app.music.loader.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends StartedStateActivity {

    private static final String FROM = "from";
    /**
     * Upper bound in milliseconds, ten seconds, on waiting for the online configuration before the
     * timeout task launches anyway.
     */
    private static final long MAX_WAIT_FOR_CONFIG = 10000;

    /**
     * Assigned by ButterKnife.bind in onCreate after setContentView, so it is unset before that
     * call.
     */
    @BindView(R.id.tabTempMoto)
    TextView tvMoto;

    /**
     * Extra key under which launchIntent stores a nested intent; getRedirectIntent reads it back.
     */
    private static final String EXTRA_REDIRECT_INTENT = "REDIRECT_INTENT";
    /**
     * Request codes for the two paywalls started for result; onActivityResult checks for each, and
     * both lead to the same outcome for a given result code.
     */
    private static final int PAYWALL_SPLASH_REQUEST_CODE = 1022;
    private static final int PAYWALL_JOIN_REQUEST_CODE = 1023;

    /**
     * This and the other package-private dependency fields below are assigned nowhere in this
     * class except through the inject call at the start of startMainFlow, so nothing may use them
     * before that call.
     */
    AppSessionState userPrefs;

    PlayerService partyManager;

    ParseUserProvider featureFlags;

    PaywallGate remoteChecks;

    protected MusicServiceRegistry serviceLookup;

    PaywallLauncher paywallLauncher;

    /**
     * Fires the launch after MAX_WAIT_FOR_CONFIG and is cancelled by the first launch and in
     * onDestroy; a java.util.Timer cannot take new tasks once cancelled, so it is scheduled only
     * once, in onCreate.
     */
    private final Timer timeoutTimer = new Timer();

    /**
     * Groups the configuration subscription and the background-load future so one cancel stops
     * both once a launch has started.
     */
    private final CancellableComposite configSubscription = new CancellableComposite();

    private InstallReferrerTracker appLifecycle;

    /**
     * Holds the Picasso target of an in-flight background download so the timeout task can cancel
     * that request; it stays empty until loadBackground runs.
     */
    private Option<Target> pendingBackground = Option.none();

    /**
     * Set by the first launchFromSource call so later sources, whether timeout, offline or
     * fetched, are ignored.
     */
    private boolean launched = false;

    public static ActivityLauncher newLaunchBuilder(Activity a) {
        return Navigator.newActivityLauncher(a, LaunchActivity.class);
    }

    /**
     * Wraps the given intent as an extra; startMainFlow gives it top priority, but only after
     * getRedirectIntent has checked that it resolves inside this app.
     */
    public static ActivityLauncher launchIntent(Activity a, Intent intent) {
        ActivityLauncher builder = newLaunchBuilder(a);
        builder.putIntentExtra(EXTRA_REDIRECT_INTENT, intent);
        return builder;
    }

    public static IntentBuilder buildYoutubeIntent() {
        Context ctx = AmpApplication.getContext();
        String spotifyUrl = String.format("%s://%s?%s=%s",
                ctx.getString(R.string.scheme_launch_amp),
                ctx.getString(R.string.host_launch_play),
                ctx.getString(R.string.param_service),
                MusicService.Type.YOUTUBE.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(spotifyUrl), ctx, LaunchActivity.class);
        return Navigator.newIntentBuilder(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYWALL_SPLASH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startMainFlow();
            } else {
                openHome();
            }
        } else if (requestCode == PAYWALL_JOIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startMainFlow();
            } else {
                openHome();
            }
        }

    }

    private void startMainFlow() {
        AmpApplication.getAppComponent().inject(this);
        appLifecycle.track();
        // Because onActivityResult calls startMainFlow again after a successful paywall, one
        // session can raise this counter more than once.
        userPrefs.incrementAppOpenCount();
        updatePaywallStatus();
        SharedContainerHolder.sharedContainer().getInstance(TimeSyncMethodController.class).updateMethod();

        // serviceParam reads the service query parameter of a play-host URI, and servicesParam
        // reads the same parameter of a services-host URI.
        String serviceParam = getPlayParam();
        String servicesParam = getServiceParam();

        MusicService servicePlaylist = (serviceParam != null) ? serviceLookup.getServiceByName(serviceParam) : null;
        MusicService selectedService = (servicesParam != null) ? serviceLookup.getServiceByName(servicesParam) : null;
        String joinCodeParam = getJoinCodeParam();
        String uniqueIdParam = getUniqueIdParam();
        Intent redirectIntent = getRedirectIntent();
        String redirectUrl = getRedirectUrl();

        // These reports run on every pass through this method, including reruns after a paywall.
        AnalyticsReporter.getInstance()
                .reportOpenApplication(ShareIntents.getInstalledShareTargets(this));
        AnalyticsReporter
                .getInstance()
                .reportFreeDiskSpace(
                        DeviceUtils2.getAvailableStorageMb());
        AnalyticsReporter
                .getInstance()
                .reportTotalDiskSpace(
                        DeviceUtils2.getTotalStorageMb());

        // The deeplink event fires for any ACTION_VIEW launch with data, whatever its host,
        // because getRedirectUrl returns the full launch URI.
        if (!TextUtils.isNullOrEmpty(redirectUrl)) {
            AnalyticsReporter
                    .getInstance()
                    .reportOpenApplicationDeeplink(
                            joinCodeParam,
                            uniqueIdParam,
                            getLastPathSegment(),
                            redirectUrl);
        }

        // Branches are tried in order and only the first match runs; for example, a join-host URI
        // with a code is ignored when a redirect extra is present or a party role is already held.
        if (redirectIntent != null) {
            final ActivityLauncher launcher = Navigator.newIntentLauncher(this, redirectIntent);
            launcher.setRecentsFlag();
            launcher.enableClearHistory();
            launcher.start();
        } else if (servicePlaylist != null) {
            launchServiceAndParty(servicePlaylist.type());
        } else if (partyManager.getRole() != PartyRole2.NONE) {
            PartyPlayerActivity.buildPartyIntent(this, partyManager.observeCurrentParty()).start();
        } else if (selectedService != null) {
            launchServiceType(selectedService.type());
        } else if (joinCodeParam != null) {
            searchAndOpen(joinCodeParam);
        } else if (getUrlParam() != null) {
            checkAndJoinParty(getUrlParam());
        } else if (getLastPathSegment() != null) {
            openProfile(getLastPathSegment());
        } else {
            // With no deep link at all, the remote check decides: true shows the home-hosted
            // paywall, while false or a failure opens home.
            Future<Boolean> launchPaywall = remoteChecks.shouldShowLaunchPaywall();
            launchPaywall.addSuccessListener(this::handlePaywallResult);
            launchPaywall.addFailureListener(this::handlePaywallError);
        }
    }

    private void handlePaywallResult(Boolean shouldShowPaywall) {
        // showSplashPaywallFallback uses start rather than startForResult, so its outcome never
        // reaches onActivityResult.
        if (shouldShowPaywall) {
            showSplashPaywallFallback();
        } else {
            openHome();
        }
        // Logged as a successful check after navigation, whichever way the result went.
        logPaywallLaunch(Option.none());
    }

    private void handlePaywallError(Exception e) {
        // A failure is logged with its message and still ends at home, so the launch does not
        // stall on this check.
        logPaywallLaunch(Option.some(e));
        Logger.error(LaunchActivity.class.getSimpleName(),
                "Unable to fetch should show Paywall at launch",
                e
        );
        openHome();
    }

    private void updatePaywallStatus() {
        Experiments experiments = ExperimentsProvider.getInstance().getExperiments();
        boolean paywallAvailable = experiments.paywallEnabledNewUsers()
                || experiments.paywallEnabledOldUsers();
        // Only users whose type is still UNDEFINED are classified, and only while either paywall
        // experiment is on; a notification count of 1 gives NEW_USER, while 0 or 3 gives OLD_USER,
        // and later launches leave the stored type unchanged.
        boolean isPaywallStatusUndefined = userPrefs.getPlaybackState() == UserType.UNDEFINED;
        if (paywallAvailable && isPaywallStatusUndefined) {
            if (userPrefs.getNotificationCount() == 1) {
                userPrefs.setPlaybackState(UserType.NEW_USER);
            } else {
                userPrefs.setPlaybackState(UserType.OLD_USER);
            }
        }
    }

    private String getPlayParam() {
        Uri launchUri = getLaunchUri();
        return ((launchUri != null) && getString(R.string.host_launch_play).equals(launchUri.getHost()))
                ? launchUri.getQueryParameter(getString(R.string.param_service)) : null;
    }

    private String getServiceParam() {
        Uri servicesUri = getServiceUri();
        return (servicesUri != null) ? servicesUri.getQueryParameter(getString(R.string.param_service)) : null;
    }

    /**
     * Reads the literal code parameter, and only from join-host URIs; an empty value such as code=
     * is still non-null, so it is passed on to the lookup.
     */
    private String getJoinCodeParam() {
        Uri codeUri = getJoinCodeUri();
        return (codeUri != null) ? codeUri.getQueryParameter("code") : null;
    }

    /**
     * Reads the url parameter from url-host URIs; checkAndJoinParty passes that value on as an
     * invite code.
     */
    private String getUrlParam() {
        Uri codeUri = getUrlUri();
        return (codeUri != null) ? codeUri.getQueryParameter("url") : null;
    }

    /**
     * Shared filter for most deep-link accessors: anything other than ACTION_VIEW with a data URI
     * yields null, so a normal launcher start produces no deep-link parameters.
     */
    private Uri getLaunchUri() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        Uri launchUri = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && launchUri != null) {
            return launchUri;
        }
        return null;
    }

    private Uri getJoinCodeUri() {
        Uri launchUri = getLaunchUri();
        return (launchUri != null && getString(R.string.host_launch_join).equals(launchUri.getHost()))
                ? launchUri : null;
    }

    private Uri getServiceUri() {
        Uri launchUri = getLaunchUri();
        return (launchUri != null && getString(R.string.host_launch_services).equals(launchUri.getHost()))
                ? launchUri : null;
    }

    /**
     * Repeats the ACTION_VIEW check of getLaunchUri inline, narrowed to the playlist host.
     */
    private Uri getPlaylistUri() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        Uri launchUri = intent.getData();

        if (Intent.ACTION_VIEW.equals(action)
                && launchUri != null
                && getString(R.string.host_launch_playlist).equals(launchUri.getHost())) {
            return launchUri;
        }
        return null;
    }

    /**
     * Repeats the same inline check, narrowed to the url host.
     */
    private Uri getUrlUri() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        Uri launchUri = intent.getData();

        if (Intent.ACTION_VIEW.equals(action)
                && launchUri != null
                && getString(R.string.host_launch_url).equals(launchUri.getHost())) {
            return launchUri;
        }
        return null;
    }

    /**
     * Taken from any ACTION_VIEW URI regardless of host, and used only in the deeplink analytics
     * event.
     */
    private String getUniqueIdParam() {
        Uri launchUri = getLaunchUri();
        return (launchUri != null) ? launchUri.getQueryParameter("unique_id") : null;
    }

    private String getRedirectUrl() {
        Uri uri = getLaunchUri();

        if (uri != null) {
            return uri.toString();
        }

        return null;
    }

    /**
     * For a playlist-host URI with path /users/alice the segments are [users, alice], so this
     * returns alice; an empty path returns null.
     */
    private String getLastPathSegment() {
        Uri launchUri = getPlaylistUri();
        return (launchUri != null && launchUri.getPathSegments().size() > 0) ?
                launchUri.getPathSegments().get(launchUri.getPathSegments().size() - 1) : null;
    }

    /**
     * Accepts the nested intent only if it resolves to an activity in this app's own package; it
     * is then pinned to that component and stripped of every URI-permission grant flag before
     * being launched.
     */
    private Intent getRedirectIntent() {
        Intent intent = getIntent();
        Intent redirect = intent.getParcelableExtra(EXTRA_REDIRECT_INTENT);
        if (redirect == null) {
            return null;
        }
        ComponentName component = redirect.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return null;
        }
        redirect.setComponent(component);
        // Clearing these four bits keeps all other flags; a redirect carrying NEW_TASK plus the
        // read grant keeps only NEW_TASK.
        redirect.setFlags(redirect.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return redirect;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so transitions are
        // configured before super.onCreate and setContentView.
        configureTransitions();
        super.onCreate(savedInstanceState);

        hideSystemUi();
        appLifecycle = new InstallReferrerTracker(this);
        AmpApplication.getBootstrapper().initialize();

        // Captured before subscribing so logConfigLoadTime measures the time from here until an
        // online configuration arrives.
        final long startTime = System.currentTimeMillis();
        // A launcher tap while the app already runs in another task: keep the existing task.
        if (!isTaskRoot()
            && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
            && getIntent().getAction() != null
            && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        Logger.debug(LaunchActivity.class.getSimpleName(), "Launch Activity onCreate.");

        // Runs on the Timer's own thread after ten seconds: it posts a cancel of any pending
        // background download to the UI thread and then posts the launch, which launchFromSource
        // ignores if a launch already happened.
        timeoutTimer.schedule(new TimerTask() {
            private void loadFallbackBackground() {
                pendingBackground.forEach(pending -> Picasso.get().cancelRequest(pending));
            }

            @Override
            public void run() {
                Logger.debug(LaunchActivity.class.getSimpleName(),
                        "Unable to fetch config within maximum wait time, launching anyway.");
                runOnUiThread(this::loadFallbackBackground);
                runOnUi("Timeout");
            }
        }, MAX_WAIT_FOR_CONFIG);

        // Delivers configuration on the main thread; only online configurations lead anywhere, as
        // onOnlineConfig shows.
        configSubscription.add(AmpApplication
                .getOnlineConfiguration()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((subscription, config) -> onOnlineConfig(startTime, subscription, config)));

        // Activity.runOnUiThread runs the action at once when called on the UI thread, so on this
        // path the main flow starts before the layout below is set.
        if (isOffline()) {
            Logger.debug(LaunchActivity.class.getSimpleName(),
                    "User connection is offline, launching right away.");
            runOnUi("Offline");
        }

        this.setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        showMotto();
    }

    private void showMotto() {
        String motto = getString(R.string.main_motto);
        // Splits at the first space only: "Play music together" gives "Play" through
        // appendRegularText and "music together" through appendText, and a motto with no space is
        // shown whole through appendRegularText.
        String[] split = motto.split(" ", 2);
        if (split.length >= 2) {
            TextViewExtensionsKt.appendRegularText(tvMoto, split[0]);
            TextViewExtensionsKt.appendText(tvMoto, split[1]);
        } else {
            TextViewExtensionsKt.appendRegularText(tvMoto, motto);
        }

        // Shifts the text down by half the navigation bar height, so a 48 px bar gives a 24 px
        // shift, then animates it to full opacity.
        int height = DeviceUtils2.getNavigationBarHeight(getWindowManager());
        tvMoto.setTranslationY((float) height / 2);
        tvMoto.animate().alpha(1.0F);
    }

    /**
     * Every launch source passes through here, so launchFromSource always runs on the UI thread.
     */
    private void runOnUi(String source) {
        runOnUiThread(() -> launchFromSource(source));
    }

    /**
     * An empty option means success: success is true and no error key is added, otherwise the
     * exception message is stored under error.
     */
    private void logPaywallLaunch(Option<Exception> exception) {
        Bundle params = new Bundle();
        exception.forEach(e -> params.putString("error", e.getMessage()));
        params.putBoolean("success", exception.isEmpty());
        FirebaseAnalytics.getInstance(this).logEvent("Paywall_Launch", params);
    }

    private void logPaywallBgLoad(long timeTaken, boolean success) {
        Bundle params = new Bundle();
        params.putLong("timeInMs", timeTaken);
        params.putBoolean("success", success);
        FirebaseAnalytics.getInstance(this).logEvent("Launch_PaywallBgLoadTime", params);
    }

    private void logConfigLoadTime(long timeTaken) {
        Bundle params = new Bundle();
        params.putLong("timeInMs", timeTaken);
        FirebaseAnalytics.getInstance(this).logEvent("Launch_ConfigLoadTime", params);
    }

    /**
     * Falls back to the string none when the mapped country-code option is empty.
     */
    private void logLaunchSource(String loadedFrom, ResolvedLocation location) {
        String countryCode = Option
                .some(location)
                .map(ResolvedLocation::countryCode)
                .orElse("none");
        Bundle params = new Bundle();
        params.putString(FROM, loadedFrom);

        params.putString("countryCode", countryCode);
        FirebaseAnalytics.getInstance(this).logEvent("Launch_Source", params);
    }

    @SuppressWarnings("PMD.UnusedPrivateMethod")
    private void onOnlineConfig(long startTime,
                                Observable.Subscription subscription,
                                OnlineConfiguration config) {
        // Offline configurations are ignored here, which leaves the launch to the timeout or to
        // the offline check in onCreate.
        if (config.online()) {
            final long configEndTime = System.currentTimeMillis();
            logConfigLoadTime(configEndTime - startTime);
            Logger.debug(LaunchActivity.class.getSimpleName(), "Launching app with fetched online configuration.");
            // Added to configSubscription so a launch from another source cancels the pending
            // background future.
            configSubscription.add(loadPaywallBackground()
                    .addCompletionListener(res -> onPaywallBgLoaded(configEndTime, res)));
        }
    }

    /**
     * startTime here is the moment the configuration arrived, so the logged time covers only the
     * background download.
     */
    private void onPaywallBgLoaded(long startTime, Try<Unit> result) {
        logPaywallBgLoad(System.currentTimeMillis() - startTime, result.isSuccess());
        runOnUi("Fetched");
    }

    /**
     * The returned future always succeeds: at once when there is no simplified paywall config,
     * when its background ships as a drawable, or when the chain yields no URL, and otherwise when
     * Picasso finishes, whether the image loaded or failed.
     */
    private Future<Unit> loadPaywallBackground() {
        FutureImpl<Unit> future = new FutureImpl<>();
        Experiments expConfig = ExperimentsProvider.getInstance().getExperiments();
        // Only download the background when it isn't bundled as a drawable.
        expConfig
                .androidSimplifiedPaywall()
                .map(SimplifiedPaywallObject::pageStyle)
                .map(PaywallPageStyle::backgroundStyle)
                .filterNot(this::isPaywallBgAvailable)
                .map(PaywallBackgroundStyle::url)
                .ifPresentOrElse(url -> loadBackground(future, url), () -> future.succeed(Unit.INSTANCE));
        return future;
    }

    private boolean isPaywallBgAvailable(PaywallBackgroundStyle style) {
        return hasDrawable(style.fileName());
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists, so any non-zero id counts as
     * bundled.
     */
    private boolean hasDrawable(String id) {
        int resourceId = getResources().getIdentifier(id, "drawable", getPackageName());
        return resourceId != 0;
    }

    /**
     * Downloads the image resized to the full screen and centre-cropped; the target only completes
     * the future, so the bitmap is not kept here.
     */
    private void loadBackground(FutureImpl<Unit> future, String url) {
        BackgroundTarget callback = new BackgroundTarget(future);
        pendingBackground = Option.some(callback);
        RequestCreator builder = Picasso
                .get()
                .load(url);
        builder.resize(DeviceUtils2.getScreenWidth(),
                DeviceUtils2.getScreenHeight());
        builder.centerCrop();
        builder.into(callback);
    }

    /**
     * Click callback handed to the dialog in showOfflineDialog; it tries to rejoin the current
     * party.
     */
    private void onViewClicked(View view) {
        joinCurrentParty();
    }

    /**
     * synchronized plus the launched flag allow exactly one launch, and cancelling the timer and
     * subscription first means even an ignored call still shuts down the other sources.
     */
    private synchronized void launchFromSource(String source) {
        timeoutTimer.cancel();
        configSubscription.cancel();
        if (launched) {
            return;
        }
        logLaunchSource(source, OnlineConfigurationManager.getInstance().getConfiguration().resolvedLocation());
        // The flag is set before the maintenance check, so showing the maintenance dialog also
        // counts as the single launch.
        launched = true;
        if (AmpApplication.getAppConfiguration().inMaintenance()) {
            AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createMaintenance(this).show();
        } else {
            Logger.debug(LaunchActivity.class.getSimpleName(), "Launching app...");
            startMainFlow();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void configureTransitions() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setAllowEnterTransitionOverlap(true);

        Fade transition = new Fade();

        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);

        getWindow().setEnterTransition(transition);
        getWindow().setReturnTransition(transition);
        getWindow().setReenterTransition(transition);
        getWindow().setExitTransition(transition);
    }

    @SuppressWarnings("PMD.UnusedPrivateMethod")
    private void launchServiceAndParty(MusicService.Type service) {
        userPrefs.setMusicServiceType(service);
        joinCurrentParty();
    }

    /**
     * Waits for the current party's info: success opens the party player with chat set by the
     * chatEnabled experiment, failure opens home, and both callbacks post to the UI thread before
     * starting an activity.
     */
    private void joinCurrentParty() {
        partyManager.observePartyInfo().addListener(new Future.Listener<PartyInfo>() {
            @Override
            public void onFailure(Exception failure) {
                LaunchActivity.this.runOnUiThread(this::goHome);
            }

            @Override
            public void onSuccess(PartyInfo result) {
                LaunchActivity.this.runOnUiThread(this::openChat);
            }

            private void goHome() {
                openHome();
            }

            private void openChat() {
                final ActivityLauncher launcher =
                        PartyPlayerActivity.buildChatIntent(LaunchActivity.this,
                                ExperimentsProvider.getInstance().getExperiments().chatEnabled());
                launcher.enableClearHistory();
                launcher.setRecentsFlag();
                launcher.start();
            }
        });
    }

    /**
     * Handles outcomes the same way as joinCurrentParty, but for a fresh join by code.
     */
    private void joinParty(String joinCode) {
        partyManager.joinParty(joinCode).addListener(new Future.Listener<PartyInfo>() {
            @Override
            public void onFailure(Exception failure) {
                LaunchActivity.this.runOnUiThread(this::goHome);
            }

            @Override
            public void onSuccess(PartyInfo result) {
                LaunchActivity.this.runOnUiThread(this::openChat);
            }

            private void goHome() {
                openHome();
            }

            private void openChat() {
                final ActivityLauncher launcher =
                        PartyPlayerActivity.buildChatIntent(LaunchActivity.this,
                                ExperimentsProvider.getInstance().getExperiments().chatEnabled());
                launcher.enableClearHistory();
                launcher.setRecentsFlag();
                launcher.start();
            }
        });
    }

    /**
     * Stores the chosen service type, then goes through the party-creation paywall check.
     */
    @SuppressWarnings("PMD.UnusedPrivateMethod")
    private void launchServiceType(MusicService.Type service) {
        userPrefs.setMusicServiceType(service);
        checkPaywallThenParty();
    }

    /**
     * Looks the code up remotely, with both callbacks posted to the main thread: a found party is
     * opened, after a paywall check if it is paying, and any failure shows the ended-party dialog.
     */
    private void searchAndOpen(String code) {
        ParsePartyLookup partyLookup = new ParsePartyLookup();
        Future<DiscoveredParty> future = partyLookup.findPartyByCode(code);
        future.addSuccessListener(this::onSearchResult);
        future.addFailureListener(this::onSearchError);
    }

    /**
     * A true result or a failure both show the splash paywall for result, and only false joins the
     * current party; a successful paywall then reruns startMainFlow through onActivityResult.
     */
    private void checkPaywallThenParty() {
        remoteChecks
                .canCreateParty()
                .addListener(new Future.Listener<Boolean>() {
                    @Override
                    public void onFailure(Exception failure) {
                        showSplashPaywall();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            showSplashPaywall();
                        } else {
                            joinCurrentParty();
                        }
                    }
                });
    }

    /**
     * Follows the same rule as checkPaywallThenParty, but on false it joins the party named by the
     * invite code.
     */
    private void checkAndJoinParty(String inviteCode) {
        remoteChecks
                .canCreateParty()
                .addListener(new Future.Listener<Boolean>() {
                    @Override
                    public void onFailure(Exception failure) {
                        showSplashPaywall();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            showSplashPaywall();
                        } else {
                            joinParty(inviteCode);
                        }
                    }
                });
    }

    /**
     * For paying parties, true or a failure shows the join paywall for result, while false
     * connects to the party directly.
     */
    private void checkPayingParty(DiscoveredParty discoveredParty) {
        remoteChecks
                .canJoinParty()
                .addListener(new Future.Listener<Boolean>() {
                    @Override
                    public void onFailure(Exception failure) {
                        showSplashPaywallJoin();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            showSplashPaywallJoin();
                        } else {
                            openParty(discoveredParty);
                        }
                    }
                });
    }

    private void onSearchError(Exception error) {
        AmpApplication.runOnMainThread(this::showOfflineDialog);
    }

    private void onSearchResult(DiscoveredParty party) {
        AmpApplication.runOnMainThread(() -> onPartyFound(party));
    }

    /**
     * Tapping the dialog's view action tries joinCurrentParty, while the async dialog action
     * routes home.
     */
    private void showOfflineDialog() {
        OverlayDialog dialog = OverlayDialog.createHostEndedParty(
                this,
                this::onViewClicked
        );
        dialog.showAsync(this::onDialogAction);
        dialog.canShow();

    }

    private void onDialogAction(OverlayItem ignored) {
        openHome();
    }

    private void onPartyFound(DiscoveredParty party) {
        handleParty(party);
    }

    /**
     * Non-paying parties are opened without any paywall check.
     */
    private void handleParty(DiscoveredParty party) {
        if (party.isPayingParty()) {
            checkPayingParty(party);
        } else {
            openParty(party);
        }
    }

    private void showSplashPaywall() {
        paywallLauncher.launchPaywall(this, FlowScreen.SPLASH_SCREEN)
                .startForResult(PAYWALL_SPLASH_REQUEST_CODE);
    }

    /**
     * Unlike the other two paywall starters, this one has no request code, so no result comes back
     * here.
     */
    private void showSplashPaywallFallback() {
        paywallLauncher.launchPaywallFromHome(this, FlowScreen.SPLASH_SCREEN)
                .start();
    }

    private void showSplashPaywallJoin() {
        paywallLauncher.launchPaywall(this, FlowScreen.SPLASH_SCREEN_JOIN)
                .startForResult(PAYWALL_JOIN_REQUEST_CODE);
    }

    private void openParty(DiscoveredParty party) {
        partyManager.connectTo(party).addCompletionListener(this::handleJoin);
    }

    /**
     * Success opens the party player on the UI thread, and failure shows the ended-party dialog.
     */
    private void handleJoin(Try<PartySession> result) {
        result.match(
                this::onPaywallReadyRun,
                this::onPaywallError);
    }

    private void onPaywallReadyRun(PartySession partySession) {
        runOnUiThread(() -> onPaywallReady(partySession));
    }

    private void onPaywallReady(PartySession partySession) {
        openPartyPlayer(partySession);
    }

    private void onPaywallError(Exception ex) {
        runOnUiThread(this::showOfflineDialog);
    }

    private void openHome() {
        ActivityLauncher launcher = HomeActivity.newIntentBuilder(this);
        launcher.enableClearHistory();
        launcher.setRecentsFlag();
        launcher.start();
    }

    /**
     * The name me becomes null before the intent is built, and the intent is started through a
     * task-stack launcher rather than directly.
     */
    private void openProfile(String username) {
        username = (username.equals("me")) ? null : username;
        ActivityLauncher launcher = ProfileActivity.createIntent(this, username);
        launcher.enableClearHistory();
        launcher.setRecentsFlag();

        Navigator.newTaskStackLauncher(this, launcher.getIntent()).start();
    }

    private void openPartyPlayer(PartySession partySession) {
        ActivityLauncher launcher = PartyPlayerActivity.buildChatIntent(this,
                partySession.getPartyInfo().chatEnabled());
        launcher.enableClearHistory();
        launcher.start();
    }

    private void hideSystemUi() {
        // Lets content draw behind the status and navigation bars while keeping insets stable; the
        // bars themselves stay visible.
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * A missing connectivity service counts as online, no active network as offline, and only
     * mobile or Wi-Fi counts as online, so an active Ethernet network reads as offline.
     */
    private boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return true;
        }

        return !((activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) ||
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops config and timeout callbacks from running after destruction.
        timeoutTimer.cancel();
        configSubscription.cancel();
    }

    /**
     * Picasso target that completes the future with success on load and on failure alike, so a
     * failed download never holds up the launch; onPrepareLoad does nothing.
     */
    private static class BackgroundTarget implements Target {

        @SuppressWarnings("PMD.SingularField")
        private final FutureImpl<Unit> future;

        private BackgroundTarget(FutureImpl<Unit> future) {
            this.future = future;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            future.succeed(Unit.INSTANCE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            future.succeed(Unit.INSTANCE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
