/*
 * Drives the home screen. initApp inflates the layout, binds views, wires the create-party control
 * and subscribes to the HomeViewModel's LiveData streams, each of which maps to a banner, dialog,
 * toast or navigation here. Every popup goes through one OverlayQueue instead of being shown
 * directly. Intent extras (CREATE_PARTY, CAN_SHOW_SURVEY, HOST_ENDED_PARTY, HOST_PROFILE_ID,
 * SHOW_LOGOUT_POPUP) act as one-shot flags: the static builders set them, onNewIntent copies them
 * into the current intent, and startListeners or onActivated consume them and write false back.
 * Activation starts view-model observation, and deactivation stops it and cancels the pending
 * tutorial timer.
 */
package com.misalia.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import com.misalia.android.AmpApplication;
import com.misalia.android.ContentViewProvider;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.common.helpers.FunctionAdapter;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.permissions.LoginProviderSource;
import com.misalia.android.permissions.LoginProviderSourceImpl;
import com.misalia.android.permissions.PermissionHelper;
import com.misalia.android.permissions.PermissionHelperImpl;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.login.FacebookLoginActivity;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloActivity;
import com.misalia.android.ui.home.discovery.DiscoveryViewModel;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.android.ui.view.NestedScrollViewWithPosition;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.android.ui.view.v1.tapTarget.TapTargetOverlay;
import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.fabulous.FabulousLayout;

import com.dralanor.scratch.core.timer.CancellableTask;

import app.notice.processor.NoticeManager;
import app.client.main.offset.OffsetService;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.analytics.PromptResult;
import app.tracking.FlowScreen;
import app.tracking.MusicProvider;
import app.tracking.NetworkIssue;
import app.tracking.OnboardingScreen;
import app.tracking.PanelScreen;
import app.tracking.ShareSource;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.music.loader.TextUtils;

import java.util.Collections;

import me.grantland.widget.AutofitTextView;

public class HomeActivity extends AmpBaseActivity {
    @Inject
    ContentViewProvider contentProvider;
    @Inject
    AppRatingController surveyManager;
    @Inject
    NoticeProcessorInstallationInfo installationInfo;
    @Inject
    PaywallLauncher paywallNavigator;
    @Inject
    OffsetService analyticsHelper;
    @BindView(R.id.activityMainConnectionStatusParent)
    ConstraintLayout connectionStatusBanner;
    @BindView(R.id.activityMainConnectionStatusTitle)
    AutofitTextView tvConnectionStatusTitle;
    @BindView(R.id.activityMainRootView)
    ViewGroup layoutHome;
    @BindView(R.id.viewTopGradient)
    View viTopGradient;
    @BindView(R.id.activityMainDiscoverySvParent)
    NestedScrollViewWithPosition svDiscoveryView;
    @BindView(R.id.activityMainProfileFl)
    FrameLayout flProfileContainer;
    @BindView(R.id.activityMainCurrentProfileImageButton)
    CurrentProfilePictureButton profilePictureButton;
    @BindView(R.id.fabulousLayout)
    FabulousLayout fabulousLayout;
    @BindView(R.id.activityMainPane)
    LinearLayout llCreateParty;
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Shared queue for every dialog and overlay on this screen. It is started in initApp.
     */
    private final OverlayQueue overlayQueue = new OverlayQueue();
    private NoticeManager noticeManager;
    /**
     * Holds the scheduled tutorial task while one is pending and is none otherwise.
     * scheduleTutorial and cancelPendingTimer keep it in step with the real timer.
     */
    private Option<CancellableTask> pendingTimeout = Option.none();
    private LoginProviderSourceImpl sessionController;
    /**
     * Assigned in observeViewModel, so any handler that runs before initApp finishes would see
     * null.
     */
    private HomeViewModel homeViewModel;
    private AmpMeCancelActionDialog exitDialog;
    private AmpMeCancelActionDialog leavePartyDialog;
    private PermissionHelperImpl activityResultHandler;

