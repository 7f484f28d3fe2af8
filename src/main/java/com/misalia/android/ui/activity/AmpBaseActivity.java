/*
 * Gives subclass activities a lifecycle gated on whether AmpApplication was initialized at
 * onCreate. If it was not, onStart forwards the intent to LaunchActivity and the other final
 * callbacks skip their work. When it was, onCreate injects dependencies and, in debug builds,
 * prepares a shake detector that opens a debug panel. onResume starts that detector, watches the
 * online configuration to show or hide an offline dialog, and follows the host session's sync
 * state to show or dismiss the host-lost dialog; onPause undoes this through the shared
 * disposables. Key events reach KeyEventHandler fragments first, and setContentView binds views
 * and tints the status bar.
 */
package com.misalia.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.KeyEventHandler;
import com.misalia.android.common.ShareIntents;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.debug.DebugConfigPresenter;
import com.misalia.android.common.view.util.ColorUtil;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.ui.ToastWrapper;
import com.misalia.ui.drawing.StatusBarTinter;
import com.dralanor.scratch.listeners.CancellableList;
import com.dralanor.scratch.listeners.Observable;
import com.squareup.seismic.ShakeDetector;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.party.PartySession;
import app.connection.InternetStatusSource;
import app.feedback.LeaveReason;
import app.client.android.music.service.MusicServiceRegistry;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.analytics.PromptResult;
import app.tracking.ActionSource;
import app.async.Option;
import app.configuration.OnlineConfigurationManager;
import app.analytics2.IdGenerator;
import app.party.sync.SocialSyncHandler;
import app.social.party.PartySession.SyncState;
import app.music.loader.TextUtils;

import java.util.List;

/**
 * The lifecycle callbacks are final, so subclasses hook in through initApp, startListeners,
 * stopListeners, onActivated and onDeactivated. An override of initApp must call super.initApp,
 * because that is where super.onCreate runs.
 */
public abstract class AmpBaseActivity extends StartedStateActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, ShakeDetector.Listener {

    /**
     * Cancelled only in onDestroy, and only when appReady is true.
     */
    @SuppressWarnings("WeakerAccess")
    protected final CancellableList subscriptions = new CancellableList();
    /**
     * Cancelled on every onPause and refilled on every onResume, so anything added here lives for
     * one resumed period.
     */
    @SuppressWarnings("WeakerAccess")
    protected final DisposableBag disposables = new DisposableBag();
    protected StatusBarTinter statusBarTinter;
    /**
     * Set by AmpBaseActivityInjector.setSessionManager and read by getMusicServiceUser.
     */
    @SuppressWarnings("WeakerAccess")
    protected AndroidAuthManager musicServiceUsers;
    @SuppressWarnings("WeakerAccess")
    protected AppSessionState user;
    /**
     * Read by bindPlaybackState for the host session and by onCancelClicked to leave it.
     */
    @SuppressWarnings("WeakerAccess")
    protected PlayerService partyController;
    @SuppressWarnings("WeakerAccess")
    protected InternetStatusSource navigator;
    @SuppressWarnings("WeakerAccess")
    protected MusicServiceRegistry musicServices;
    /**
     * Captured once in onCreate. Every lifecycle hook checks it, so an activity created before
     * initialization stays inert even if initialization finishes later.
     */
    private boolean appReady = false;
    /**
     * Created in onCreate whether or not the app is ready. It is shown while the sync state is
     * FAILED.
     */
    private AmpMeCancelActionDialog cancelActionDialog;
    /**
     * Non-null exactly while an offline dialog is shown. It is read and written only inside
     * synchronized blocks on this activity.
     */
    private AmpMeCancelActionDialog offlineDialog;
    /**
     * Stays none outside debug builds, so the for-each loops over it run zero or one time.
     */
    private Option<ShakeDetector> sensorListeners = Option.none();
    private Option<DebugConfigPresenter> debugPanels = Option.none();

    /**
     * Reached from hearShake on the main thread. It does nothing when no debug panel was created.
     */
    private void notifyDebugPanels() {
        debugPanels.ifPresent(debugPanel -> applyDebugInfo(debugPanel));
    }

    private void showCancelDialog() {
        cancelActionDialog.show();
    }

    private void onCancelTimeout() {
        cancelActionDialog.dismissWithResult(PromptResult.TIMEOUT);
    }

