/*
 * Runs the home screen: it inflates its layout into a provided root view, binds the views and then
 * reacts to events from HomeActivity2ViewModel. Those events switch connection banners, swap
 * between the host radar and discovery panels, rebuild and dim the row of music service buttons,
 * and show or hide a loading dialog. Selecting a service can start the party player. The static
 * builders chain up to four intent extras. onNewIntent copies them into the current intent, and
 * onResumeActivity consumes them: a host-ended flag opens a host profile dialog, and otherwise a
 * survey flag opens the survey. Resume and pause start and stop view model observation, discovery
 * and a location-provider receiver as a pair.
 */
package com.misalia.android.ui.home;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.RootViewProvider;
import com.misalia.android.common.LocationProvidersReceiver;
import com.misalia.android.common.UnregisterReceiverException;
import com.misalia.android.common.model.Profile;
import com.misalia.android.common.navigation.NavigationBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.survey.SurveyHelper;
import com.misalia.android.ui.activity.BaseActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.home.discovery.DiscoveryView;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;
import com.misalia.android.ui.utils.StringUtils;
import com.misalia.android.ui.utils.ViewAnimations;
import com.misalia.android.ui.utils.permissions.PermissionHandler;
import com.misalia.android.ui.view.AmpMeLoadingDialog;
import com.misalia.android.ui.view.dialog.AmpMeDialog;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.properties.ProfileClickSource;
import com.misalia.shared.analytics.properties.ShownConnectionProblem;
import com.misalia.shared.core.SharedServices;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.service.ServiceInfo;
import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.view.ViewSelector;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class HomeActivity2 extends BaseActivity {

    /**
     * Keys for the intent extras that the builders write, onNewIntent copies and onResumeActivity
     * reads and then clears.
     */
    private static final String CAN_SHOW_SURVEY_KEY = "CAN_SHOW_SURVEY";

    private static final String PARTY_LENGTH_KEY = "PARTY_LENGTH_MS";

    private static final String HOST_ENDED_PARTY_KEY = "HOST_ENDED_PARTY";

    private static final String HOST_PROFILE_ID_KEY = "HOST_PROFILE_ID";

    /**
     * These four are not assigned anywhere in this class. They are read only after the component
     * inject call in onCreateActivity.
     */
    ViewModelProvider.Factory viewModelFactory;

    LocationProvidersReceiver locationReceiver;

    RootViewProvider rootViewProvider;

    SurveyHelper helper;

    /**
     * Package-private so HomeActivity2$$ViewInjector, in the same package, can assign the field
     * directly.
     */
    @InjectView(R.id.discovery_view)
    DiscoveryView discoveryView;

    @InjectView(R.id.iv_profile_picture)
    CurrentProfilePictureButton profilePictureButton;

    @InjectView(R.id.connection_status_banner)
    ConstraintLayout connectionStatusBanner;

    @InjectView(R.id.connection_status_title)
    AutofitTextView tvConnectionStatusTitle;

    @InjectView(R.id.home_layout)
    ViewGroup layoutHome;
    @InjectView(R.id.ll_services)
    LinearLayout llServices;
    @InjectView(R.id.home_view_selector)
    ViewSelector homeViewSelector;
    @InjectView(R.id.vs_visual_state)
    ViewSelector vsVisualState;
    @InjectView(R.id.services_title)
    TextView musicServicesTitle;
    @InjectView(R.id.home_header_banner)
    FrameLayout homeHeader;
    @InjectView(R.id.ll_service_list)
    LinearLayout llServiceList;
    @InjectView(R.id.vi_top_gradient)
    View viTopGradient;
    @InjectView(R.id.sv_discovery_view)
    NestedScrollView svDiscoveryView;
    @InjectView(R.id.host_radar)
    FrameLayout flHostRadar;
    @InjectView(R.id.profile_container)
    FrameLayout flProfileContainer;

    /**
     * Both are created in onCreateActivity. LiveData delivers only to observers that are at least
     * started, so loadingDialog exists before any loading event reaches showLoading.
     */
    private HomeActivity2ViewModel viewModel;
    private AmpMeLoadingDialog loadingDialog;
    private PermissionHandler permissionHandler;

    public static NavigationBuilder createIntent(final Activity caller) {
        return Navigator.with(caller, HomeActivity2.class);
    }

    public static NavigationBuilder createIntentWithSurvey(final Activity caller, boolean canShowSurvey,
            long partyLengthMs) {
        // Each builder adds one extra to the one it wraps, so the extras build up in a fixed
        // order.
        return createIntent(caller).putBooleanExtra(CAN_SHOW_SURVEY_KEY, canShowSurvey).putLongExtra(PARTY_LENGTH_KEY,
                partyLengthMs);
    }

    public static NavigationBuilder createIntentWithHostEnded(Activity caller, boolean canShowSurvey,
            long partyLengthMs,
            boolean hostEnded) {
        return createIntentWithSurvey(caller, canShowSurvey, partyLengthMs).putBooleanExtra(HOST_ENDED_PARTY_KEY,
                hostEnded);
    }

    public static NavigationBuilder createIntentWithHostProfile(Activity caller, boolean canShowSurvey,
            long partyLengthMs, boolean hostEnded,
            String hostprofileId) {
        // createIntentWithHostProfile(caller, true, 60000L, true, id) yields an intent carrying
        // all four extras: survey true, length 60000, host ended true and the profile id.
        return createIntentWithHostEnded(caller, canShowSurvey, partyLengthMs, hostEnded).putStringExtra(
                HOST_PROFILE_ID_KEY, hostprofileId);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // The order matters. Dependencies are injected before rootViewProvider is used. The layout
        // is inflated before the views are bound. discoveryView is bound before initViewModel
        // reads its view model. The observers are registered only after viewModel exists.
        super.onCreateActivity(savedInstanceState);
        permissionHandler = new PermissionHandler(this);
        AmpApplication.getComponent().inject(this);

        ViewGroup rootView = rootViewProvider.getRootView(this);
        getLayoutInflater().inflate(R.layout.activity_home2, rootView);

        ButterKnife.inject(this);
        setupViews();
        initializeLayout();
        initViewModel();
        observeViewModel();
        loadingDialog = new AmpMeLoadingDialog(this);
        // Cancelling the loading dialog stops the party being created.
        loadingDialog.setOnCancelClickListener(v -> viewModel.stopParty());
        // The row shows a single default button until the music service list event replaces it.
        showDefaultService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each of the four extras is overwritten. A missing extra becomes false, 0 or null, so
        // flags from an earlier launch do not carry over. The original intent object is changed in
        // place rather than replaced.
        getIntent().putExtra(HOST_ENDED_PARTY_KEY, intent.getBooleanExtra(HOST_ENDED_PARTY_KEY, false));
        getIntent().putExtra(CAN_SHOW_SURVEY_KEY, intent.getBooleanExtra(CAN_SHOW_SURVEY_KEY, false));
        getIntent().putExtra(PARTY_LENGTH_KEY, intent.getLongExtra(PARTY_LENGTH_KEY, 0L));
        getIntent().putExtra(HOST_PROFILE_ID_KEY, intent.getStringExtra(HOST_PROFILE_ID_KEY));
    }

    @Override
    protected void onResumeActivity() {
        super.onResumeActivity();
        viewModel.startObserving();
        discoveryView.startDiscovery();
        // The host-ended flag is cleared before the profile check so a later resume does not
        // reopen the dialog. Example: with host ended true and survey true, the first resume shows
        // the host profile dialog and skips the survey. The next resume shows the survey and
        // clears its flag.
        if (getIntent().getBooleanExtra(HOST_ENDED_PARTY_KEY, false)) {
            getIntent().putExtra(HOST_ENDED_PARTY_KEY, false);
            checkHostProfile(getIntent().getStringExtra(HOST_PROFILE_ID_KEY));
        } else {
            showSurveyIfNeeded();
        }
        registerLocationReceiver();
    }

    @Override
    protected void onPauseActivity() {
        // Reverses onResumeActivity, so the receiver is registered only while the activity is
        // resumed.
        super.onPauseActivity();
        unregisterLocationReceiver();
        viewModel.stopObserving();
        discoveryView.stopDiscovery();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        statusBarHelper.applyInsets(layoutHome, false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission request results are handed to permissionHandler, which is also exposed to
        // other code through getPermissionHandler.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the permission handler, whatever the request code.
        permissionHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    @OnClick(R.id.services_title)
    void onBottomBannerClicked() {
        // The bottom title always selects the default service's type, regardless of which buttons
        // are in the row.
        onServiceSelected(musicServiceProvider.getDefaultService().getType());
    }

    private void initViewModel() {
        // Each applyStatusBarPadding call adds the status bar height on top of the current
        // padding. This method must therefore run once per view creation, or the offsets would
        // stack.
        profilePictureButton.setClickSource(ProfileClickSource.HOME);
        applyStatusBarPadding(connectionStatusBanner);
        applyStatusBarPadding(flProfileContainer);
        applyStatusBarPadding(flHostRadar);
        applyStatusBarPadding(viTopGradient);
        // ViewModelProviders returns the view model scoped to this activity, so the same instance
        // survives a configuration change.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeActivity2ViewModel.class);
        // Links the discovery view's own view model so the home view model can drive discovery
        // refreshes.
        viewModel.setDiscoveryViewModel(discoveryView.getViewModel());
        showDefaultService();
    }

    private void observeViewModel() {
        // Most events carry no useful value. Each observer ignores its argument and calls the
        // matching UI method.
        viewModel.getHotspotBannerEvent().observe(this, aVoid -> showHotspotBanner());

        viewModel.getOfflineBannerEvent().observe(this, aVoid -> showOfflineBanner());

        viewModel.getConnectionProblemBannerEvent().observe(this, aVoid -> showConnectionProblemBanner());

        viewModel.getHideBannerEvent().observe(this, aVoid -> hideBanner());

        viewModel.getHotspotStateEvent().observe(this, aVoid -> showHotspotState());

        viewModel.getOfflineStateEvent().observe(this, aVoid -> showOfflineState());

        viewModel.getOnlineNoServicesEvent().observe(this, aVoid -> showOnlineNoServices());

        viewModel.getDiscoveryEvent().observe(this, aVoid -> showDiscovery());

        viewModel
                .getDisableServicesEvent()
                .observe(this,
                        aVoid -> disableServiceButtons());

        // The refresh request comes back out of the view model as an event and is fed straight
        // back into refreshDiscovery.
        viewModel.getRefreshDiscoveryEvent().observe(this, aVoid -> viewModel.refreshDiscovery());

        viewModel.getMusicServices().observe(this, musicServices -> this.updateServiceList(musicServices));

        viewModel.getMusicServiceStates().observe(this,
                musicServicesList -> this.updateServiceStates(musicServicesList));

        viewModel.getShowLoadingEvent().observe(this, ignored -> showLoading());

        viewModel.getHideLoadingEvent().observe(this, ignored -> hideLoading());

        viewModel.getCreatePartyErrorEvent().observe(this, ignored -> showCreatePartyError());

        viewModel.getConnectionStateEvent().observe(this, aVoid -> {
            // Noop
        });

        viewModel.getStartPartyEvent().observe(this, o -> startPartyPlayer(o));

        // Shows a short toast confirming that a host was followed.
        viewModel
                .getFollowedEvent()
                .observe(this,
                        nothing -> runOnUiThread(() -> Toast.makeText(this, getString(R.string.following),
                                Toast.LENGTH_SHORT).show()));
    }

    private void onServiceSelected(MusicService.Type type) {
        viewModel.selectService(type);
    }

    private void startPartyPlayer(MusicService.Type serviceType) {
        // Records the chosen service before opening the player for the current party. clearTop
        // removes activities that sit above an existing player instance.
        musicServiceSelection.select(serviceType);
        PartyPlayerActivity.createIntent(this, SharedServices.getInstance().getPartyManager().getCurrentParty())
                .clearTop().start();
    }

    private void registerLocationReceiver() {
        // Listens for location provider changes, such as GPS being turned on or off.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(locationReceiver, filter);
    }

    private void unregisterLocationReceiver() {
        // unregisterReceiver throws if the receiver is not registered. Any failure is wrapped and
        // logged to Crashlytics instead of crashing during pause.
        try {
            unregisterReceiver(locationReceiver);
        } catch (Throwable t) {
            Crashlytics.logException(new UnregisterReceiverException(t));
        }
    }

    private void disableServiceButtons() {
        // Every child whose tag is not the MUSICLIBRARY type is hidden and made unclickable, so
        // only the music library button stays usable. Enum constants are compared by reference,
        // which is valid for enums.
        for (int i = 0; i < llServices.getChildCount(); i++) {
            View currentChild = llServices.getChildAt(i);

            if (currentChild.getTag() != MusicService.Type.MUSICLIBRARY) {
                ViewAnimations.hide(currentChild);
                currentChild.setClickable(false);
            }
        }
    }

    private void updateServiceList(List<MusicService> musicServices) {
        // The row is rebuilt from scratch on each update. SPOTIFY entries are skipped while the
        // enable_spotify flag is off.
        llServices.removeAllViews();

        for (final MusicService musicService : musicServices) {
            boolean spotifyEnabled = featureFlags.isEnabled("enable_spotify");
            if (spotifyEnabled == false && musicService.getType() == MusicService.Type.SPOTIFY) {
                continue;
            }
            ServiceButton serviceButton = createServiceButton(musicService);
            llServices.addView(serviceButton);
        }

        // Now that we know the size of the bottom services list, we can apply padding
        svDiscoveryView.setPadding(svDiscoveryView.getPaddingLeft(), svDiscoveryView.getPaddingTop(),
                svDiscoveryView.getPaddingRight(), llServiceList.getHeight());
        // The host radar gets the same bottom padding as the scroll view, so both panels clear the
        // services list.
        flHostRadar.setPadding(flHostRadar.getPaddingLeft(), flHostRadar.getPaddingTop(), flHostRadar.getPaddingRight(),
                llServiceList.getHeight());
    }

    private void showDefaultService() {
        // Replaces the whole row with one button for the provider's default service.
        ServiceButton button = createServiceButton(musicServiceProvider.getDefaultService());
        llServices.removeAllViews();
        llServices.addView(button);
    }

    private ServiceButton createServiceButton(MusicService musicService) {
        ServiceButton serviceButton =
                new ServiceButton(this);
        // Buttons are square, with both sides set from the service_button_size dimension.
        serviceButton.setLayoutParams(new ViewGroup.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.service_button_size), getResources()
                .getDimensionPixelSize(R.dimen.service_button_size)));
        serviceButton.setMusicService(musicService);
        serviceButton.setOnClickListener(view -> {
            // A service in error opens an info dialog only when error info is present. Otherwise
            // the tap does nothing. A working service is selected through the view model.
            if (musicService.hasError()) {
                ServiceInfo serviceInfo = musicService.getErrorInfo().orNull();
                if (serviceInfo != null) {
                    // The web-page option is on only for the status "error". A null status or any
                    // other value gives false.
                    boolean toOpenWebPage = serviceInfo.getStatus() != null && serviceInfo.getStatus()
                        .equals("error");
                    AmpMeDialog.createInfoDialog(this, serviceInfo.getTitle(), serviceInfo.getMessage(),
                            toOpenWebPage, serviceInfo.getLink()).show();
                }
            } else {
                onServiceSelected(musicService.getType());
            }
        });
        return serviceButton;
    }

    private void updateServiceStates(List<MusicService> musicServicesList) {
        // Services are matched to buttons by position, skipping Spotify when it has no button.
        // Entries beyond the last child are ignored through the null check.
        boolean spotifyEnabled = featureFlags.isEnabled("enable_spotify");
        // Example: with the flag off, the list [A, SPOTIFY, B] and two buttons, A dims child 0 and
        // B dims child 1. SPOTIFY does not advance buttonIndex.
        int buttonIndex = 0;
        for (int i = 0; i < musicServicesList.size(); i++) {
            MusicService musicService = musicServicesList.get(i);
            if (spotifyEnabled == false && musicService.getType() == MusicService.Type.SPOTIFY) {
                continue;
            }
            if (llServices.getChildAt(buttonIndex) != null) {
                setServiceDimmed(llServices.getChildAt(buttonIndex), musicService.hasError());
            }
            buttonIndex++;
        }
    }

    private void setServiceDimmed(View button, boolean error) {
        // A service in error fades to 30% opacity, and any other service returns to full opacity.
        if (error) {
            ViewAnimations.fadeTo(button, null, 0.3f);
        } else {
            ViewAnimations.fadeTo(button, null, 1.0f);
        }
    }

    private void applyStatusBarPadding(View view) {
        // Adds the status bar height to the existing top padding and keeps the other three sides
        // unchanged.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHelper
                .getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
    }

    private void showSurveyIfNeeded() {
        // The survey opens only while the flag is true, and it is given the party length, which
        // defaults to 0 ms when the extra is missing.
        if (shouldShowSurvey()) {
            helper.showSurvey(this, getPartyLength());
            // Clean the survey flag so it
            // does not show again.
            getIntent().putExtra(CAN_SHOW_SURVEY_KEY, false);
        }
    }

    private boolean shouldShowSurvey() {
        return getIntent().getBooleanExtra(CAN_SHOW_SURVEY_KEY, false);
    }

    private long getPartyLength() {
        return getIntent().getLongExtra(PARTY_LENGTH_KEY, 0);
    }

    public PermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    private void checkHostProfile(String hostProfileId) {
        // A null or empty id shows nothing.
        if (!StringUtils.isEmpty(hostProfileId)) {
            LiveData<Profile> partyLiveData = viewModel.findParty(hostProfileId);
            partyLiveData.observe(this, new Observer<Profile>() {
                @Override
                public void onChanged(Profile party) {
                    // The observer removes itself on the first value, so each host-ended resume
                    // shows at most one dialog.
                    partyLiveData.removeObserver(this);
                    // A host already followed gets a plain profile dialog. Otherwise the dialog
                    // offers a follow action.
                    if (viewModel.isFollowingHost(hostProfileId)) {
                        showProfileDialog(party);
                    } else {
                        showProfileDialogWithAction(party);
                    }
                }
            });
        }
    }

    private void showProfileDialog(Profile party) {
        AmpMeDialog.createProfileDialog(this, party).show();
    }

    private void showProfileDialogWithAction(Profile party) {
        // The dialog's action passes the profile's object id to verifyParty.
        AmpMeDialog.createFollowDialog(this, party, v -> viewModel.verifyParty(party.getObjectId()))
                .show();
    }

    private void showCreatePartyError() {
        // A cancelable error dialog with a single OK button.
        new AmpMeDialog.Builder(this, "error_creating")
                .title(R.string.generic_create_party_error_title)
                .message(R.string.generic_create_party_error_message)
                .cancelable()
                .icon(R.drawable.emoji_confused)
                .positiveButton(R.string.btn_ok)
                .build()
                .show();
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    private void showHotspotBanner() {
        // The banner is hidden before its text and background change, then shown again, so
        // switching banner types never shows a half-restyled banner.
        hideBanner();
        tvConnectionStatusTitle.setText(getString(R.string.hotspot_banner_title, viewModel.getHotspotName()));
        connectionStatusBanner.setBackgroundResource(R.drawable.bg_hotspot_banner);
        showBanner();
    }

    private void showOfflineBanner() {
        hideBanner();
        tvConnectionStatusTitle.setText(R.string.no_internet_connection);
        connectionStatusBanner.setBackgroundResource(R.drawable.bg_connection_offline_gradient);
        showBanner();
        // Going offline also changes the bottom title to the local-music prompt and records an
        // UNREACHABLE connection problem.
        musicServicesTitle.setText(AmpApplication.getResourceProvider().getString(
                R.string.play_local_music_without_internet));
        AnalyticsTracker.getInstance().trackConnectionProblem(ShownConnectionProblem.UNREACHABLE);
    }

    private void showConnectionProblemBanner() {
        hideBanner();
        tvConnectionStatusTitle.setText(R.string.connection_problem_title);
        connectionStatusBanner
                .setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color
                        .connection_problematic_banner_bg, null));
        showBanner();
    }

    private void showHotspotState() {
        // Switches to the host radar and passes vsVisualState the id of the hotspot layout.
        showHostRadar();
        vsVisualState.a(R.id.home_hotspot_cta);
    }

    private void showOfflineState() {
        showHostRadar();
        vsVisualState.a(R.id.home_offline_not_looking_for_hotspots);
        musicServicesTitle.setText(AmpApplication.getResourceProvider().getString(
                R.string.play_local_music_without_internet));
        // The offline state is recorded as NO_INTERNET, while the offline banner and the
        // no-services state record UNREACHABLE.
        AnalyticsTracker.getInstance().trackConnectionProblem(ShownConnectionProblem.NO_INTERNET);
    }

    private void showOnlineNoServices() {
        showHostRadar();
        vsVisualState.a(R.id.home_online_no_services);
        musicServicesTitle.setText(AmpApplication.getResourceProvider().getString(
                R.string.play_local_music_without_internet));
        AnalyticsTracker.getInstance().trackConnectionProblem(ShownConnectionProblem.UNREACHABLE);
    }

    private void showDiscovery() {
        // The selector is changed only when another panel is current, so repeated discovery events
        // do not switch it again.
        if (homeViewSelector.getCurrentView().getId() != R.id.sv_discovery_view) {
            homeViewSelector.a(R.id.sv_discovery_view);
        }
        musicServicesTitle.setText(R.string.start_a_party);
    }

    private void showHostRadar() {
        // Same guard as showDiscovery, here for the host radar panel.
        if (homeViewSelector.getCurrentView().getId() != R.id.host_radar) {
            homeViewSelector.a(R.id.host_radar);
        }
    }

    private void showBanner() {
        ViewAnimations.show(connectionStatusBanner);
    }

    private void hideBanner() {
        ViewAnimations.hide(connectionStatusBanner);
    }

}