    /**
     * Closes the leave-party dialog with the PromptResult emitted by getOfflineEvent.
     */
    private void showLeavePartyEvent(PromptResult promptResult) {
        leavePartyDialog.dismissWithResult(promptResult);
    }

    private void showCreatePartyError() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "error_creating");
        builder.titleRes(R.string.oops_duplicate_title);
        builder.textRes(R.string.oops_duplicate_description);
        builder.withDefaultLayout();
        builder.icon(R.drawable.img_illustration_empty_room);
        builder.neutralTextRes(R.string.ok);
        final OverlayDialog dialog = builder.build();
        overlayQueue.enqueue(dialog);
    }

    /**
     * Fired by getPermissionRequiredEvent. It opens the paywall for the create-party flow, and the
     * OK result comes back through onActivityResult with code 1022.
     */
    private void onCreatePartyRequested(Unit unit) {
        startCreatePartyActivity();
    }

    private void showPartyDialog(UserProfile profileUser) {
        final OverlayDialog dialog = OverlayDialog.createPartyEndLater(this, profileUser);
        overlayQueue.enqueue(dialog);
    }

    private void showFollowDialog(final UserProfile profileUser) {
        final OverlayDialog dialog = OverlayDialog.createPartyEndFollow(
                this,
                profileUser,
                (view) -> onFollowClick(profileUser, view)
        );
        overlayQueue.enqueue(dialog);
    }

    private void onRefreshRequested(Unit unit) {
        showMessageToast();
    }

    /**
     * A null or empty id returns early, so a host-ended party without HOST_PROFILE_ID shows no
     * dialog.
     */
    private void checkHostFollow(final String profileId) {
        if (TextUtils.isNullOrEmpty(profileId)) {
            return;
        }
        final LiveData<UserProfile> liveData = homeViewModel.fetchUser(profileId);
        liveData.observe(this, new Observer<UserProfile>() {
            @Override
            public void onChanged(UserProfile profileUser) {
                //We only want to run this once.
                liveData.removeObserver(this);
                // The follow prompt appears only when isValidCode rejects the id and the
                // limitation flags allow following. Otherwise the plain party-ended dialog is
                // shown for the same profile.
                if (!homeViewModel.isValidCode(profileId) && getLimitationFlags().supportFollowing()) {
                    showFollowDialog(profileUser);
                } else {
                    showPartyDialog(profileUser);
                }
            }
        });
    }

    private void onPlayServicesRequested(Unit unit) {
        showPlayServicesDialog();
    }

    /**
     * Returns the login provider created in initApp, or null if called before it.
     */
    public LoginProviderSource getSessionController() {
        return sessionController;
    }

    public PermissionHelper getPermissionsHandler() {
        return activityResultHandler;
    }

    /**
     * Calls ViewAnimations.hide on the banner. The two banner methods call this before changing
     * text and background, then call hideConnectionBanner, which calls ViewAnimations.show.
     */
    private void showConnectionBanner() {
        ViewAnimations.hide(connectionStatusBanner);
    }

    /**
     * Must run after ButterKnife.bind and setupViews because the callbacks touch bound views. It
     * also assigns homeViewModel, which later handlers and onActivated dereference. Each stream is
     * observed with this activity as lifecycle owner, so values arrive only while the activity is
     * active, and the observers are dropped on destroy.
     */
    private void observeViewModel() {
        homeViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel.class);
        homeViewModel.getOfflineEvent2().observe(this, this::onNoInternet);
        homeViewModel.getNoServicesEvent().observe(this, this::onUnreachable);
        homeViewModel.getFallbackEvent2().observe(this, this::onConnectionShown);
        homeViewModel.getMusicServices().observe(this, this::showMusicServices);
        homeViewModel.getCreatingPartyEvent().observe(this, this::onExitRequested);
        homeViewModel.getPartyStatus().observe(this, this::showExitEvent);
        homeViewModel.getFallbackEvent().observe(this, this::onCreatePartyFailed);
        // The empty handler keeps this stream observed, and so active, without reacting to its
        // values.
        homeViewModel.getLifecycleEvents().observe(this, (unit) -> {
        });
        homeViewModel.getSelectedServiceType().observe(this, this::openPartyPlayer);
        homeViewModel.getValidationResult().observe(this, this::onErrorToast);
        homeViewModel.getPartyList().observe(this, this::onPartyListRefresh);
        homeViewModel.getAuthRequiredEvent().observe(this, this::showLeavePartyDialog);
        homeViewModel.getOfflineEvent().observe(this, this::showLeavePartyEvent);
        homeViewModel.getSelectServiceEvent().observe(this, this::onFabulousReset);
        homeViewModel.getPermissionRequiredEvent().observe(this, this::onCreatePartyRequested);
        homeViewModel.getErrorEvent().observe(this, this::onRefreshRequested);
        homeViewModel.getNoNetworkEvent().observe(this, this::onPlayServicesRequested);
    }

    private void showMessageToast() {
        Toast.makeText(this, getString(R.string.button_text_refresh), Toast.LENGTH_SHORT).show();
    }

    public static ActivityLauncher newIntentBuilder(Activity activity) {
        return Navigator.newActivityLauncher(activity, HomeActivity.class);
    }

    /**
     * startListeners reads these extras: CAN_SHOW_SURVEY gates the feedback dialog, and
     * HOST_ENDED_PARTY together with HOST_PROFILE_ID triggers checkHostFollow.
     */
    public static ActivityLauncher newSurveyIntent(Activity activity, boolean canShowSurvey, boolean hostEndedParty, String profileId) {
        ActivityLauncher launcher = newIntentBuilder(activity);
        launcher.putBooleanExtra("CAN_SHOW_SURVEY", canShowSurvey);
        launcher.putBooleanExtra("HOST_ENDED_PARTY", hostEndedParty);
        launcher.putStringExtra("HOST_PROFILE_ID", profileId);
        return launcher;
    }

    private void onExitConfirmed(View view) {
        homeViewModel.endParty();
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts home as the only activity of a fresh task.
     * onActivated reads SHOW_LOGOUT_POPUP once.
     */
    public static IntentBuilder logoutIntentBuilder() {
        return Navigator.newAppIntentBuilder(HomeActivity.class)
                .putBoolean("SHOW_LOGOUT_POPUP", true)
                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void onLeavePartyConfirmed(View view) {
        homeViewModel.stopAuth();
    }

    /**
     * Runs from the scheduled tutorial task and posts to the UI thread, because showFabTutorial
     * builds an overlay on views.
     */
    private void showFabTutorialOnUi() {
        runOnUiThread(this::showFabTutorial);
    }

    private void showNoticeDialog(Notice notice) {
        // A null style counts as non-error, and only the exact string "error" selects error
        // styling.
        boolean isError = notice.style() != null && notice.style().equals("error");
        OverlayDialog dialog = OverlayDialog.createMusicServiceDisabled(this, notice.title(), notice.message(), isError, notice.image());
        overlayQueue.enqueue(dialog);
    }

    private void openNoticeWebView(Notice notice, View target) {
        openWebView(notice.url().get(), notice.webViewTitle().orNull());
    }

    private void onCreatePartyClick(View target) {
        createParty();
    }

    private void snoozeNotice(Notice notice, View target) {
        noticeManager.resetNotice(notice.key());
    }

    /**
     * Tapping the highlighted target forwards a click to the real main FAB, which runs the
     * createParty listener set in setupViews.
     */
    private void onTutorialMainFabClick(TapTargetOverlay overlay) {
        fabulousLayout.getMainFab().performClick();
    }

    private void dismissSurveyNotice(Notice notice, View target) {
        noticeManager.dismissNotice(notice.key());
    }

    private void onTutorialClosed(TapTargetOverlay overlay) {
        markFabTutorialSeen();
    }

    private void loginWithFacebook(View target) {
        AnalyticsReporter.getInstance().reportLoginClick(MusicProvider.FACEBOOK, OnboardingScreen.DIALOG);
        ActivityLauncher launcher = FacebookLoginActivity.buildLoginIntent(this, BaseAuthActivity.AuthSource.DIALOG, true);
        launcher.leftToRight();
        launcher.start();
    }

    private void dismissLoginNotice(Notice notice, View target) {
        noticeManager.dismissNotice(notice.key());
    }

    private void requestMusicService(MusicService.Type type) {
        homeViewModel.createParty(type);
    }

    /**
     * Shared entry for the main FAB, the single-service pane and the CREATE_PARTY extra. It
     * cancels any pending tutorial timer and records the tutorial key, so the tap target cannot
     * appear after the user has acted. It then clears the current overlay, reports the click and
     * asks the view model to check authentication, and the resulting events return through the
     * observers from observeViewModel.
     */
    private Boolean createParty() {
        cancelPendingTimer();
        markFabTutorialSeen();
        overlayQueue.dismissCurrent();
        AnalyticsReporter.getInstance().reportClickPlusHome();
        homeViewModel.checkAuthentication();
        return false;
    }

    /**
     * Records the launch of this notice before opening the solo autosync screen.
     */
    private void onAutosyncNoticeClick(Notice notice, View target) {
        noticeManager.recordLaunch(notice.key(), installationInfo);
        openAutoSyncSolo();
    }

    /**
     * Stores the chosen type on the user before launching the player. disableClearHistory is
     * applied to the launcher before start.
     */
    private void openPartyPlayer(MusicService.Type type) {
        user.setMusicServiceType(type);
        ActivityLauncher launcher = PartyPlayerActivity.buildChatIntent(
                this, ExperimentsProvider.getInstance().getExperiments().chatEnabled());
        launcher.disableClearHistory();
        launcher.start();
    }

    /**
     * The guard stops a second timer from stacking while one is pending. cancelPendingTimer resets
     * pendingTimeout so a later call can schedule again. The delay passed is 2000L in the task
     * scheduler's units.
     */
    private void scheduleTutorial() {
        if (pendingTimeout.isPresent()) {
            return;
        }
        CancellableTask timeout = SharedContainerHolder.sharedContainer()
                .getInstance(CancellableTask.TaskScheduler.class)
                .createTask();
        timeout.schedule(this::showFabTutorialOnUi, 2000L);
        pendingTimeout = Option.some(timeout);
    }

    private boolean isSurveyNoticeEnabled() {
        return false;
    }

    private void onDeezerNoticeClick(final View view) {
        requestMusicService(MusicService.Type.DEEZER);
    }

    /**
     * The title is looked up in musicServices, and an unknown title is ignored. An unavailable
     * service shows its notice as a dialog instead of creating a party, so a disabled service with
     * one notice enqueues one dialog and makes no view-model call.
     */
    private void onMusicServiceSelected(String title) {
        MusicService service = musicServices.getServiceByName(title);
        if (service == null) {
            return;
        }
        if (service.unavailable()) {
            service.notice().forEach(this::showNoticeDialog);
        } else {
            requestMusicService(service.type());
        }
    }

    /**
     * Writes the FAB_TAP_TARGET key through setDeviceToken, and shouldShowTutorial checks the same
     * key through isFollowing.
     */
    private void markFabTutorialSeen() {
        user.setDeviceToken("FAB_TAP_TARGET");
    }

    /**
     * Reports the follow with an empty list, then passes the profile id to validateInput. The
     * outcome arrives on getValidationResult, which onErrorToast observes.
     */
    private void onFollowClick(UserProfile profileUser, View view) {
        AnalyticsReporter.getInstance().reportUserFollow(profileUser.getObjectId(), true,
                ShareSource.PARTY_END_FOLLOW, Collections.emptyList());
        homeViewModel.validateInput(profileUser.getObjectId());
    }

    /**
     * Requires bound views. Status-bar padding is added to the banner, the profile container and
     * the gradient. With multi-service support the FAB menu is made visible and its sub-FABs pick
     * a service by title. Otherwise the single pane is made visible and any click on it creates a
     * party. Viewport filling is on only when the discovery full experience is off.
     */
    private void setupViews() {
        profilePictureButton.setProfile(PanelScreen.HOME);
        applyStatusBarPadding(connectionStatusBanner);
        applyStatusBarPadding(flProfileContainer);
        applyStatusBarPadding(viTopGradient);
        if (getLimitationFlags().supportMultiServices()) {
            fabulousLayout.setVisibility(View.VISIBLE);
            fabulousLayout.setSubFabClickListener(FunctionAdapter.asFunction(this::onMusicServiceSelected));
            fabulousLayout.setMainFabClickListener(this::createParty);
        } else {
            llCreateParty.setVisibility(View.VISIBLE);
            llCreateParty.setOnClickListener(this::onCreatePartyClick);
        }
        svDiscoveryView.setFillViewport(!getLimitationFlags().discoveryFullExperience());
    }

    private void onNoInternet(Unit unit) {
        showNoInternetBanner();
    }

    private boolean shouldShowLogoutPopup() {
        return getIntent().getBooleanExtra("SHOW_LOGOUT_POPUP", false);
    }

    /**
     * All three conditions must hold: the tutorial key is not yet recorded, multi-service support
     * is on (the FAB menu is made visible only in that mode), and the experiment flag is set.
     * showFabTutorial checks this again after the delay.
     */
    private boolean shouldShowTutorial() {
        return !user.isFollowing("FAB_TAP_TARGET")
                && getLimitationFlags().supportMultiServices()
                && ExperimentsProvider.getInstance().getExperiments().tutorialEnabled();
    }

    private void onUnreachable(Unit unit) {
        showUnreachableBanner();
    }

    private boolean shouldCreateParty() {
        return getIntent().getBooleanExtra("CREATE_PARTY", false);
    }

    /**
     * Shows the rate dialog and clears CAN_SHOW_SURVEY, so a later startListeners on the same
     * intent does not also offer the feedback dialog.
     */
    private void showSurveyOnce() {
        surveyManager.showRateDialog(this, overlayQueue);
        getIntent().putExtra("CAN_SHOW_SURVEY", false);
    }

    private void onConnectionShown(Unit unit) {
        showConnectionBanner();
    }

    /**
     * Launches SoloAutoSync activity.
     */
    private void openAutoSyncSolo() {
        AutoSyncSoloActivity.createAnalyticsLogger().start();
    }

    private void hideConnectionBanner() {
        ViewAnimations.show(connectionStatusBanner);
    }

    private void onExitRequested(Unit unit) {
        showExitDialog();
    }

    /**
     * The order is hide, change the text and background, then show, so the banner reappears with
     * the new content. NO_INTERNET is reported on every call.
     */
    private void showNoInternetBanner() {
        showConnectionBanner();
        tvConnectionStatusTitle.setText(R.string.connection_no_internet_prompt);
        connectionStatusBanner.setBackgroundResource(R.drawable.gradient_bg_play);
        hideConnectionBanner();
        AnalyticsReporter.getInstance().reportPromptConnectionProblem(NetworkIssue.NO_INTERNET);
    }

    /**
     * Follows the same sequence as showNoInternetBanner, but with the timeout text, a solid color
     * resolved with a null theme, and the UNREACHABLE report.
     */
    private void showUnreachableBanner() {
        showConnectionBanner();
        tvConnectionStatusTitle.setText(R.string.connection_server_timeout);
        connectionStatusBanner.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.amp_orange_red, null));
        hideConnectionBanner();
        AnalyticsReporter.getInstance().reportPromptConnectionProblem(NetworkIssue.UNREACHABLE);
    }

    private void onCreatePartyFailed(Unit unit) {
        showCreatePartyError();
    }

    /**
     * Checks the conditions again because they may have changed during the delay. It then clears
     * the timer state and queues a tap-target overlay on the main FAB. The show listener records
     * the FAB_TAP_TARGET key that shouldShowTutorial checks.
     */
    private void showFabTutorial() {
        if (!shouldShowTutorial()) {
            return;
        }
        cancelPendingTimer();
        String title = getString(R.string.tutorial_tap_target_title);
        String description = getString(R.string.tutorial_tap_target_description);
        TapTargetOverlay targetOverlay = new TapTargetOverlay(fabulousLayout.getMainFab(), title, description, this);
        targetOverlay.addClickListener(this::onTutorialMainFabClick);
        targetOverlay.addShowListener(this::onTutorialClosed);
        overlayQueue.enqueue(targetOverlay);
    }

    private void showExitDialog() {
        exitDialog.show();
    }

    /**
     * Adds the status-bar height to the current top padding instead of replacing it. A view with
     * 8px top padding and a 24px status bar ends at 32px, so a second call on the same view would
     * add the height again.
     */
    private void applyStatusBarPadding(View view) {
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() + statusBarTinter.getStatusBarHeight(),
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    /**
     * onActivityResult matches request code 1022, where RESULT_OK runs checkAuthentication again.
     */
    private void startCreatePartyActivity() {
        paywallNavigator.launchPaywall(this, FlowScreen.CREATE_PARTY)
                .startForResult(1022);
    }

    private boolean canShowRateDialog() {
        return surveyManager.canShowRateDialog();
    }

    /**
     * The Boolean value is ignored, so any validation result shows the same refresh toast.
     */
    private void onErrorToast(Boolean aBoolean) {
        runOnUiThread(this::showMessageToast);
    }

    /**
     * Requires both the CAN_SHOW_SURVEY extra and the survey manager's own check.
     */
    private boolean shouldShowFeedbackDialog() {
        return getIntent().getBooleanExtra("CAN_SHOW_SURVEY", false)
                && surveyManager.shouldShowFeedbackDialog();
    }

    private void showSurveyAndClear() {
        surveyManager.showFeedbackDialog(this, overlayQueue);
        getIntent().putExtra("CAN_SHOW_SURVEY", false);
    }

    /**
     * Does nothing when no task is pending. Otherwise it cancels the task and clears
     * pendingTimeout so scheduleTutorial can schedule a new one.
     */
    private void cancelPendingTimer() {
        if (pendingTimeout.isEmpty()) {
            return;
        }
        pendingTimeout.get().cancel();
        pendingTimeout = Option.none();
    }

    /**
     * The list contents are unused. Each refresh only asks the view model to dispatch its
     * connection state again.
     */
    private void onPartyListRefresh(ImmutableList immutableList) {
        homeViewModel.dispatchConnectionState();
    }

    /**
     * Clears the flag first so a later startListeners on the same intent does not create another
     * party.
     */
    private void onCreatePartyFromIntent() {
        getIntent().putExtra("CREATE_PARTY", false);
        createParty();
    }

    /**
     * Builds a dialog keyed by the notice key, with its title and button text, then sets text,
     * icon and listeners for each known key. Unknown keys fall to default and still enqueue a
     * dialog with only the title and button. For login_facebook, deezer_now_available and survey
     * the launch is recorded when the dialog is built, while autosync_audio records it only on
     * click.
     */
    private void showNotice(Notice notice) {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, notice.key());
        builder.title(notice.title());
        builder.neutralText(notice.buttonTitle().get());
        switch (notice.key()) {
            case "login_facebook": {
                builder.text(notice.message());
                builder.iconOrUrl(notice.image(), R.drawable.img_illustration_facebook_informed);
                builder.neutralListener(this::loginWithFacebook);
                builder.doNotAskAgainText();
                builder.doNotAskAgainListener((view) -> dismissLoginNotice(notice, view));
                noticeManager.recordLaunch(notice.key(), installationInfo);
                break;
            }
            case "autosync_audio": {
                if (!isSurveyNoticeEnabled()) return;
                String message = notice.message();
                // A "%d" placeholder is filled with 2, so "Sync %d speakers" becomes "Sync 2
                // speakers". A null message skips formatting.
                if (message != null && message.contains("%d")) {
                    message = String.format(message, 2);
                }
                builder.text(message);
                builder.icon(R.drawable.img_autosync_illustration);
                builder.neutralListener((view) -> onAutosyncNoticeClick(notice, view));
                break;
            }
            case "deezer_now_available": {
                builder.text(notice.message());
                builder.icon(R.drawable.img_illustration_available_deezer);
                builder.neutralListener(this::onDeezerNoticeClick);
                noticeManager.recordLaunch(notice.key(), installationInfo);
                break;
            }
            case "survey": {
                builder.text(notice.message());
                builder.iconOrUrl(notice.image(), R.drawable.img_illustration_robot_dance);
                builder.neutralListener((view) -> openNoticeWebView(notice, view));
                builder.remindMeLaterText();
                builder.remindMeLaterListener((view) -> snoozeNotice(notice, view));
                builder.doNotAskAgainText();
                builder.doNotAskAgainListener((view) -> dismissSurveyNotice(notice, view));
                noticeManager.recordLaunch(notice.key(), installationInfo);
                break;
            }
            default:
                break;
        }
        overlayQueue.enqueue(builder.build());
    }

    /**
     * Removes the existing sub-FABs before adding, so each emission replaces the menu instead of
     * appending to it. An empty list leaves no sub-FABs.
     */
    private void showMusicServices(ImmutableList<MusicService> musicServices) {
        fabulousLayout.removeSubFabs();
        musicServices
                .map(this::toFabulousItem)
                .forEach(fabulousLayout::addSubFab);
    }

    /**
     * startListeners consumes CREATE_PARTY: it clears the flag and calls createParty.
     */
    public static ActivityLauncher createPartyIntent(Activity activity) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(activity, HomeActivity.class);
        launcher.putBooleanExtra("CREATE_PARTY", true);
        return launcher;
    }

    private void showLeavePartyDialog(Unit unit) {
        leavePartyDialog.show();
    }

    /**
     * ServiceTheme supplies the title, icon and progress drawables for the type. The type's name
     * is passed as the sub-FAB's first argument.
     */
    private FabulousLayout.SubFab toFabulousItem(MusicService item) {
        ServiceTheme theme = ServiceTheme.forService(item.type());
        String serviceType = item.type().getName();
        String serviceName = getString(theme.getTitleRes());
        int imageResource = theme.getDrawableRes();
        int progressDrawableResource = theme.getProgressRes();
        return new FabulousLayout.SubFab(serviceType, serviceName, imageResource, progressDrawableResource);
    }

    private void showExitEvent(PromptResult promptResult) {
        exitDialog.dismissWithResult(promptResult);
    }

    /**
     * Fired by getSelectServiceEvent. It toggles the FAB menu open or closed.
     */
    private void onFabulousReset(Unit unit) {
        fabulousLayout.toggleMenu();
    }

    /**
     * Returns false. initApp calls bindViews itself after the layout is inflated.
     */
    @Override
    protected boolean shouldBindViews() {
        return false;
    }

    /**
     * The order matters. Injection must come before contentProvider and the other injected fields
     * are used. The layout must be inflated into the content view before views are bound.
     * setupViews needs the bound views. observeViewModel sets homeViewModel, which the exit and
     * leave-party button listeners call into.
     */
    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        noticeManager = SharedContainerHolder.sharedContainer().getInstance(NoticeManager.class);
        activityResultHandler = new PermissionHelperImpl(this);
        sessionController = new LoginProviderSourceImpl(this);
        AmpApplication.getAppComponent().inject(this);
        ViewGroup viewGroup = contentProvider.findContentView(this);
        getLayoutInflater().inflate(R.layout.activity_main, viewGroup);
        // The queue is started before any code path here enqueues to it.
        overlayQueue.start();
        bindViews();
        enterImmersiveMode();
        ButterKnife.bind(this);
        setupViews();
        observeViewModel();
        exitDialog = AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createPartyLoadingTimeout(this);
        exitDialog.setButtonClickListener(this::onExitConfirmed);
        leavePartyDialog = AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createFetchingPremium(this);
        leavePartyDialog.setButtonClickListener(this::onLeavePartyConfirmed);
    }

    /**
     * Refreshes the permission and login helpers, then runs at most one one-shot action in
     * priority order: create party, rate dialog, feedback dialog, host-ended follow check,
     * tutorial, and otherwise the next notice. For example, an intent with CREATE_PARTY and
     * HOST_ENDED_PARTY both true creates a party and leaves HOST_ENDED_PARTY set for a later call.
     */
    @Override
    protected void startListeners() {
        super.startListeners();
        activityResultHandler.refresh();
        sessionController.refresh();
        if (shouldCreateParty()) {
            onCreatePartyFromIntent();
        } else if (canShowRateDialog()) {
            showSurveyOnce();
        } else if (shouldShowFeedbackDialog()) {
            showSurveyAndClear();
        } else if (getIntent().getBooleanExtra("HOST_ENDED_PARTY", false)) {
            // Cleared before the lookup so the host dialog is not repeated on the next call.
            getIntent().putExtra("HOST_ENDED_PARTY", false);
            checkHostFollow(getIntent().getStringExtra("HOST_PROFILE_ID"));
        } else if (shouldShowTutorial()) {
            scheduleTutorial();
        } else {
            noticeManager.getNotice(installationInfo).forEach(this::showNotice);
        }
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        // Paired with stopObserving in onDeactivated. The logout flag is cleared below so it is
        // handled once per intent.
        homeViewModel.startObserving();
        if (shouldShowLogoutPopup()) {
            getIntent().putExtra("SHOW_LOGOUT_POPUP", false);
            OverlayDialog.createErrorLoggedOut(this).canShow();
        }
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();
        // Cancelling here keeps the tutorial timer from firing while the activity is inactive.
        // startListeners may schedule it again.
        cancelPendingTimer();
        homeViewModel.stopObserving();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        statusBarTinter.applyTint(layoutHome, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission helper sees every result first. Code 1022 with RESULT_OK checks
        // authentication again. Code 1023 with RESULT_OK retries the search on the
        // DiscoveryViewModel from the same factory. Any other code or result goes to super.
        activityResultHandler.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1022 && resultCode == RESULT_OK) {
            homeViewModel.checkAuthentication();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            ViewModelProviders.of(this, viewModelFactory).get(DiscoveryViewModel.class).retrySearch();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Copies each one-shot extra from the new intent into the current one, overwriting old
        // values. An extra missing from the new intent becomes false, or null for HOST_PROFILE_ID.
        // SHOW_LOGOUT_POPUP is not copied.
        getIntent().putExtra("HOST_ENDED_PARTY", intent.getBooleanExtra("HOST_ENDED_PARTY", false));
        getIntent().putExtra("CAN_SHOW_SURVEY", intent.getBooleanExtra("CAN_SHOW_SURVEY", false));
        getIntent().putExtra("HOST_PROFILE_ID", intent.getStringExtra("HOST_PROFILE_ID"));
        getIntent().putExtra("CREATE_PARTY", intent.getBooleanExtra("CREATE_PARTY", false));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Both the base class and the permission helper receive each result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityResultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showPlayServicesDialog() {
        // The app name is read from com.misalia.ampplayer.R and formatted into both strings.
        String title = getString(R.string.no_google_play_services_title,
                getString(com.misalia.ampplayer.R.string.app_name));
        String message = getString(R.string.no_google_play_services_content,
                getString(com.misalia.ampplayer.R.string.app_name));

        // The builder key names this dialog, and like the other popups it is enqueued rather than
        // shown directly.
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "play_services_availability");
        builder.title(title);
        builder.text(message);
        builder.withDefaultLayout();
        builder.icon(R.drawable.img_popup_crash_robot);
        builder.neutralTextRes(R.string.ok);
        final OverlayDialog dialog = builder.build();
        overlayQueue.enqueue(dialog);
    }

}
