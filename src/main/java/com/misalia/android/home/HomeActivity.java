/*
 * Runs the home screen. A device already in a party is sent on to music browsing (host) or the
 * speaker player (guest). Otherwise the screen binds its views, shows the nearby-party HostDialog
 * and sets up either the host button or the services list. The lifecycle callbacks restart
 * HostDialog discovery on resume and refresh the radar panel on pause and stop. Intent extras
 * drive a host-ended message and a one-time survey. Hosting needs location permission and enabled
 * location, so requestLocation and the permission result with code 163 can resume a pending host
 * request.
 */
package com.misalia.android.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ToolbarProvider;
import com.misalia.android.common.MusicSource;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.rating.RateIntentProvider;
import com.misalia.android.common.view.ConfirmDialogBuilder;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.android.player.activity.SpeakerPlayerActivity;
import com.misalia.android.player.view.components.LogoAnimated;
import com.misalia.android.state.LibraryState;
import com.misalia.android.state.PartyStore;
import com.misalia.android.state.location.LocationStatus;
import com.misalia.core.session.UserSession;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.model.music.MusicSourceType;
import com.misalia.shared.party.PartyService;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.gokillswitch.KillSwitch;
import com.dralanor.scratch.core.thread.Schedulers;

public class HomeActivity extends BaseActivity {

    @InjectView(R.id.layout_home)
    LinearLayout layoutHome;
    @InjectView(R.id.hdParties)
    HostDialog hdParties;
    @InjectView(R.id.host_radar)
    FrameLayout hostRadar;
    @InjectView(R.id.host_list)
    FrameLayout hostList;
    @InjectView(R.id.logo_animated)
    LogoAnimated logoAnimated;
    @InjectView(R.id.animated_arrow)
    ImageView animatedArrow;
    @InjectView(R.id.button_settings)
    ImageView buttonSettings;
    @InjectView(R.id.radar_button_settings)
    ImageView radarButtonSettings;
    @InjectView(R.id.btnHostParty)
    Button btnHostParty;
    @InjectView(R.id.homeViewSelector)
    ViewSelector homeViewSelector;
    @InjectView(R.id.radarViewSelector)
    ViewSelector radarViewSelector;

    @InjectView(R.id.llServices)
    LinearLayout llServices;
    @InjectView(R.id.lvServices)
    ListView lvServices;
    @InjectView(R.id.tvHeaderHostParty)
    TextView tvHeaderHostParty;
    @InjectView(R.id.layout_radar_container)
    FrameLayout layoutRadarContainer;

    /**
     * These collaborators are not set anywhere in this class. onCreated uses them only after
     * AmpApplication.getComponent().inject(this) has run.
     */
    MusicSource partyHost;
    PartyService partyService;
    LibraryState deviceStore;
    PartyStore partyStore;
    LocationStatus locationStatus;
    ToolbarProvider sessionManager;
    RateIntentProvider surveyNavigator;
    
    /**
     * Set to true only at the end of the branch that builds the home UI. onPaused and onStopped
     * check it so that they touch the radar views only when those views were bound.
     */
    private boolean firstLaunch = false;
    /**
     * Kept so that startTimeout can cancel a running countdown before it starts a new one.
     */
    private CountDownTimer countDownTimer;
    ServicesAdapter servicesAdapter;