    private void applyDebugInfo(DebugConfigPresenter debugConfigPresenter) {
        debugConfigPresenter.show(getSupportFragmentManager());
    }

    private void onConfigurationLoaded(Observable.Subscription subscription, OnlineConfiguration configuration) {
        applyOnlineState(configuration);
    }

    /**
     * Click handler for the host-lost dialog. It closes the dialog with NEUTRAL before passing
     * USER_ENDED to the party controller.
     */
    private void onCancelClicked(View view) {
        cancelActionDialog.dismissWithResult(PromptResult.NEUTRAL);
        partyController.observeQueue(LeaveReason.USER_ENDED);
    }

    private void applyOnlineState(OnlineConfiguration configuration) {
        if (configuration.online()) {
            hideOfflineDialog();
        } else {
            showOfflineDialog();
        }
    }

    /**
     * FAILED shows the dialog unless it is already showing. Any other state dismisses a showing
     * dialog with TIMEOUT. Both changes go through runOnUiThread, so they run on the UI thread
     * whatever thread emits the state.
     */
    private void handlePlaybackState(SyncState syncState) {
        if (syncState == SyncState.FAILED) {
            if (!cancelActionDialog.isShowing()) {
                runOnUiThread(() -> showCancelDialog());
            }
        } else if (cancelActionDialog.isShowing()) {
            runOnUiThread(() -> onCancelTimeout());
        }
    }

    /**
     * Runs on every onResume. When there is no host session, only the click listener is set. The
     * sync-state subscription goes into disposables, so onPause removes it and resumes do not
     * stack subscriptions.
     */
    private void bindPlaybackState() {
        cancelActionDialog.setButtonClickListener(view -> onCancelClicked(view));
        partyController
                .observeHosts()
                .map(PartySession::getPlayerService)
                .ifPresent(syncHandler -> observePlayerState(syncHandler));
    }

    public void openShareScreen(boolean withFeedback, String shareText) {
        ActivityLauncher launcher = HomeActivity.newSurveyIntent(this, true, withFeedback, shareText);
        launcher.clearTop();
        launcher.start();
    }

    // Asks a fragment to handle a key event, returns whether it did
    private interface FragmentPredicate {
        boolean test(KeyEventHandler fragment);
    }

    /**
     * Builds an overlay dialog tagged "generic_error" with a fixed title, the given string as body
     * and an OK button.
     */
    private void showErrorDialog(@StringRes int errorCode) {
        OverlayDialog.Builder dialogBuilder = new OverlayDialog.Builder(this, "generic_error");
        dialogBuilder.titleRes(R.string.generic_error_title);
        dialogBuilder.withDefaultLayout();
        dialogBuilder.textRes(errorCode);
        dialogBuilder.neutralTextRes(R.string.btn_ok);
        dialogBuilder.build().canShow();
    }

    /**
     * Creates a dialog only when none exists, so repeated offline emissions do not stack dialogs.
     */
    private void showOfflineDialog() {
        synchronized (this) {
            if (offlineDialog == null) {
                offlineDialog = AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createOfflineBlocked(this);
                offlineDialog.show();
            }
        }
    }

    /**
     * Applies the current state first so the dialog matches it before the first stream emission
     * arrives.
     */
    private void observePlayerState(SocialSyncHandler syncHandler) {
        handlePlaybackState(syncHandler.getSyncState());
        disposables.add(syncHandler.getSyncStates().subscribeWith(this::handlePlaybackState));
    }

