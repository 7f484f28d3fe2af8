/*
 * Shows and edits the current user's auto-follow choices, with one switch per source: Facebook
 * friends, Google contacts, phone contacts, and a nearby/all pair. initApp gets the user's
 * AutoFollowPreferences through the injected ParseUserProvider. It decides which rows are visible
 * or dimmed from limitation flags, linked accounts, online configuration and experiments, and it
 * copies stored values into the switches. Switch clicks write the new value back, either to the
 * preferences or to the shared FeatureToggle for nearby/all, and report it to analytics. The
 * contacts switch asks for READ_CONTACTS first and saves true only once that permission is
 * granted.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.parse.AutoFollowPreferences;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.listeners.Observable;

import app.shared.FeatureToggle;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ContactSource;
import app.tracking.FlowScreen;
import app.tracking.ScreenName;
import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;

import java.util.Collections;

import javax.inject.Inject;

public class SettingsAutoFollowActivity extends BaseToolbarActivity {

    /**
     * Bound by the generated SettingsAutoFollowActivity_ViewBinding, which also routes clicks on
     * the five switches to the handlers below.
     */
    @BindView(R.id.switch_auto_follow_nearby)
    SwitchCompat switchAutoFollowNearby;

    @BindView(R.id.switch_auto_follow_all)
    SwitchCompat switchAutoFollowAll;

    @BindView(R.id.fl_auto_follow_fb_friends)
    FrameLayout flAutoFollowFbFriends;

    @BindView(R.id.switch_auto_follow_fb)
    SwitchCompat switchAutoFollowFb;

    @BindView(R.id.fl_auto_follow_contacts)
    FrameLayout flAutoFollowContacts;

    @BindView(R.id.switch_auto_follow_contacts)
    SwitchCompat switchAutoFollowContacts;

    @BindView(R.id.fl_auto_follow_google)
    FrameLayout flAutoFollowGoogle;

    @BindView(R.id.switch_auto_follow_google)
    SwitchCompat switchAutoFollowGoogle;

    @BindView(R.id.fl_auto_follow_nearby)
    FrameLayout flAutoFollowNearby;

    @BindView(R.id.fl_auto_follow_all)
    FrameLayout flAutoFollowAll;

    /**
     * Filled by the inject call in initApp and used only there to get the current user's
     * preferences.
     */
    @Inject
    ParseUserProvider presenter;
    /**
     * Set in initApp before any update method runs; every update*Switch method and click handler
     * reads or writes it, so none of them may run earlier.
     */
    private AutoFollowPreferences autoFollowPreferences;

    /**
     * The contacts row shows only when the user can auto-follow contacts, that is when the phone
     * contacts experiment is on (as for onboarding's contacts step); the switch is refreshed either
     * way.
     */
    private void updateContactsVisibility() {
        flAutoFollowContacts.setVisibility(ExperimentsProvider.getInstance().getExperiments().showPhoneContactsPermission()
                ? View.VISIBLE : View.GONE);
        updateContactsSwitch();
    }

    /**
     * There are three outcomes. The row is hidden when the configuration exists and turns Facebook
     * login off. It is shown and usable when a Facebook account is linked. Otherwise it is shown
     * but disabled under a translucent black overlay, so the user sees the option but cannot
     * toggle it. A missing appConfiguration counts as Facebook being allowed.
     */
    private void updateFacebookState() {
        OnlineConfiguration onlineConfiguration = SharedContainerHolder.sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration();
        if (onlineConfiguration.appConfiguration() != null
                && !onlineConfiguration.appConfiguration().socialLoginFlags().facebookLoginEnabled()) {
            flAutoFollowFbFriends.setVisibility(View.GONE);
        } else if (LinkedAccounts.isFacebookLinked()) {
            flAutoFollowFbFriends.setVisibility(View.VISIBLE);
            flAutoFollowFbFriends.setEnabled(true);
            flAutoFollowFbFriends.setForeground(null);
            // The switch is enabled separately because disabling the parent frame does not stop
            // clicks on its child switch.
            switchAutoFollowFb.setEnabled(true);
        } else {
            flAutoFollowFbFriends.setVisibility(View.VISIBLE);
            flAutoFollowFbFriends.setEnabled(false);
            flAutoFollowFbFriends.setForeground(
                    new ColorDrawable(getResources().getColor(R.color.black_45)));
            switchAutoFollowFb.setEnabled(false);
        }
        // The stored value is copied in even when the row is hidden, so the switch stays in step
        // with the preferences.
        updateFacebookSwitch();
    }

    /**
     * Same as the Facebook case minus the configuration check: the Google row is visible in both
     * branches, and only linking decides whether it is usable or dimmed.
     */
    private void updateGoogleState() {
        if (LinkedAccounts.isGoogleLinked()) {
            flAutoFollowGoogle.setVisibility(View.VISIBLE);
            flAutoFollowGoogle.setEnabled(true);
            flAutoFollowGoogle.setForeground(null);
            switchAutoFollowGoogle.setEnabled(true);
        } else {
            flAutoFollowGoogle.setVisibility(View.VISIBLE);
            flAutoFollowGoogle.setEnabled(false);
            flAutoFollowGoogle.setForeground(
                    new ColorDrawable(getResources().getColor(R.color.black_45)));
            switchAutoFollowGoogle.setEnabled(false);
        }
        updateGoogleSwitch();
    }

    /**
     * Repeats updateFacebookState's configuration test: the switch is refreshed unless the
     * configuration is present and turns Facebook login off. Only the switch value changes; row
     * visibility and enabled state stay as initApp left them.
     */
    private void onConfigurationLoaded(Observable.Subscription subscription,
            OnlineConfiguration onlineConfiguration) {
        if (onlineConfiguration.appConfiguration() == null
                || onlineConfiguration.appConfiguration().socialLoginFlags().facebookLoginEnabled()) {
            updateFacebookSwitch();
        }
    }

    private void updateContactsSwitch() {
        // setChecked does not fire the click listener, so refreshing a switch never writes back to
        // the preferences or reports analytics; the same holds for the other two update methods.
        switchAutoFollowContacts.setChecked(autoFollowPreferences.isAutoFollowContacts());
    }

    private void updateFacebookSwitch() {
        switchAutoFollowFb.setChecked(autoFollowPreferences.isAutoFollow());
    }

    private void updateGoogleSwitch() {
        switchAutoFollowGoogle.setChecked(autoFollowPreferences.isAutoFollowGoogleContacts());
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        // Order matters here: inject before reading presenter, layout before touching bound views,
        // and preferences before any update method.
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();
        setContentView(R.layout.new_settings_auto_follow_activity);
        autoFollowPreferences = presenter.getCurrentUserAccessor();
        // When social login is not allowed, both social rows are hidden and their switches are
        // never refreshed from the preferences.
        if (getLimitationFlags().socialLoginAllowed()) {
            updateFacebookState();
            updateGoogleState();
        } else {
            flAutoFollowFbFriends.setVisibility(View.GONE);
            flAutoFollowGoogle.setVisibility(View.GONE);
        }

        updateContactsVisibility();

        // Both the nearby and the all switch mirror the same FeatureToggle, so they always start
        // in the same state.
        switchAutoFollowNearby.setChecked(SharedContainerHolder.sharedContainer().getInstance(FeatureToggle.class).isEnabled());
        switchAutoFollowAll.setChecked(SharedContainerHolder.sharedContainer().getInstance(FeatureToggle.class).isEnabled());

        final boolean autoFollowExperimentActive = ExperimentsProvider.getInstance()
                .getExperiments().autoFollowRemoteGuests();

        // The experiment picks exactly one of the two rows: when it is active the all row shows,
        // and when it is inactive the nearby row shows.
        flAutoFollowNearby.setVisibility(autoFollowExperimentActive ? View.GONE : View.VISIBLE);
        flAutoFollowAll.setVisibility(autoFollowExperimentActive ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result for request 1013 is handled here; any other request, or 1013
        // without RESULT_OK, goes to the superclass.
        if (requestCode == 1013
                && resultCode == AppCompatActivity.RESULT_OK) {
            SharedContainerHolder.sharedContainer()
                    .getInstance(OnlineConfigurationManager.class).getConfigurationObservable()
                    .single()
                    .subscribe(this::onConfigurationLoaded);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.switch_auto_follow_contacts)
    void onAutoFollowContactsClicked() {
        // The click is delivered after the switch toggles, so isChecked is the value the user just
        // chose.
        if (switchAutoFollowContacts.isChecked()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                autoFollowPreferences.setAutoFollowContacts(true);
            } else {
                // Without the permission the switch is turned back off and the preference is left
                // unchanged; onRequestPermissionsResult turns it on if the user grants access.
                switchAutoFollowContacts.setChecked(false);
                AnalyticsReporter.getInstance()
                        .reportViewShow("permission_phone_contacts", FlowScreen.SETTINGS);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                        1012);
            }
        } else {
            autoFollowPreferences.setAutoFollowContacts(false);
        }

        // This is reported after the branch above, so a click that had to ask for permission
        // reports false.
        AnalyticsReporter.getInstance().reportSettingsAutoFollow(ScreenName.SETTINGS,
                switchAutoFollowContacts.isChecked(), Collections.singletonList(ContactSource.PHONE_CONTACTS));
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1012 is the contacts permission request made in onAutoFollowContactsClicked
        if (requestCode == 1012) {
            // Counts as granted only when exactly one result comes back and it is
            // PERMISSION_GRANTED. An empty array, as from a cancelled request, is treated as a
            // skip and leaves the switch off.
            if ((grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                autoFollowPreferences.setAutoFollowContacts(true);
                switchAutoFollowContacts.setChecked(true);
                AnalyticsReporter.getInstance()
                        .reportViewClose("permission_phone_contacts", Option.some(FlowScreen.SETTINGS),
                                "continue");
            } else {
                AnalyticsReporter.getInstance()
                        .reportViewClose("permission_phone_contacts", Option.some(FlowScreen.SETTINGS), "skip");
            }
        }
    }

    @OnClick(R.id.switch_auto_follow_all)
    void onSwitchAutoFollowAllClicked() {
        // The all and nearby switches write the same FeatureToggle and differ only in the
        // analytics source; initApp shows only one of their rows.
        SharedContainerHolder.sharedContainer()
                .getInstance(FeatureToggle.class).setEnabled(switchAutoFollowAll.isChecked());
        AnalyticsReporter.getInstance()
                .reportSettingsAutoFollow(ScreenName.SETTINGS,
                        switchAutoFollowAll.isChecked(),
                        Collections.singletonList(ContactSource.ALL)
                );
    }

    @OnClick(R.id.switch_auto_follow_nearby)
    void onSwitchAutoFollowNearbyClicked() {
        SharedContainerHolder.sharedContainer()
                .getInstance(FeatureToggle.class).setEnabled(switchAutoFollowNearby.isChecked());
        AnalyticsReporter.getInstance()
                .reportSettingsAutoFollow(ScreenName.SETTINGS,
                        switchAutoFollowNearby.isChecked(),
                        Collections.singletonList(ContactSource.NEARBY)
                );
    }

    @OnClick(R.id.switch_auto_follow_fb)
    void onSwitchFbAutoFollowClicked() {
        // Written straight from the switch state; when Facebook is not linked the switch is
        // disabled, so a tap cannot reach this handler.
        autoFollowPreferences.setAutoFollow(switchAutoFollowFb.isChecked());

        AnalyticsReporter.getInstance().reportSettingsAutoFollow(ScreenName.SETTINGS,
                switchAutoFollowFb.isChecked(), Collections.singletonList(ContactSource.FACEBOOK));
    }

    @OnClick(R.id.switch_auto_follow_google)
    void onSwitchGoogleAutoFollowClicked() {
        // As with Facebook, the value is saved without any permission check, and the switch is
        // disabled while Google is unlinked.
        autoFollowPreferences.setAutoFollowGoogleContacts(switchAutoFollowGoogle.isChecked());

        AnalyticsReporter.getInstance().reportSettingsAutoFollow(ScreenName.SETTINGS,
                switchAutoFollowGoogle.isChecked(), Collections.singletonList(ContactSource.GOOGLE));
    }
}