    /**
     * The boolean is stored under "FirstLaunch". onCreated passes it to hdParties.setFirstLaunch,
     * which allows auto-joining when exactly one party is nearby.
     */
    public static Intent newFirstLaunchIntent(Context context, boolean firstLaunch) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("FirstLaunch", firstLaunch);
        return intent;
    }

    /**
     * These extras are read back by canShowSurvey, getPartyLengthMs and onResumed. An intent
     * without them yields false, 0 and false.
     */
    public static Intent newSurveyIntent(Context context, boolean canShowSurvey, long partyLengthMs, boolean hostEndedParty) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("canShowSurvey", canShowSurvey);
        intent.putExtra("partyLengthMs", partyLengthMs);
        intent.putExtra("hostEndedParty", hostEndedParty);
        return intent;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        KillSwitch.getInstance().check(this, getString(2131165603), 4);
        // Window features must be requested before the content is set, so transitions are
        // configured ahead of super.onCreated and setupContentView.
        setupWindowTransitions();
        super.onCreated(savedInstanceState);

        AmpApplication.getComponent().inject(this);
        setupContentView();

        // In this branch ButterKnife.inject is never called, so the view fields are not bound
        // here; this is why hdParties is null-checked.
        if (deviceStore.isInParty()) {
            if (hdParties != null) {
                hdParties.stop();
            }
            // Only a host keeps location tracking running; a guest stops it.
            if (deviceStore.isHost()) {
            	locationStatus.start();
            } else {
            	locationStatus.stop();
            }
            openActivity(deviceStore.isHost() ? BrowseSearchMusicActivity.createIntent(this) : SpeakerPlayerActivity.createIntent(this));
        } else {
        	locationStatus.start();
            
            // Inflate the home toolbar
            getLayoutInflater().inflate(R.layout.toolbar_home, sessionManager.getToolbarContainer(this));

            // Binds the view fields. Every view access below depends on this call having run
            // first.
            ButterKnife.inject(this);

            // When the "createParty" extra is set, a pending host request is acted on immediately.
            // The pending flag is cleared in either case so that onPaused does not act on it
            // again.
            if (shouldCreateParty()) {
            	if (partyHost.isHostPending()) {
            		onHostPartyClicked();
            	}
            	
            	partyHost.clearHostPending();
            }

            setupTransitions();

            ((FrameLayout.LayoutParams) layoutHome.getLayoutParams()).topMargin += SystemBars.statusBarHeight();
            // Adds the status bar height to the radar container's top padding and keeps its other
            // paddings unchanged.
            layoutRadarContainer.setPadding(layoutRadarContainer.getPaddingLeft(), layoutRadarContainer.getPaddingTop() + SystemBars.statusBarHeight(), layoutRadarContainer.getPaddingRight(), layoutRadarContainer.getPaddingBottom());

            // Load the animation when the layout is loaded
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade);
            animatedArrow.startAnimation(myFadeInAnimation);
            
            homeViewSelector.a(R.id.host_radar);
            // Defaults to false when the extra is absent, for example with an intent from
            // newSurveyIntent.
            hdParties.setFirstLaunch(getIntent().getBooleanExtra("FirstLaunch", false));
            // The dialog reports the chosen party back through this callback, and joinParty
            // performs the join.
            hdParties.setHostDialogCallback(new HostDialogCallback() {
                @Override
                public void onJoinParty(UserSession userSession, int place, boolean privateParty) {
                    joinParty(userSession, place, privateParty);
                }
            });
            deviceStore.refresh();
            setupHomeDesign();

            firstLaunch = true;
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Runs on every resume. start ignores the call while discovery is already running.
        if (hdParties != null) {
            hdParties.start();
        }
        if (getIntent().getBooleanExtra("hostEndedParty", false)) {
            // The extra is reset before the dialog is shown, so a later resume with the same
            // intent does not show it again. The survey waits until the user confirms.
            getIntent().putExtra("hostEndedParty", false);
            new ConfirmDialogBuilder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.host_end_party_message)
                    .setPositiveButton(R.string.ok)
                    .setListener(new ConfirmDialogBuilder.SimpleConfirmButtonListener() {
                        @Override
                        public void onConfirm() {
                            showSurveyIfNeeded();
                        }
                    })
                    .show();
        } else {
            showSurveyIfNeeded();
        }
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        hideHostDialog();
        dismissDialogs();
    }

    @Override
    protected void onPaused() {
        super.onPaused();
        // Skipped when the home UI was never built, because radarViewSelector would not be bound.
        if (firstLaunch) {
            updateRadarView();
            // Sets a 5 second countdown that refreshes the radar panel once more when it finishes.
            startTimeout();
            // A host request that was waiting on location is carried out here once location is on.
            // The flag is cleared first in both cases, so it cannot fire again.
            if (partyHost.isHostPending()) {
            	partyHost.clearHostPending();
            	
                if (locationStatus.isLocationEnabled()) {
                    onHostPartyClicked();
                }
            }

        }
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        if (firstLaunch) {
            updateRadarView();
        }
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 163:
                // Only a single granted result counts. A denial, or an empty result from a
                // cancelled request, does nothing.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If hosting was waiting on this permission, hosting resumes. Otherwise
                    // requestLocation runs again with permission now held, so it either opens
                    // location settings or starts tracking, and then the radar panel is refreshed.
                    if (partyHost.isHostPending()) {
                        AnalyticsTracker.getInstance().trackLocationPermissionGranted();
                        partyHost.clearHostPending();
                        onHostPartyClicked();
                    } else {
                        requestLocation();
                        updateRadarView();
                        // Notifies HostDialog's permission listener that the grant happened.
                        hdParties.clearFirstLaunchListener();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupTransitions() {
        super.setupTransitions();
        SystemBars.applyPadding(layoutHome, false, true);
    }

    @OnClick({R.id.button_settings, R.id.radar_button_settings})
    void onSettingsClicked() {
        hideHostDialog();
        openSettings();
    }
    
    @OnClick(R.id.btn_enable_location)
    void onEnableLocationClicked() {
    	requestLocation();
    }

    @OnClick(R.id.btnHostParty)
    void onHostPartyClicked() {
        AnalyticsTracker.getInstance().trackHostPartyClicked();
        onHostParty();
    }

    final void onHostParty() {
        // Auto-join is turned off on the dialog before either path is taken.
        hdParties.setCanAutoJoin(false);
        
        // Both permission and enabled location are required. Otherwise a dialog offers
        // requestLocation, which deals with whichever of the two is missing.
        if (locationStatus.hasPermission() && locationStatus.isLocationEnabled()) {
            startPartyFlow();
        } else {
            new ConfirmDialogBuilder(this)
		        .setMessage(R.string.enable_location)
		        .setPositiveButton(R.string.turn_on_location)
		        .setNegativeButton(R.string.cancel)
		        .setListener(new ConfirmDialogBuilder.SimpleConfirmButtonListener() {
		            @Override
		            public void onConfirm() {
		                requestLocation(); 
		            }
		        })
		        .show();
        }
    }

    final void startTimeout() {
        // Cancelling first means repeated pauses leave only one countdown. It runs for 5000 ms
        // with empty 1000 ms ticks, and onFinish refreshes the radar panel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                updateRadarView();
            }
        }.start();
    }

    final void updateRadarView() {
        // Chooses radar_view only when location is both enabled and permitted, and passes the same
        // state to the nearby list. If either is missing, it falls back to enable_location_view.
        if (locationStatus.isLocationEnabled() && locationStatus.hasPermission()) {
            radarViewSelector.a(R.id.radar_view);
            hdParties.setLocationEnabled(true);
        } else {
            radarViewSelector.a(R.id.enable_location_view);
            hdParties.setLocationEnabled(false);
        }
    }

    private boolean canShowSurvey() {
        return getIntent().getBooleanExtra("canShowSurvey", false);
    }

    private long getPartyLengthMs() {
        return getIntent().getLongExtra("partyLengthMs", 0);
    }

    private void startPartyFlow() {
        hideHostDialog();
        
        partyHost.clearHostPending();
        
        // The count is read before openSearchMusic calls hdParties.stop. stop clears and drops the
        // adapter, after which getNearbyCount would return 0.
        int nearbyCount = hdParties.getNearbyCount();
        
        SubscriptionHolder.hold(deviceStore.hostParty().then(new HostPartyCallback(this, nearbyCount)));
        
        // Search opens at once, without waiting for the hostParty result.
        openSearchMusic();
    }

    private void openSearchMusic() {
        if (hdParties != null) {
            hdParties.stop();
        }
        
        // The source is chosen in two steps: the stored selection, or the default when none is
        // stored; then the default again if findService finds no service for that source's id. The
        // result is stored back, so later calls start from it.
        MusicSourceType source;
        
        if (partyHost.getSelectedSource() == null) {
            source = MusicServices.getDefaultService().getSourceType();
        } else {
        	source = partyHost.getSelectedSource();
        }
        
        if (MusicServices.findService(source.getId()) == null) {
            source = MusicServices.getDefaultService().getSourceType();
        }
        
        partyHost.setSelectedSource(source);
        
        Intent intent = SearchMusicActivity.newIntent(HomeActivity.this, source, true, null);
        openActivity(intent);
    }

    private void joinParty(UserSession userSession, int deviceCount, boolean privateParty) {
        hideHostDialog();
        dismissDialogs();
        
        // The join result is delivered on Schedulers.mainThread.
        SubscriptionHolder.hold(deviceStore.joinParty(userSession.getId(), userSession)
                .then(new JoinPartyCallback(this, userSession, deviceCount, privateParty), Schedulers.mainThread()));
    }

    final void requestLocation() { 
    	// Handles one missing step per call. Permission comes first, and its result arrives in
    	// onRequestPermissionsResult with code 163. Next comes the system location settings
    	// screen. Tracking starts only when both are present, and the radar panel is refreshed in
    	// every case.
    	if (!locationStatus.hasPermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 163);
        } else if (!locationStatus.isLocationEnabled()) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
        	locationStatus.start();
        }
    	
    	updateRadarView();
    }

    private void hideHostDialog() {
        // Cancels only the dialog's pending timer task; the dialog view itself stays in place.
        if (hdParties != null) {
            hdParties.cancelRadarTimer();
        }
    }

    final void showSurveyIfNeeded() {
        if (canShowSurvey()) {
            surveyNavigator.show(this, getPartyLengthMs());
            // Clearing the extra after showing the survey means it appears at most once per
            // intent.
            getIntent().putExtra("canShowSurvey", false);
        }
    }

    private boolean shouldCreateParty() {
        return getIntent().getBooleanExtra("createParty", false);
    }

    @TargetApi(21)
    private void setupWindowTransitions() {
        // Only runs on API 21 and above. One Fade serves as both exit and re-enter transition, and
        // it excludes the status and navigation bar backgrounds so they do not fade.
        if (com.misalia.android.common.util.ApiLevel.isLollipop()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

            // enable activity transition
            getWindow().setAllowEnterTransitionOverlap(true);

            // set up a transition
            Transition exitTransition = new Fade();
            exitTransition.excludeTarget(android.R.id.statusBarBackground, true /* exclude */);
            exitTransition.excludeTarget(android.R.id.navigationBarBackground, true /* exclude */);
            getWindow().setReenterTransition(exitTransition);
            getWindow().setExitTransition(exitTransition);
        }
    }
    
    private void setupHomeDesign() {    	
    	// The "HomeDesign" flag defaults to false. When it is set, the header gets the label and a
    	// music services list replaces the host button; the list is filled by a discovery
    	// subscription on the main thread. Otherwise the button carries the label and the list is
    	// hidden.
    	if (AppConfig.getBoolean("HomeDesign", false)) {
    		tvHeaderHostParty.setText(AppConfig.getString(2131165521, new Object[0]));
    		btnHostParty.setVisibility(View.GONE);
    		llServices.setVisibility(View.VISIBLE);
    		
    		// add the adapter to the list view
    		servicesAdapter =  new ServicesAdapter(this, HomeActivity.this, 2130903111);
            lvServices.setAdapter(servicesAdapter);
            
            // start the discover service task
            SubscriptionHolder.hold(MusicServices.discover().subscribe(new ServicesDiscoveryCallback(this), Schedulers.mainThread()));
    	} else {
    		btnHostParty.setText(AppConfig.getString(2131165521, new Object[0]));
    		btnHostParty.setVisibility(View.VISIBLE);
    		llServices.setVisibility(View.GONE);
    	}
    }
}
