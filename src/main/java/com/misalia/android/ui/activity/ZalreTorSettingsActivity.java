/*
 * Party settings screen with three switches: a personal hotspot, a private-party flag and an
 * offline mode, the last two kept in the current PartySession's metadata. Turning the hotspot on
 * may first open the write-settings screen, then fetches a party name and starts the hotspot.
 * Making a party public walks the user through location permission and location services, with
 * each screen's result coming back through onActivityResult or onRequestPermissionsResult into
 * ensureLocationEnabled until both are on or the user declines. Refused or cancelled changes are
 * undone by re-reading the switches from the metadata.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.hotspot.HotspotInfo;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsActivity;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.dralanor.scratch.logging.Logger;

import app.platform.PreferencesStore;
import app.social.party.PartySession;
import app.analytics.AnalyticsReporter;
import app.tracking.PromoFormat;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;

public class ZalreTorSettingsActivity extends BaseToolbarActivity {

    private static final String OFFLINE_MODE_DIALOG_TAG = "confirm_offline_mode";

    /**
     * Request code for the runtime location permission; onRequestPermissionsResult handles only
     * this one.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

    private static final String TAG = "ZalreTorSettingsActivity";
    private static final String HOTSPOT_ERROR_DIALOG_TAG = "cant_create_hotspot";
    /**
     * Request codes for the write-settings screen, the app details page opened for location, and
     * the system location settings; each has its own branch in onActivityResult.
     */
    private static final int ANDROID_SETTINGS_INTENT_RESULT = 77;
    private static final int RC_LOCATION_SETTINGS = 1002;
    private static final int RC_LOCATION_SISTEM_SETTINGS = 1003;

    /**
     * Filled by the inject call in initApp, which runs before any of them is used.
     */
    @Inject HotspotController hotspotManager;
    @Inject ParseUserProvider partyStore;
    @Inject PreferencesStore partyLocator;
    /**
     * The code treats isConnected() as the location-permission check and isRunning() as the
     * location-services check.
     */
    @Inject
    NetworkConnection locationPermissionHelper;

    @BindView(R.id.switch_hotspot) SwitchCompat switchHotspot;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.tv_hotspot_hint) TextView textViewHotspotHint;
    @BindView(R.id.fl_party_settings) FrameLayout flPartySettings;
    @BindView(R.id.switch_private_party) SwitchCompat switchPrivateParty;
    @BindView(R.id.switch_offline_mode) SwitchCompat switchOfflineMode;
    @BindView(R.id.hotspot_group) LinearLayout hotspotGroup;
    @BindView(R.id.offline_group) LinearLayout offlineGroup;
    @BindView(R.id.tv_offline) TextView tvOffline;


    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);

        setContentView(R.layout.activity_social_party_settings);
        enterImmersiveMode();

        // The initial state is applied before the listener is attached, so the setChecked inside
        // updateHotspotState does not start or stop a hotspot.
        if (this.getLimitationFlags().supportHotspot()) {
            hotspotGroup.setVisibility(View.VISIBLE);
            textViewHotspotHint.setVisibility(View.VISIBLE);
            updateHotspotState(this.hotspotManager.currentHotspot(), true);
            this.switchHotspot.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    if ( isChecked ) {
                        enableHotspot();
                    } else {
                        disableHotspot();
                    }
                    // Reported for every change, including setChecked calls made from code while
                    // the listener is attached.
                    AnalyticsReporter.getInstance().reportPartySettingsPersonalHotspot(isChecked);
                }
            });
        } else {
            hotspotGroup.setVisibility(View.GONE);
            textViewHotspotHint.setVisibility(View.GONE);
        }
        if (this.getLimitationFlags().offlineAllowed()) {
            offlineGroup.setVisibility(View.VISIBLE);
            tvOffline.setVisibility(View.VISIBLE);
        } else {
            offlineGroup.setVisibility(View.GONE);
            tvOffline.setVisibility(View.GONE);
        }
        // The private and offline switches use click handlers rather than checked-change
        // listeners, so setting them from code never calls back into the toggle logic.
        updatePrivatePartySwitch();
        updateOfflineSwitch();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == ANDROID_SETTINGS_INTENT_RESULT) {
            // Returning from the write-settings screen: the hotspot start is retried if access was
            // granted, otherwise the switch is reset to off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                enableHotspot();
            } else {
                updateHotspotState(Option.<HotspotInfo>none(), true);
            }
        } else if(RC_LOCATION_SETTINGS == requestCode){
            // Returning from the app settings page: the chain continues if the permission is now
            // there, otherwise resolvePrivatePartyState undoes the switch.
            AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(this.locationPermissionHelper.isConnected());
            if(this.locationPermissionHelper.isConnected()){
                this.ensureLocationEnabled();
            }else {
                this.resolvePrivatePartyState();
            }
        } else if (RC_LOCATION_SISTEM_SETTINGS == requestCode) {
            // Returning from the system location settings, the chain continues only if location
            // services are now on.
            if (this.locationPermissionHelper.isRunning()) {
                this.ensureLocationEnabled();
            } else {
                this.resolvePrivatePartyState();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.fl_party_settings)
    void onPartySettingsClicked() {
        // Opens the party permissions screen; no result is expected back.
        PartyPermissionsActivity.newLauncher(this).start();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(this.locationPermissionHelper.isConnected());
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ensureLocationEnabled();
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    // The shouldShowRequestPermissionRationale value is passed to
                    // user.setAnalyticsEnabled. resolvePrivatePartyState then puts the switch
                    // back, because the permission is still missing.
                    this.user.setAnalyticsEnabled(showRationale);
                    this.resolvePrivatePartyState();
                }
                break;
        }
    }

    @OnClick(R.id.switch_offline_mode)
    void onSwitchOfflineModeClicked() {
        // isChecked already holds the toggled value when the click handler runs.
        onOfflineModeToggled(this.switchOfflineMode.isChecked());
    }

    @OnClick(R.id.switch_private_party)
    void onSwitchPrivatePartyClicked() {
        onPrivatePartyToggled(this.switchPrivateParty.isChecked());
    }

    private void onPrivatePartyToggled(boolean isChecked) {
        // Turning a party public needs location permission and location services
        if (isChecked || this.locationPermissionHelper.isConnected() && this.locationPermissionHelper.isRunning()) {
            final PartySession player = partyController.getPlayer();
            if (player != null) {
                player.getMetadata().setPartyPrivate(isChecked);
            }
        } else {
            AnalyticsReporter.getInstance().reportPromptShowLocationPermission(PromoFormat.PRIVATE_PARTY_SETTING);
            this.ensureLocationEnabled();
        }
        // Reports the value the user asked for, even when the change is deferred.
        AnalyticsReporter.getInstance().reportPartySettingsPrivateParty(isChecked);
    }

    private void ensureLocationEnabled() {
        if(this.locationPermissionHelper.isConnected()){
            user.setAnalyticsEnabled(true);
        }
        if(!this.locationPermissionHelper.isConnected()) {
            // Without the permission, the runtime prompt is used once user.isTutorialShown() is
            // true; otherwise the app settings page opens, and its result arrives as
            // RC_LOCATION_SETTINGS.
            if(user.isTutorialShown()){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            } else {
                DeviceUtils2.openAppSettings(this, RC_LOCATION_SETTINGS);
            }
        } else if (!this.locationPermissionHelper.isRunning()){
            // The permission is granted but location services are off, so the system location
            // settings open and report back as RC_LOCATION_SISTEM_SETTINGS.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            Navigator.newIntentLauncher(this, intent).startForResult(RC_LOCATION_SISTEM_SETTINGS);
        } else {
            // Both prerequisites hold, so the deferred public change can be applied.
            user.setAnalyticsEnabled(true);
            resolvePrivatePartyState();
        }
    }

    private void onOfflineModeToggled(boolean isChecked) {
        final PartySession player = partyController.getPlayer();
        // Example: with 2 pending items, turning offline mode on asks for confirmation first; with
        // 1 or 0 items, or when turning it off, the mode changes at once.
        if (isChecked && player != null && player.getParticipants().getPendingItemCount() > 1) {
            final OverlayDialog.Builder builder = new OverlayDialog.Builder(this, OFFLINE_MODE_DIALOG_TAG);
            builder.titleRes(R.string.offline_tips_enable_dialog_title);
            builder.textRes(R.string.offline_tips_enable_dialog_message);
            builder.headerColors(R.color.orange_medium_dark, R.color.white);
            builder.positiveTextRes(R.string.enable);
            builder.negativeTextRes(R.string.cancel);
            builder.positiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOfflineConfirmed(v);
                }
            });
            builder.negativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOfflineDialogCancelled(v);
                }
            });
            final OverlayDialog dialog = builder.build();
            // Cancel and close both re-read the switch from the metadata, so it returns to off
            // unless setOfflineMode(true) has already run.
            dialog.addCloseCallback(value -> onOfflineDialogDismissed(value));
            dialog.canShow();
        } else {
            setOfflineMode(isChecked);
        }
    }

    private void onOfflineConfirmed(View v) {
        setOfflineMode(true);
    }

    private void onOfflineDialogCancelled(View v) {
        // The switch already shows on after the tap, so cancelling re-reads the metadata, which is
        // still off.
        updateOfflineSwitch();
    }

    private void onOfflineDialogDismissed(OverlayDialog value) {
        updateOfflineSwitch();
    }

    private boolean requestWriteSettingsIfNeeded() {
        // Returns true when it opened the write-settings screen, which tells enableHotspot to stop
        // and wait for onActivityResult. It returns false before API 23, when the permission is
        // already held, or when the screen is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this) && isWriteSettingsAvailable()) {
            final ActivityLauncher launcher = Navigator.newActionLauncher(this, Settings.ACTION_MANAGE_WRITE_SETTINGS);
            launcher.setData(Uri.parse("package:" + getPackageName()));
            launcher.startForResult(ANDROID_SETTINGS_INTENT_RESULT);
            return true;
        }
        return false;
    }

    @TargetApi(23)
    private boolean isWriteSettingsAvailable() {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // resolveActivity gives null when no installed activity handles the action.
        return intent.resolveActivity(AmpApplication.getContext().getPackageManager()) != null;
    }

    private void setLoading(boolean loading) {
        this.switchHotspot.setEnabled(!loading);
        this.flPartySettings.setEnabled(!loading);
        // While loading, the progress bar takes the hint's place, and the hotspot switch and the
        // settings panel cannot be used.
        this.progressBar.setVisibility( loading ? View.VISIBLE : View.GONE );
        this.textViewHotspotHint.setVisibility( loading ? View.GONE : View.VISIBLE );
    }

    private void updateHotspotState(final Option<HotspotInfo> hotspotInfo, final boolean setCheckedIfEmpty) {
        // setCheckedIfEmpty also governs the non-empty branch, where it checks the switch. Once
        // the listener is attached, a setChecked that changes the value re-enters enableHotspot or
        // disableHotspot.
        if ( hotspotInfo.isEmpty() ) {
            if ( !isHotspotSupported() ) {
                this.switchHotspot.setEnabled(false);
                this.textViewHotspotHint.setText(R.string.hotspot_not_supported);
            } else {
                this.switchHotspot.setEnabled(true);
                if ( getLimitationFlags().supportHotspot() ) {
                    this.textViewHotspotHint.setText(R.string.social_party_settings_hotspot_hint);
                } else {
                    this.textViewHotspotHint.setText(R.string.social_party_settings_disabled_hotspots_hint);
                }
            }
            if ( setCheckedIfEmpty ) {
                this.switchHotspot.setChecked(false);
            }
        } else {
            // The hint shows the SSID and password formatted into hotspot_friendly_name.
            final String hotspotName = this.getResources().getString(R.string.hotspot_friendly_name, hotspotInfo.get().getSsid(), hotspotInfo.get().getPassword());
            this.textViewHotspotHint.setText(hotspotName);
            if ( setCheckedIfEmpty ) {
                this.switchHotspot.setChecked(true);
            }
        }
    }

    // Not supported from Oreo on, nor when the write-settings screen is missing
    private boolean isHotspotSupported() {
        // Example: on API 21 the write-settings check is skipped, and only the Oreo check decides.
        boolean supportedOreo = !DeviceUtils2.isOreoOrLater();
        boolean canWriteAvailable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWriteAvailable = isWriteSettingsAvailable();
        }
        return supportedOreo && canWriteAvailable;
    }

    private void showHotspotError() {
        // Resets the hint and turns the switch off; if the switch was on, the listener calls
        // disableHotspot.
        this.updateHotspotState(Option.<HotspotInfo>none(), true);
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(this, HOTSPOT_ERROR_DIALOG_TAG);
        builder.neutralTextRes(R.string.ok);
        builder.withDefaultLayout();
        builder.headerColors(
                R.color.red_medium_dark,
                R.color.white);
        builder.textRes(R.string.cant_create_hotspot_error);
        builder.titleRes(R.string.cant_create_hotspot_title);
        builder.build().canShow();
    }

    private void showHotspotInfo(final HotspotInfo hotspotInfo) {
        // Passes false, so the switch, already on from the user's tap, is not touched.
        this.updateHotspotState(Option.some(hotspotInfo), false);
    }

    private void enableHotspot() {
        if (requestWriteSettingsIfNeeded()) {
            return;
        }
        setLoading(true);
        AnalyticsReporter.getInstance().reportHotspotCreateClick();
        // fetchPartyName only ever succeeds, falling back to the device name, so no failure path
        // is needed here.
        fetchPartyName().addSuccessListener(name -> startHotspot(name));
    }

    private void disableHotspot() {
        setLoading(true);
        // Success and failure end the same way: loading stops, and the hint returns to the
        // no-hotspot text without the switch being touched.
        this.subscriptions.add(hotspotManager.stopHotspot().addListener(new Future.Listener<Unit>() {
            @Override
            public void onFailure(Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDisableFailed();
                    }
                });
            }

            @Override
            public void onSuccess(Unit nothing) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDisableSucceeded();
                    }
                });
            }

            private void onDisableFailed() {
                setLoading(false);
                updateHotspotState(Option.<HotspotInfo>none(), false);
            }

            private void onDisableSucceeded() {
                setLoading(false);
                updateHotspotState(Option.<HotspotInfo>none(), false);
            }
        }));
    }

    private void startHotspot(String party) {
        // Added to the base class's subscriptions along with the other futures; results move to
        // the UI thread before any view changes.
        this.subscriptions.add(hotspotManager.startHotspot(party).addListener(new Future.Listener<HotspotInfo>() {
            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHotspotStartError(e);
                    }
                });
            }

            @Override
            public void onSuccess(HotspotInfo hotspotInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHotspotStarted(hotspotInfo);
                    }
                });
            }

            private void showHotspotStartError(Exception e) {
                // Failure reports the exception, clears loading and shows the error dialog, which
                // also turns the switch off.
                AnalyticsReporter.getInstance().reportHotspotCreateResult(Option.some(e));
                setLoading(false);
                showHotspotError();
                Logger.error(TAG, "Error when getFriendlyHotspotNameBase", e);
            }

            private void showHotspotStarted(HotspotInfo hotspotInfo) {
                AnalyticsReporter.getInstance().reportHotspotCreateResult(Option.<Exception>none());
                setLoading(false);
                showHotspotInfo(hotspotInfo);
            }
        }));
    }

    private void setOfflineMode(boolean offline) {
        PartySession player = partyController.getPlayer();
        if (player != null) {
            player.getMetadata().setOfflineMode(offline);
            // The private switch depends on offline mode, so it is refreshed here; analytics is
            // reported even when there is no session.
            updatePrivatePartySwitch();
        }
        AnalyticsReporter.getInstance().reportPartySettingsOfflineMode(offline);
    }

    // Falls back to the default name when the profile cannot be loaded
    private Future<String> fetchPartyName() {
        // The returned future is completed by the profile listener. It gets the display name if
        // the profile has one, else the device name from PreferencesStore, and the device name on
        // any failure.
        final FutureImpl<String> result = new FutureImpl<>();
        Future<UserProfile> future = partyStore.getProfileTask();
        subscriptions.add(future.addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onFailure(Exception exception) {
                result.succeed(partyLocator.getDeviceName());
            }

            @Override
            public void onSuccess(UserProfile profile) {
                result.succeed(profile.getDisplayName().orElse(partyLocator.getDeviceName()));
            }
        }));
        return result;
    }

    private void updateOfflineSwitch() {
        PartySession player = partyController.getPlayer();
        // No session means nothing to change, so the switch is shown off and disabled.
        if ( player == null ) {
            this.switchOfflineMode.setEnabled(false);
            this.switchOfflineMode.setChecked(false);
        } else {
            this.switchOfflineMode.setEnabled(true);
            this.switchOfflineMode.setChecked(player.getMetadata().isOfflineMode());
        }
    }

    private void updatePrivatePartySwitch() {
        PartySession player = partyController.getPlayer();
        if (player == null) {
            this.switchPrivateParty.setEnabled(false);
            this.switchPrivateParty.setChecked(false);
        } else if (player.getMetadata().isOfflineMode()) {
            this.switchPrivateParty.setChecked(true);
            this.switchPrivateParty.setEnabled(false);
        } else {
            this.switchPrivateParty.setChecked(player.getMetadata().isPartyPrivate());
            this.switchPrivateParty.setEnabled(true);
        }
    }

    private void resolvePrivatePartyState(){
        // Keeps the metadata as is and re-reads the switch when the user chose private or a
        // prerequisite is still missing. Only an unchecked switch with both checks passing starts
        // the helper and makes the party public.
        if(this.switchPrivateParty.isChecked() || !this.locationPermissionHelper.isConnected() || !this.locationPermissionHelper.isRunning()) {
            updatePrivatePartySwitch();
        } else {
            this.locationPermissionHelper.start();
            PartySession player = partyController.getPlayer();
            if (player != null) {
                player.getMetadata().setPartyPrivate(false);
            }
        }
    }
}
