/*
 * Shows the contacts found for the user, lets them pick whom to follow, and then continues
 * onboarding or goes back. The launch intent sets the source and whether phone contacts are
 * scanned, and the source is mapped to contacts, friends and screen enums for the loader and
 * analytics. A FriendsLoader does the loading and calls back through the FriendsFinder.Callback
 * methods, which post view changes to the UI thread: loading messages, the found list, and the
 * swap from the loading layout to the follow section. The follow-all checkbox and the adapter keep
 * each other in step, and Continue hands the checked entries to the loader.
 */
package com.misalia.android.ui.friends;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.location.LocationPermissionChecker;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.util.DeviceInfo;
import com.misalia.android.common.util.FacebookAuth;
import com.misalia.android.data.settings.AppSettings;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.android.ui.activity.LocationPermissionActivity;
import com.misalia.android.ui.animation.PillViewHelper;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.paywall.PaywallNavigator;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.ContactsFollowSource;
import com.misalia.shared.analytics.model.ContactsSource;
import com.misalia.shared.analytics.model.FriendsSource;
import com.misalia.shared.analytics.model.ScreenSource;
import com.misalia.shared.config.ConfigurationService;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.util.EventParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;

public class ContactsFollowActivity extends BaseToolbarActivity implements FriendsFinder.Callback {

    /**
     * Not assigned in this class; only goToPaywall uses it.
     */
    PaywallNavigator paywallFlow;

    @InjectView(R.id.recycler_people_to_follow)
    RecyclerView followRecycler;

    @InjectView(R.id.auto_follow_layout)
    LinearLayout autoFollowLayout;

    @InjectView(R.id.loading_layout)
    LinearLayout loadingLayout;

    @InjectView(R.id.tv_text)
    TextView friendsLoadingText;

    @InjectView(R.id.loading_layout_progress_bar)
    ProgressBar loadingLayoutProgressBar;

    @InjectView(R.id.emoji_image_view)
    ImageView emojiImageView;

    @InjectView(R.id.fl_btn_continue)
    FrameLayout frameBtnContinue;

    @InjectView(R.id.cb_follow_all)
    CheckBox cbFollowAll;

    @InjectView(R.id.tv_congrats)
    TextView tvCongrats;

    @InjectView(R.id.switch_auto_follow_friends)
    SwitchCompat switchAutoFollowContacts;

    @InjectView(R.id.tv_auto_follow_friends)
    TextView tvAutoFollowFriends;

    @InjectView(R.id.tv_followers_count)
    TextView tvFollowersCount;

    public static IntentBuilder createIntent(final Activity activity, final ContactsFollowSource source, boolean shouldScanPhoneContacts) {
        return Navigator.intentFor(activity, ContactsFollowActivity.class)
                .putSerializableExtra("SOURCE", source)
                .putBooleanExtra("SHOULD_SCAN_PHONE_CONTACTS", shouldScanPhoneContacts);
    }

    /**
     * Without the scan flag the extra is absent, and onCreated reads it as false.
     */
    public static IntentBuilder createIntent(final Activity activity, final ContactsFollowSource source) {
        return Navigator.intentFor(activity, ContactsFollowActivity.class)
                .putSerializableExtra("SOURCE", source);
    }

    /**
     * Neither field is assigned in this class; locationPermissions runs the check in
     * continueOnboarding and appSettings feeds needsLocationPermission.
     */
    LocationPermissionChecker locationPermissions;
    AppSettings appSettings;

    private FriendsLoader friendsLoader;

    /**
     * Kept so that setFollowAllChecked can detach and reattach the same listener.
     */
    private CompoundButton.OnCheckedChangeListener followAllListener;

    /**
     * Stays ONBOARDING only when the intent has no extras at all.
     */
    private ContactsFollowSource source = ContactsFollowSource.ONBOARDING;
    private GenericFriendsAdapter adapter = new GenericFriendsAdapter();

    /**
     * False until onConfigurationLoaded sets it; onRequestPermissionsResult reads it after a
     * contacts denial.
     */
    private boolean facebookLoginAllowed = false;
    private boolean shouldScanPhoneContacts = false;

