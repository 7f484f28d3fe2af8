/*
 * Custom FrameLayout for the home screen's discovery area: it inflates its layout, sizes three
 * horizontal party lists (friends, nearby, and global when the configuration allows it) and binds
 * them to the activity-scoped DiscoveryViewModel. The view model drives the rest. The view
 * observes its many LiveData streams and turns each one into a navigation step, a dialog, an
 * in-app notification or a list update, while adapter callbacks send user actions back to the view
 * model. It works only inside a HomeActivity, which serves as lifecycle owner and navigation
 * context. The constructor's order matters, because sizing needs the bound views and list setup
 * needs the view model.
 */
package com.misalia.android.ui.home.discovery;

import android.content.Context;
import android.content.IntentSender;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.parse.PartyInviteService;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.auth.AuthFlowActivity;
import com.misalia.android.ui.auth.SingleAuthActivity;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.home.discovery.cards.DiscoveryCardSizes;
import com.misalia.android.ui.home.discovery.view.AuthType;
import com.misalia.android.ui.home.discovery.view.EmptyStateUiObject;
import com.misalia.android.ui.home.invite.StartPartyWithFriendsActivity;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.permissions.PermissionsFlowActivity;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.android.ui.view.NpaLinearLayoutManager;
import com.misalia.android.ui.view.inappnotification.InAppNotificationController;
import com.misalia.android.ui.view.inappnotification.InAppNotification;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.permissions.LoginProviderSource;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.dralanor.scratch.logging.Logger;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.analytics.PromptResult;
import app.tracking.FlowScreen;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.social.party.item.UserProfile;
import app.music.loader.TextUtils;

import me.grantland.widget.AutofitTextView;

public class DiscoveryView extends FrameLayout {

    private final View contentView;
    /**
     * Null in edit mode.
     */
    private final AmpMeCancelActionDialog cancelActionDialog;
    /**
     * globalAdapter is created only when the full discovery experience is enabled, so it can stay
     * null.
     */
    private DiscoveryAdapter nearbyAdapter;
    private DiscoveryAdapter globalAdapter;
    private DiscoveryAdapter friendsAdapter;
    private DiscoveryViewModel viewModel;
    /**
     * The notification currently on screen, kept so that a newer one or a refresh request can
     * dismiss it.
     */
    private InAppNotificationController currentNotification;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    PlayerService sessionManager;

    @Inject
    PaywallLauncher paywallHelper;

    @BindView(R.id.ll_main_layout)
    LinearLayout llMainLayout;

    @BindView(R.id.layout_card_perm_login)
    FrameLayout layoutCardPermLogin;
    @BindView(R.id.tv_nearby_parties_title)
    AutofitTextView tvNearbyPartiesTitle;
    @BindView(R.id.rv_nearby)
    RecyclerView rvNearby;
    @BindView(R.id.tv_global_parties_title)
    AutofitTextView tvGlobalPartiesTitle;
    @BindView(R.id.rv_global)
    RecyclerView rvGlobal;
    @BindView(R.id.tv_friend_parties_title)
    AutofitTextView tvFriendPartiesTitle;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;