    /**
     * Returns true if any KeyEventHandler fragment handled the event. A null list or null entries
     * are skipped, and other fragment types are ignored.
     */
    private boolean dispatchKeyToFragments(FragmentPredicate predicate) {
        boolean isHandled = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && (f instanceof KeyEventHandler)) {
                    // Because |= evaluates the predicate for every fragment, all handlers see the
                    // event even after one returns true.
                    isHandled |= predicate.test((KeyEventHandler) f);
                }
            }
        }
        return isHandled;
    }

    /**
     * Clearing the field lets the next offline state create a fresh dialog.
     */
    private void hideOfflineDialog() {
        synchronized (this) {
            if (offlineDialog != null) {
                offlineDialog.hide();
                offlineDialog = null;
            }
        }
    }

    /**
     * Calls super.onCreate with the saved state, injects the fields, and in debug builds creates
     * the debug panel and a hard-sensitivity shake detector that reports to this activity.
     */
    protected void initApp(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        if (DeviceUtils2.isDebugBuild()) {
            debugPanels = Option.some(new DebugConfigPresenter());
            ShakeDetector sensorListener = new ShakeDetector(this);
            sensorListener.setSensitivity(ShakeDetector.SENSITIVITY_HARD);
            sensorListeners = Option.some(sensorListener);
        }
    }

    protected void clearSubscriptions() {
        subscriptions.cancelAll();
    }

    /**
     * Stops the shake detector. It then cancels every disposable, including the configuration and
     * sync-state subscriptions and any a subclass added.
     */
    protected void stopListeners() {
        for (ShakeDetector sensorListener : sensorListeners) {
            sensorListener.stop();
        }
        disposables.cancel();
    }

    /**
     * Starts the shake detector on the system SensorManager. When limitation flags forbid offline
     * use, it delivers each online configuration on the main thread, where it shows or hides the
     * offline dialog.
     */
    protected void startListeners() {
        for (ShakeDetector sensorListener : sensorListeners) {
            sensorListener.start((SensorManager) this.getSystemService(Context.SENSOR_SERVICE));
        }

        if (!getLimitationFlags().offlineAllowed()) {
            disposables.add(
                    OnlineConfigurationManager.getInstance().getConfigurationObservable()
                            .observeOn(MainThreadDispatcher.create())
                            .subscribe((disposable, onlineConfiguration) -> onConfigurationLoaded(disposable, onlineConfiguration)));
        }
    }

    /**
     * Called by each setContentView overload unless shouldBindViews returns false. The status bar
     * is set transparent after the tinter is applied.
     */
    @SuppressLint("NewApi")
    protected void bindViews() {
        ButterKnife.bind(this);
        statusBarTinter = new StatusBarTinter(this);
        statusBarTinter.apply();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Resolves the color resource, then sets the status bar to that color with its alpha adjusted
     * by the given value.
     */
    public void setStatusBarAlpha(@ColorRes final int color, final float alpha) {
        getWindow().setStatusBarColor(ColorUtil.adjustAlpha(getResources().getColor(color), alpha));
    }

    /**
     * Read-modify-write of the decor view flags, so only the light-status-bar bit changes. For
     * example, flags with the fullscreen layout bit keep it when this is set to false.
     */
    public void setLightStatusBar(final boolean lightStatusBar) {
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    protected void shareApp(ActionSource actionSource) {
        shareAppWithResult(actionSource, null);
    }

    /**
     * A null requestCode starts the share screen normally; any other value starts it for a result.
     * Each call generates a new id.
     */
    protected void shareAppWithResult(ActionSource actionSource, Integer requestCode) {
        ActivityLauncher launcher = ShareAppActivity.newShareBuilder(this, actionSource, IdGenerator.generateId());
        launcher.setRecentsFlag();
        if (requestCode != null) {
            launcher.startForResult(requestCode);
        } else {
            launcher.start();
        }
    }

    protected void showErrorToast() {
        ToastWrapper.makeText(getApplicationContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * A null intent and an ActivityNotFoundException both end in the same error dialog with the
     * given string.
     */
    protected void openIntentOrError(Intent intent, @StringRes int errorCode) {
        if (intent == null) {
            showErrorDialog(errorCode);
        } else {
            try {
                ActivityLauncher launcher = Navigator.newIntentLauncher(this, intent);
                launcher.start();
            } catch (ActivityNotFoundException e) {
                showErrorDialog(errorCode);
            }
        }
    }

    public void openUrl(String url) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(url));
        openIntentOrError(urlIntent, R.string.error_browser_not_found);
    }

    /**
     * Tries the market: URI first, and falls back to the https store page when no activity handles
     * it. An ActivityNotFoundException from the fallback is not caught.
     */
    public void openPlayStore(String packageName) {
        try {
            ActivityLauncher launcher = Navigator.newActionLauncher(this, Intent.ACTION_VIEW);
            launcher.setData(Uri.parse("market://details?id=" + packageName));
            launcher.start();
        } catch (ActivityNotFoundException e) {
            ActivityLauncher launcher = Navigator.newActionLauncher(this, Intent.ACTION_VIEW);
            launcher.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            launcher.start();
        }
    }

    public void openMailto(String email) {
        Intent emailIntent = ShareIntents.createEmailIntent(this, email);
        openIntentOrError(emailIntent, R.string.error_browser_not_found);
    }

    /**
     * Called by ShakeDetector; the work is posted to the main thread.
     */
    @Override
    public void hearShake() {
        AmpApplication.runOnMainThread(this::notifyDebugPanels);
    }

    public void openWebView(String url, String title) {
        AmpMeWebViewActivity.createLauncher(url, title).start();
    }

    /**
     * When the app is not ready, initApp is skipped, so no injection happens and the saved state
     * is dropped. The window flag, host-lost dialog and volume stream are set in both cases.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        appReady = AmpApplication.isInitialized();

        if (appReady) {
            initApp(savedInstanceState);
        } else {
            // The saved state is not restored while the app is not initialized
            super.onCreate(null);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelActionDialog = AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createConnectionHostLost(this);
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (appReady) {
            clearSubscriptions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity's own handling runs only when no fragment handled the key.
        boolean isFragmentHandling = dispatchKeyToFragments(f -> f.onKeyDown(keyCode, event));
        return isFragmentHandling || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean isFragmentHandling = dispatchKeyToFragments(f -> f.onKeyLongPress(keyCode, event));
        return isFragmentHandling || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isFragmentHandling = dispatchKeyToFragments(f -> f.onKeyUp(keyCode, event));
        return isFragmentHandling || super.onKeyUp(keyCode, event);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        if (appReady) {
            stopListeners();
        }
    }

    /**
     * Both calls add to disposables, which the matching onPause cancels.
     */
    @Override
    protected final void onResume() {
        super.onResume();

        if (appReady) {
            startListeners();
            bindPlaybackState();
        }
    }

    /**
     * When the app is not ready, this activity relaunches LaunchActivity with the original intent,
     * clearing the task above it and setting the recents flag, and onActivated is not called.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (appReady) {
            onActivated();
        } else {
            ActivityLauncher launcher = LaunchActivity.launchIntent(this, getIntent());
            launcher.clearTop();
            launcher.setRecentsFlag();
            launcher.start();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (appReady) {
            onDeactivated();
        }
    }

    /**
     * Replaces all system UI flags rather than adding to them, so a light status bar set earlier
     * is cleared.
     */
    protected void enterImmersiveMode() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Reads the current configuration from the shared container on each call.
     */
    public AppLimitationFlags getLimitationFlags() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().appLimitationFlags();
    }

    /**
     * Leaves this screen, for the toolbar's up button and for a back press that nothing else
     * handled.
     */
    protected void navigateBack() {
        finish();
    }

    /**
     * False once the activity is finishing or destroyed, so late callbacks show no dialogs.
     */
    protected boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Called from onStart only when appReady; onDeactivated is its counterpart from onStop.
     */
    protected void onActivated() {

    }

    protected void onDeactivated() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (shouldBindViews()) {
            bindViews();
        }
    }

    /**
     * Returning false skips ButterKnife binding and the status bar setup in every setContentView
     * overload.
     */
    protected boolean shouldBindViews() {
        return true;
    }

    protected MusicService getMusicService(String musicServiceName) {
        return musicServices.getServiceByName(musicServiceName);
    }

    public MusicServiceUser getMusicServiceUser(MusicService.Type type) {
        return musicServiceUsers.getUser(type);
    }

    /**
     * True only when the intent has data whose host equals url_host_me and whose path equals
     * path_me_followers, ignoring case. For example, an intent with no data returns false.
     */
    protected boolean isTargetDeepLink() {
        Uri data = getIntent().getData();
        return !(data == null
                || !TextUtils.equalsIgnoreCaseOrBothNull(data.getHost(), getString(R.string.url_host_me))
                || !TextUtils.equalsIgnoreCaseOrBothNull(data.getPath(), getString(R.string.path_me_followers)));
    }

    /**
     * True when the session manager returns a user for the type.
     */
    public boolean hasMusicService(MusicService.Type type) {
        MusicServiceUser user = getMusicServiceUser(type);
        return user != null;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (shouldBindViews()) {
            bindViews();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        if (shouldBindViews()) {
            bindViews();
        }
    }
}