    @Override
    protected void onCreated(final Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        // Extras are read before FriendsLoader is built, since both the scan flag and the source
        // feed its constructor.
        if (getIntent().getExtras() != null) {
            source = (ContactsFollowSource) getIntent().getExtras().getSerializable("SOURCE");
            shouldScanPhoneContacts = getIntent().getExtras().getBoolean("SHOULD_SCAN_PHONE_CONTACTS");
        }
        // The configuration result is handled by onConfigurationLoaded, which only updates
        // facebookLoginAllowed.
        loadConfiguration();
        initWindow();
        setContentView(R.layout.activity_follow_friends);
        followRecycler.setAdapter(adapter);
        followRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        followAllListener = ((compoundButton, checked) -> onFollowAllChecked(compoundButton, checked));
        cbFollowAll.setOnCheckedChangeListener(followAllListener);
        // The checkbox drives the adapter through followAllListener, and the adapter drives the
        // checkbox back through setFollowAllChecked, which mutes that listener so the two never
        // call each other in a loop.
        adapter.setOnAllCheckedListener(checked -> setFollowAllChecked(checked));
        tvCongrats.setText(AmpApplication.getStringProvider().getString(R.string.congrats));
        tvAutoFollowFriends.setText(R.string.auto_follow_contacts);

        friendsLoader = new FriendsLoader(this, permissionManager, shouldScanPhoneContacts,
                    toAnalyticsSource());
        // Only the settings source without READ_CONTACTS asks here; a granted permission or any
        // other source starts loading at once.
        if (!hasContactsPermission() && isSettingsSource()) {
            // 1012 is the contacts permission request
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    1012);
        }
        else {
            friendsLoader.load();
        }
        followVisibility.setVisible(isSettingsSource());
        AnalyticsTracker.getInstance()
                .trackScreenShown("onboarding_found_friends", getAnalyticsSource());
    }

    private void onFollowAllChecked(final CompoundButton compoundButton, final boolean checked) {
        adapter.setAllChecked(checked);
        adapter.refresh();
    }

    // Updates the checkbox without firing the follow-all listener
    private void setFollowAllChecked(final boolean checked) {
        cbFollowAll.setOnCheckedChangeListener(null);
        cbFollowAll.setChecked(checked);
        cbFollowAll.setOnCheckedChangeListener(followAllListener);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Trace: a grant for request 1012 loads friends; a denial with no Facebook login allowed
        // and no Google account signed in goes back; a denial with either of those available still
        // loads. Any other request code takes the same two fallback branches.
        if (requestCode == 1012 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            friendsLoader.load();
        }
        else if (!facebookLoginAllowed && GoogleSignIn.getLastSignedInAccount(this) == null) {
            onBackPressed();
        }
        else {
            friendsLoader.load();
        }
    }

    @Override
    public void onFriendsFound(final List<GenericFriendsAdapter.FriendEntry> friends) {
        runOnUiThread(() -> showFriends(friends));
    }

    /**
     * Runs on the UI thread via onFriendsFound; the count text shows the number of entries, so 12
     * entries show "12", and the same count goes to analytics with the raw source.
     */
    private void showFriends(final List<GenericFriendsAdapter.FriendEntry> friends) {
        adapter.addItems(friends);
        adapter.refresh();
        tvFollowersCount.setText(String.valueOf(friends.size()));
        showFollowSectionAsync();
        AnalyticsTracker.getInstance().trackFriendsFound(source, friends.size());
    }

    private void showFollowSection() {
        // The auto-follow layout and continue button appear only after the loading layout's hide
        // animation ends.
        PillViewHelper.hide(loadingLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                runOnUiThread(() -> showAutoFollowLayout());
            }

            private void showAutoFollowLayout() {
                PillViewHelper.show(autoFollowLayout);
                PillViewHelper.show(frameBtnContinue);
            }
        });
    }

    public void showFollowSectionAsync() {
        runOnUiThread(() -> showFollowSection());
    }

    @Override
    public void onLoadingStarted() {
        friendsLoader.stop();
        runOnUiThread(() -> hideLoadingIndicator());
    }

    /**
     * Hides the auto-follow layout, spinner and loading text; once the text's hide animation ends,
     * the emoji and the text come back, and the continue button too for the onboarding and profile
     * sources only.
     */
    private void hideLoadingIndicator() {
        PillViewHelper.hide(autoFollowLayout);
        PillViewHelper.hide(loadingLayoutProgressBar);
        PillViewHelper.hide(friendsLoadingText, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                runOnUiThread(() -> {
                    PillViewHelper.show(emojiImageView);
                    PillViewHelper.show(friendsLoadingText);
                    if (isOnboarding()
                        || isProfileSource()) {
                        PillViewHelper.show(frameBtnContinue);
                    }
                });
            }
        });
    }

    @Override
    public boolean isAutoFollowEnabled() {
        // The switch is read each time the loader asks, not cached.
        return switchAutoFollowContacts.isChecked();
    }

    @Override
    public void continueOnboarding() {
        // Outside onboarding this screen simply goes back. During onboarding, when location is off
        // or its permission is still pending, the checker's result leads to the paywall if
        // accepted or home if not; otherwise the location permission screen opens.
        if (isOnboarding()) {
            if (needsLocationPermission()) {
                locationPermissions.checkPermission()
                        .onSuccess(result -> onLocationPermissionResult(result));
            }
            else {
                goToLocationPermission();
            }
            LocationPermissionActivity.createIntent(this,
                    isOnboarding()).withTransition().finishCurrent().start();
        }
        else {
            onBackPressed();
        }
    }

    private void onLocationPermissionResult(final Boolean accepted) {
        if (accepted) {
            goToPaywall();
        }
        else {
            goToHome();
        }
    }

    private void setLoadingText(final String text) {
        friendsLoadingText.setText(text);
    }

    @Override
    public void onLoadingMessage(final String message) {
        runOnUiThread(() -> setLoadingText(message));
    }

    @OnClick(R.id.bt_continue)
    public void onContinueClicked() {
        AnalyticsTracker.getInstance().trackScreenAction("onboarding_found_friends", EventParams.of(getAnalyticsSource()), "continue");
        // The loader gets the current READ_CONTACTS state and the contacts source before followAll
        // receives the checked entries.
        friendsLoader.onContinue(ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED,
                getSourceModel());
        friendsLoader.followAll(adapter.getCheckedItems());
    }

    @OnClick(R.id.cb_follow_all)
    void onSwitchClicked() {
        // Both branches copy the checkbox state onto every adapter item and redraw the list.
        if (cbFollowAll.isChecked()) {
            adapter.setAllChecked(true);
            adapter.refresh();
        }
        else {
            adapter.setAllChecked(false);
            adapter.refresh();
        }
    }

    private void goToHome() {
        HomeActivity.createIntent(this).clearTask().start();
    }

    private void goToPaywall() {
        paywallFlow.createIntent(this, ScreenSource.AFTER_ONBOARDING)
                .start();
    }

    private void goToLocationPermission() {
        LocationPermissionActivity.createIntent(this, true)
                .withTransition().finishCurrent().start();
    }

    private boolean needsLocationPermission() {
        // True when device location is off or the app settings still mark the location permission
        // as pending.
        return !DeviceInfo.isLocationEnabled() || appSettings.isLocationPermissionPending();
    }

    @Override
    public Context getContext() {
        // The activity itself is the context the callback interface asks for.
        return this;
    }

    private void loadConfiguration() {
        ServiceLocator.getInstance()
                .get(ConfigurationService.class)
                .observeOnlineConfiguration()
                .c()
                .b((subscription, onlineConfiguration)
                        -> onConfigurationLoaded(subscription, onlineConfiguration));
    }

    private void onConfigurationLoaded(final com.dralanor.scratch.core.e.g.l subscription,
                                       final OnlineConfiguration onlineConfiguration) {
        // A configuration without appConfiguration leaves facebookLoginAllowed as it was, false by
        // default; otherwise it becomes true only when the user is logged in to Facebook and the
        // configuration's Facebook login flag is on.
        if (onlineConfiguration.appConfiguration() != null) {
            facebookLoginAllowed = FacebookAuth.isLoggedIn() &&
                    onlineConfiguration.appConfiguration().socialLoginFlags().facebookLoginEnabled();
        }
    }

    private boolean hasContactsPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private FriendsSource toAnalyticsSource() {
        // Maps through getSourceModel; a value outside the listed cases maps to SETTINGS.
        switch (getSourceModel()) {
            case ONBOARDING:
                return FriendsSource.ONBOARDING;
            case SETTINGS:
                return FriendsSource.SETTINGS;
            case PROFILE:
                return FriendsSource.PROFILE;
            case CHAT:
                return FriendsSource.CHAT;
            case DIALOG:
                return FriendsSource.DIALOG;
            default: return FriendsSource.SETTINGS;
        }
    }

    private ContactsSource getSourceModel() {
        // Example: PROFILE gives ContactsSource.PROFILE, then FriendsSource.PROFILE, then
        // ScreenSource.PROFILE; SETTINGS has no case here and falls to the default, which also
        // gives SETTINGS.
        switch (source) {
            case ONBOARDING:
                return ContactsSource.ONBOARDING;
            case PROFILE:
                return ContactsSource.PROFILE;
            case CHAT:
                return ContactsSource.CHAT;
            case DIALOG:
                return ContactsSource.DIALOG;
            default: return ContactsSource.SETTINGS;
        }
    }

    private ScreenSource getAnalyticsSource() {
        // Built on toAnalyticsSource, so a source passes through two mappings before it becomes a
        // screen source.
        switch (toAnalyticsSource()) {
            case CHAT:
                return ScreenSource.CHAT;
            case ONBOARDING:
                return ScreenSource.ONBOARDING;
            case PROFILE:
                return ScreenSource.PROFILE;
            case DIALOG:
                return ScreenSource.DIALOG;
            case SETTINGS:
                return ScreenSource.SETTINGS;
            default: return ScreenSource.SETTINGS;
        }
    }

    /**
     * These three checks compare source directly, with no mapping.
     */
    private boolean isOnboarding() {
        return source == ContactsFollowSource.ONBOARDING;
    }

    private boolean isSettingsSource() {
        return source == ContactsFollowSource.SETTINGS;
    }

    private boolean isProfileSource() {
        return source == ContactsFollowSource.PROFILE;
    }
}