    public DiscoveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper();
        new LinearSnapHelper();
        new LinearSnapHelper();
        // Must run before anything that casts the context: outside edit mode, a context that is
        // not a HomeActivity fails here with a RuntimeException.
        checkContext();
        // Fills the @Inject fields; observeViewModel needs viewModelFactory.
        AmpApplication.getAppComponent().inject(this);
        contentView = FrameLayout.inflate(getContext(), 2131493161, null);
        // Binds the @BindView fields against the inflated view, so it must come before the sizing
        // calls below.
        ButterKnife.bind(this, contentView);
        addView(contentView);
        setVerticalScrollBarEnabled(false);
        applyListHeights();
        applyListPadding();
        // Edit mode (layout preview) skips the view model and the lists, which need the
        // HomeActivity and the injected dependencies. observeViewModel must run first: the bound
        // method references in setupLists read viewModel when they are created and would throw on
        // null.
        if (!isInEditMode()) {
            observeViewModel();
            setupLists();
        }
        // Stays null in edit mode; outside it, the dialog's button cancels everything through the
        // view model.
        cancelActionDialog = isInEditMode() ? null
                : AmpMeCancelActionDialog.AmpMeCancelActionDialogFactory.createPartyLoadingTimeout(getBaseActivity());
        if (cancelActionDialog != null) {
            cancelActionDialog.setButtonClickListener(this::onCancelClick);
        }
    }

    /**
     * Opens the combined auth flow offering Google, Facebook and contact providers, with a
     * left-to-right transition.
     */
    private void openAuthFlow() {
        final ActivityLauncher launcher = AuthFlowActivity.createIntent(
                getBaseActivity(),
                ImmutableList.of(new LoginProviderSource.LoginProvider[]{
                        LoginProviderSource.LoginProvider.GOOGLE,
                        LoginProviderSource.LoginProvider.FACEBOOK,
                        LoginProviderSource.LoginProvider.CONTACT})
        );
        launcher.leftToRight();
        launcher.start();
    }

    private void openPermissionsFlow() {
        final ActivityLauncher launcher = PermissionsFlowActivity.createIntent(getBaseActivity(),
                ImmutableList.of(new AuthType[]{AuthType.LOCATION}));
        launcher.leftToRight();
        launcher.start();
    }

    private void openStartPartyWithFriends() {
        final ActivityLauncher launcher = StartPartyWithFriendsActivity.newLauncher(getBaseActivity());
        launcher.leftToRight();
        launcher.start();
    }

    private void openPartyPlayer() {
        final ActivityLauncher launcher = PartyPlayerActivity.buildChatIntent(getBaseActivity(), true);
        launcher.disableClearHistory();
        launcher.start();
    }

    private void openJoinParty() {
        paywallHelper.launchPaywall(getBaseActivity(), FlowScreen.JOIN_PARTY).startForResult(1023);
    }

    /**
     * Edit mode is exempt so previews can render; everywhere else, the cast in getBaseActivity
     * relies on this check.
     */
    private void checkContext() {
        if (isInEditMode()) {
            return;
        }

        if (!(getContext() instanceof HomeActivity)) {
            throw new RuntimeException("Cannot use the Discovery view with a non HomeActivity context");
        }
    }

    private void openGoogleAuth() {
        final LoginProviderSource.LoginProvider provider = LoginProviderSource.LoginProvider.GOOGLE;
        SingleAuthActivity.createIntent(getBaseActivity(), provider).start();
    }

    private void openFacebookAuth() {
        final LoginProviderSource.LoginProvider provider = LoginProviderSource.LoginProvider.FACEBOOK;
        SingleAuthActivity.createIntent(getBaseActivity(), provider).start();
    }

    private void openContactAuth() {
        final LoginProviderSource.LoginProvider provider = LoginProviderSource.LoginProvider.CONTACT;
        SingleAuthActivity.createIntent(getBaseActivity(), provider).start();
    }

    private void openAppDetails() {
        getBaseActivity().openPlayStore(getBaseActivity().getPackageName());
    }

    private void openProfile(String profileId) {
        ProfileActivity.createIntent(getBaseActivity(), profileId).start();
    }

    /**
     * Shows or hides the global title and list together, with no animation, unlike
     * showGlobalParties and hideGlobalParties.
     */
    private void setGlobalVisibility(Boolean isVisible) {
        tvGlobalPartiesTitle.setVisibility(isVisible ? VISIBLE : GONE);
        rvGlobal.setVisibility(!isVisible ? GONE : VISIBLE);
    }

    /**
     * Bound to the loading-timeout dialog's button in the constructor.
     */
    private void onCancelClick(View view) {
        viewModel.cancelAll();
    }

    private void showJoinErrorDialog() {
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(getBaseActivity(), "error_joining");
        builder.titleRes(R.string.generic_join_party_error_title);
        builder.textRes(R.string.generic_join_party_error_message);
        builder.withDefaultLayout();
        builder.icon(2131165449);
        builder.neutralTextRes(R.string.btn_ok);
        builder.build().canShow();
    }

    private void showNoGlobalDialog() {
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(getBaseActivity(), "no_global_yet");
        builder.icon(2131165285);
        builder.titleRes(R.string.no_global_party_dialog_title);
        builder.textRes(R.string.no_global_party_dialog_description);
        builder.neutralTextRes(R.string.btn_ok);
        builder.build().canShow();
    }

    private void showPartyFullDialog() {
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(getBaseActivity(), "party_full");
        builder.icon(2131165285);
        builder.titleRes(R.string.full_global_party_dialog_title);
        builder.textRes(R.string.full_global_party_dialog_description);
        builder.neutralTextRes(R.string.btn_ok);
        builder.build().canShow();
    }

    private void showErrorDialog(EmptyStateUiObject dialogState) {
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(getBaseActivity(), "generic_error");
        builder.icon(2131165285);
        builder.titleRes(dialogState.getTitleRes());
        builder.textRes(dialogState.getTextRes());
        builder.neutralTextRes(R.string.btn_ok);
        builder.build().canShow();
    }

    /**
     * Reports that the prompt was shown, and reports a close through the showAsync callback; the
     * Update button opens the app's store page via onUpdateClick.
     */
    private void showUpdateRequiredDialog() {
        final OverlayDialog.Builder builder = new OverlayDialog.Builder((StartedStateActivity) getContext(), "update_required");
        builder.icon(2131165285);
        builder.titleRes(R.string.app_out_of_date);
        builder.textRes(R.string.party_requires_update);
        builder.neutralTextRes(R.string.update);
        builder.neutralListener(this::onUpdateClick);

        final OverlayDialog dialog = builder.build();
        dialog.showAsync(it -> AnalyticsReporter.getInstance().reportPromptOutdatedClose());

        AnalyticsReporter.getInstance().reportPromptShowOutdated();
        dialog.canShow();
    }

    private void showCancelDialog() {
        cancelActionDialog.show();
    }

    //
    // Events handlers
    //
    private void onCreatePartyEvent(Unit event) {
        openPartyPlayer();
    }

    private void onJoinErrorEvent(Unit event) {
        showJoinErrorDialog();
    }

    private void onInviteFriendsEvent(Unit event) {
        openAuthFlow();
    }

    private void onPermissionsEvent(Unit event) {
        openPermissionsFlow();
    }

    private void onPartyFullEvent(Unit event) {
        showPartyFullDialog();
    }

    private void onNoGlobalEvent(Unit event) {
        this.showNoGlobalDialog();
    }

    private void onStartPartyWithFriendsEvent(Unit event) {
        openStartPartyWithFriends();
    }

    private void onPartyEvent(Unit event) {
        getBaseActivity().showPlayServicesDialog();
    }

    private void onUpdateRequiredEvent(Unit event) {
        showUpdateRequiredDialog();
    }

    private void onCancelDialogEvent(Unit event) {
        showCancelDialog();
    }

    private void onJoinPartyEvent(Unit event) {
        openJoinParty();
    }

    private void onGoogleAuthEvent(Unit event) {
        openGoogleAuth();
    }

    private void onFacebookAuthEvent(Unit event) {
        openFacebookAuth();
    }

    private void onContactAuthEvent(Unit event) {
        openContactAuth();
    }

    private void onDismissNotificationEvent(Unit event) {
        dismissNotification();
    }

    //
    // Discovery state bindings
    //

    private void applyListHeights() {
        // One card height, rounded to whole pixels, is applied to all four containers; for example
        // 187.6 becomes 188.
        final float cardHeight = DiscoveryCardSizes.getCardHeight(getResources());

        ViewGroup.LayoutParams permissionLayoutParams = layoutCardPermLogin.getLayoutParams();
        permissionLayoutParams.height = Math.round(cardHeight);
        layoutCardPermLogin.setLayoutParams(permissionLayoutParams);

        ViewGroup.LayoutParams friendsLayoutParams = rvFriends.getLayoutParams();
        friendsLayoutParams.height = Math.round(cardHeight);
        rvFriends.setLayoutParams(friendsLayoutParams);

        ViewGroup.LayoutParams nearbyLayoutParams = rvNearby.getLayoutParams();
        nearbyLayoutParams.height = Math.round(cardHeight);
        rvNearby.setLayoutParams(nearbyLayoutParams);

        ViewGroup.LayoutParams globalLayoutParams = rvGlobal.getLayoutParams();
        globalLayoutParams.height = Math.round(cardHeight);
        rvGlobal.setLayoutParams(globalLayoutParams);
    }

    private void applyListPadding() {
        // The same rounded offset pads both the left and the right of each list, so the first and
        // last cards sit that far from the edges.
        final int padding = Math.round(DiscoveryCardSizes.getCardLeftOffset(getResources()));
        rvFriends.setPadding(padding, 0, padding, 0);
        rvNearby.setPadding(padding, 0, padding, 0);
        rvGlobal.setPadding(padding, 0, padding, 0);
    }

    private void updateFriends(ImmutableList items) {
        friendsAdapter.submitItems(items);
    }

    private void updateNearby(ImmutableList items) {
        nearbyAdapter.submitItems(items);
    }

    private void updateGlobal(ImmutableList items) {
        globalAdapter.submitItems(items);
    }

    /**
     * An empty Option leaves the visibility unchanged.
     */
    private void bindGlobalVisibility(Option<Boolean> isGlobalVisible) {
        isGlobalVisible.forEach(this::updateGlobalVisibility);
    }

    private void updateGlobalVisibility(Boolean isGlobalVisible) {
        if (isGlobalVisible) {
            showGlobalParties();
        } else {
            hideGlobalParties();
        }
    }

    /**
     * Forwards the view model's dialog result to the loading-timeout dialog; this observer is
     * registered only outside edit mode, where the dialog is created.
     */
    private void applyCancelAction(PromptResult promptResult) {
        cancelActionDialog.dismissWithResult(promptResult);
    }

    /**
     * With a status present, the Play services resolution prompt starts with request code 2001,
     * and a failure to send it is only logged; with no result or no status, the system location
     * settings screen opens instead with request code 1003.
     */
    private void resolveLocationSettings(com.google.android.gms.location.LocationSettingsResult fSettingsRequest) {
        if (fSettingsRequest != null && fSettingsRequest.getStatus() != null) {
            try {
                fSettingsRequest.getStatus().startResolutionForResult(getBaseActivity(), 2001);
            } catch (IntentSender.SendIntentException e) {
                Logger.error("DiscoveryView", "Problem with resolving location activation from user", e);
            }
        } else {
            // No resolvable status: open the system location settings instead
            Navigator.newActionLauncher(getBaseActivity(), "android.settings.LOCATION_SOURCE_SETTINGS").startForResult(1003);
        }
    }

    /**
     * Read from the online configuration on each call; setupLists and observeViewModel both
     * consult it, so they agree only while the configuration stays unchanged.
     */
    private boolean hasGlobalEnabled() {
        return getLimitationFlags().discoveryFullExperience();
    }

    private void setupLists() {
        // Spacing that SpacingItemDecoration adds on each side of every card.
        final int margin = Math.round(getContext().getResources().getDimension(2131099831));

        // The friends and nearby adapters share the same four view-model callbacks and differ only
        // in their tab.
        friendsAdapter =  new DiscoveryAdapter(
                viewModel::searchParty,
                viewModel::onAuthTypeSelected,
                viewModel::joinPartyInfo,
                viewModel::postRefreshLocation,
                DiscoveryAdapter.PartyTab.FRIENDS);
        final NpaLinearLayoutManager friendsLayoutManager = new NpaLinearLayoutManager(getContext(), 0, false);
        rvFriends.setLayoutManager(friendsLayoutManager);
        rvFriends.setAdapter(friendsAdapter);
        rvFriends.setHasFixedSize(true);
        rvFriends.addItemDecoration(new SpacingItemDecoration(margin));

        nearbyAdapter =  new DiscoveryAdapter(
                viewModel::searchParty,
                viewModel::onAuthTypeSelected,
                viewModel::joinPartyInfo,
                viewModel::postRefreshLocation,
                DiscoveryAdapter.PartyTab.NEARBY);
        final NpaLinearLayoutManager nearbyLayoutManager = new NpaLinearLayoutManager(getContext(), 0, false);
        rvNearby.setLayoutManager(nearbyLayoutManager);
        rvNearby.setAdapter(nearbyAdapter);
        rvNearby.setHasFixedSize(true);
        rvNearby.addItemDecoration(new SpacingItemDecoration(margin));

        // The nearby list is filled from getGlobalPartiesList, while the global list below takes
        // getGlobalList; a refresh request dismisses the current notification.
        viewModel.getFriendPartiesList().observe(getBaseActivity(),
                this::updateFriends);
        viewModel.getGlobalPartiesList().observe(getBaseActivity(),
                this::updateNearby);
        viewModel.getInAppNotifications().observe(getBaseActivity(), this::showInAppNotification);
        viewModel.getRefreshRequested().observe(getBaseActivity(), this::onDismissNotificationEvent);

        // Without the full discovery experience, no global adapter is created, the global section
        // is hidden and the remaining content is centred.
        if (hasGlobalEnabled()) {
            globalAdapter =  new DiscoveryAdapter(
                    viewModel::searchParty,
                    viewModel::onAuthTypeSelected,
                    viewModel::joinPartyInfo,
                    viewModel::postRefreshLocation,
                    DiscoveryAdapter.PartyTab.GlOBAL);
            final NpaLinearLayoutManager globalLayoutManager = new NpaLinearLayoutManager(getContext(), 0, false);
            rvGlobal.setLayoutManager(globalLayoutManager);
            rvGlobal.setAdapter(globalAdapter);
            rvGlobal.setHasFixedSize(true);
            rvGlobal.addItemDecoration(new SpacingItemDecoration(margin));

            viewModel.getGlobalList().observe(getBaseActivity(),
                    this::updateGlobal);
        } else {
            setGlobalVisibility(Boolean.FALSE);
            llMainLayout.setGravity(Gravity.CENTER);
        }
    }

    private void showGlobalParties() {
        ViewAnimations.show(tvGlobalPartiesTitle);
        ViewAnimations.show(rvGlobal);
    }

    private void hideGlobalParties() {
        ViewAnimations.hide(tvGlobalPartiesTitle);
        ViewAnimations.hide(rvGlobal);
    }

    private void onUpdateClick(View view) {
        openAppDetails();
    }

    /**
     * Sends an invite for the joined party to the paired user profile.
     */
    private void onPartyJoinResult(Pairs.Pair<PartyInfo, UserProfile> result) {
        PartyInviteService.sendInvite(result.first, result.second);
    }

    private void onNotificationClick(InAppNotification notification, View view) {
        viewModel.searchParty(notification.getCode());
    }

    /**
     * Null or empty messages are dropped. Otherwise any notification still showing is dismissed
     * first, so at most one is on screen; tapping the new one searches for its party code, and it
     * expires after the duration set in the experiments configuration.
     */
    private void showInAppNotification(InAppNotification notification) {
        if (TextUtils.isNullOrEmpty(notification.getMessage())) {
            return;
        }

        dismissNotification();
        final int durationInMs = ExperimentsProvider.getInstance().getExperiments().inAppNotificationDurationInMs();
        final InAppNotificationController.Builder builder = new InAppNotificationController.Builder(getContext(), "started_a_party", notification.getCode());
        builder.image(notification.getImageUrl());
        builder.message(notification.getMessage());
        builder.onClick(view -> onNotificationClick(notification, view));
        builder.expiresInMs(durationInMs);
        currentNotification = builder.build();
        currentNotification.show(getBaseActivity());
    }

    /**
     * Does nothing when no notification has been built or the last one is no longer showing.
     */
    private void dismissNotification() {
        if (currentNotification != null && currentNotification.isShowing()) {
            currentNotification.dismiss();
        }
    }

    //
    // Lifecycle
    //

    private void observeViewModel() {
        // Scoped to the activity, so every caller using the same activity gets this instance, and
        // it outlives configuration changes.
        viewModel = ViewModelProviders.of((FragmentActivity) getContext(),
                viewModelFactory).get(DiscoveryViewModel.class);
        // The permission helper and the auth provider are set before any observer is added.
        viewModel.setPermissionHelper(((HomeActivity) getContext()).getPermissionsHandler());
        viewModel.setAuthProvider(getBaseActivity().getSessionController());
        // Each stream is observed with the activity as lifecycle owner. Handlers are paired by
        // what they do, not by the stream's name: for example getLocationError shows the
        // update-required dialog, getLocationPermissionNeeded shows the cancel dialog, and
        // getRefreshLocation opens the start-party-with-friends screen.
        viewModel.getJoinSuccess().observe(getBaseActivity(), this::onCreatePartyEvent);
        viewModel.getLocationError().observe(getBaseActivity(), this::onUpdateRequiredEvent);
        viewModel.getEmptyState().observe(getBaseActivity(), this::showErrorDialog);
        viewModel.getJoinFailed().observe(getBaseActivity(), this::onJoinErrorEvent);
        viewModel.getSubscriptionRequired().observe(getBaseActivity(), this::onPartyFullEvent);
        viewModel.getJoinClosed().observe(getBaseActivity(), this::onNoGlobalEvent);
        viewModel.getLocationPermissionNeeded().observe(getBaseActivity(), this::onCancelDialogEvent);
        viewModel.getDialogState().observe(getBaseActivity(), this::applyCancelAction);
        viewModel.getPartyCode().observe(getBaseActivity(), this::openProfile);
        viewModel.getGoogleAuth().observe(getBaseActivity(), this::onGoogleAuthEvent);
        viewModel.getFacebookAuth().observe(getBaseActivity(), this::onFacebookAuthEvent);
        viewModel.getContactsAuth().observe(getBaseActivity(), this::onContactAuthEvent);
        viewModel.getAllAuthsEvents().observe(getBaseActivity(), this::onInviteFriendsEvent);
        viewModel.getAuthDone().observe(getBaseActivity(), this::onPermissionsEvent);
        viewModel.getJoinedPartyInfo().observe(getBaseActivity(), this::onPartyJoinResult);
        viewModel.getRefreshLocation().observe(getBaseActivity(), this::onStartPartyWithFriendsEvent);
        viewModel.getLocationLiveData().observe(getBaseActivity(), this::resolveLocationSettings);
        viewModel.getPaymentRequired().observe(getBaseActivity(), this::onJoinPartyEvent);
        viewModel.getLocationEnabledLive().observe(getBaseActivity(), activated -> {
            // Observed without any action on the value
        });
        viewModel.getJoinRequiresUpgrade().observe(getBaseActivity(), this::onPartyEvent);
        // Global visibility follows the nearby source only when the global section exists, and
        // each update animates the title and list in or out.
        if (hasGlobalEnabled()) {
            viewModel.getNearbyPartiesSource().observeResult(getBaseActivity(), this::bindGlobalVisibility);
        }

        // Registering the view model's location observer on the activity's lifecycle lets it
        // follow the activity's lifecycle events.
        final LocationLifecycleManager lifecycle = viewModel.getLocationLifecycle();
        getBaseActivity().getLifecycle().addObserver(lifecycle);
    }

    /**
     * Relies on checkContext having accepted the context.
     */
    private HomeActivity getBaseActivity() {
        return (HomeActivity) getContext();
    }

    /**
     * Looks up the configuration on each call through the shared container's
     * OnlineConfigurationManager.
     */
    private AppLimitationFlags getLimitationFlags() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().appLimitationFlags();
    }

    /**
     * Adds the same spacing to the left and right of every item, so neighbouring cards are twice
     * that apart; with spacing 8, that is 16 between cards and 8 at each end, inside the list
     * padding.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = outRect.right = spacing;
        }
    }
}
