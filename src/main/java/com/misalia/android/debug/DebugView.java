/*
 * A debug screen view whose click handlers act on app state and open test screens: location, the
 * API host override, account unlinking, paywall and auto-sync screens, a test dialog, an in-app
 * notification and a deliberate crash. DebugView_ViewBinding assigns the widget fields and wires
 * the click methods from outside, which is why they are package-private. While the view is
 * attached, it follows latency offsets on the main thread and shows each new value in tvOffset.
 */
package com.misalia.android.debug;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.common.ViewUtils;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiActivity;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloActivity;
import com.misalia.android.ui.debugevents.DebugEventsActivity;
import com.misalia.android.ui.paywall.PaywallInviteActivity;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.view.AmpMeCancelActionDialog;
import com.misalia.android.ui.view.inappnotification.InAppNotificationController;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.configuration.ConfigurationItem;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Subscription;
import com.parse.ParseUser;

import app.client.main.offset.LatencyOffsets;
import app.client.main.offset.OffsetService;
import app.tracking.FlowScreen;
import app.core.shared.async.Future;
import app.async.Option;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;

public class DebugView extends LinearLayout {

    @BindView(R.id.debug_alt_url)
    Button api_URL_button;

    @BindView(R.id.api_url_edit_text)
    EditText apiURLEditText;

    @BindView(R.id.clear_config_overrides)
    Button clear_config_overrides_button;

    @BindView(R.id.debug_location_latitude)
    EditText locationLatitude;

    @BindView(R.id.debug_location_longitude)
    EditText locationLongitude;

    /**
     * Unlike the bound fields, this field and the other service fields below are not set by the
     * view binding, so they must be assigned before any handler that uses them runs.
     */
    AppSessionState locationHelper;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.connection_status_spinner)
    Spinner connectionStatusSpinner;

    @BindView(R.id.tv_offset)
    TextView tvOffset;

    @BindView(R.id.version_name)
    TextView versionName;

    @BindView(R.id.record_aac_enabled)
    SwitchCompat recordAAC;

    @BindView(R.id.record_mic_enabled)
    SwitchCompat recordMicroPCM;

    @BindView(R.id.profileV2_mode_enabled)
    SwitchCompat profileV2Switch;

    @BindView(R.id.analytics_enabled)
    SwitchCompat enableAnalytics;

    @BindView(R.id.social_party_god_mode_enabled)
    SwitchCompat zalreTorGodMode;

    @BindView(R.id.enable_wifi_discovery_switch)
    SwitchCompat wifiDiscoverySwitch;

    @BindView(R.id.enable_online_discovery_switch)
    SwitchCompat onlineDiscoverySwitch;

    @BindView(R.id.enable_parse_discovery_switch)
    SwitchCompat parseDiscoverySwitch;

    @BindView(R.id.debug_toast_event_switch)
    SwitchCompat debugToastEvent;

    @BindView(R.id.bledisc_enabled)
    SwitchCompat bleDiscoverySwitch;

    @BindView(R.id.nativedisc_enabled)
    SwitchCompat nativeDiscoverySwitch;

    @BindView(R.id.offset_and_rssi_info_enabled)
    SwitchCompat offsetInfoSwitch;

    @BindView(R.id.show_rssi)
    SwitchCompat showRssi;

    @BindView(R.id.api_health_canary_status)
    SwitchCompat enableApiCanary;

    @BindView(R.id.parse_canary_status)
    SwitchCompat enableParseCanary;

    @BindView(R.id.tv_api_version)
    TextView tvApiVersion;

    @BindView(R.id.endpoint_spinner)
    Spinner endpointSpinner;

    InputMethodManager inputMethodManager;

    PaywallLauncher paywallLauncher;

    OffsetService offsetProvider;
    private AmpMeCancelActionDialog cancelDialog;

    /**
     * Wraps the subscription made on attach; it is empty when subscribe returned null, and then
     * detach has nothing to cancel.
     */
    private Option<Subscription> offsetSubscription;

    private Activity activity;

    protected DebugView() {
        super(null);
    }

    /**
     * The subscriber callback ignores the subscription handle and only displays the offsets.
     */
    private void onOffsetChanged(Subscription subscription,
            LatencyOffsets offsets) {
        setupOffset(offsets);
    }

    private void setupOffset(LatencyOffsets offset) {
        tvOffset.setText(offset.describe());
    }

    /**
     * Empties both inputs and calls logout on the session state, then hides the keyboard and
     * refreshes the context so the cleared state shows.
     */
    @OnClick(R.id.debug_location_clear)
    void clearLocation() {
        locationLatitude.setText("");
        locationLongitude.setText("");
        locationHelper.logout();
        Toast.makeText(getContext(), "Location cleared", Toast.LENGTH_LONG)
                .show();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        ViewUtils.refresh(getContext());
    }

    @OnClick(R.id.crash_button)
    void crashApp() {
        // Throws on purpose from the click handler; nothing on the click path catches it, so the
        // exception leaves the click dispatch.
        throw new RuntimeException("Oh no, the app crashed!");
    }

    /**
     * Turns Parse's background unlink task into a Future and reacts through its listener: on
     * failure a short toast names the account type, and on success the context is refreshed.
     */
    void unlinkAccount(String accountType) {
        TaskConverter.voidTaskToPromise(ParseUser.getCurrentUser()
                .unlinkFromInBackground(accountType))
                .addListener(new Future.Listener<Unit>() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(getContext(),
                                "Shit happened while disconnecting from "
                                        + accountType,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Unit aVoid) {
                        ViewUtils.refresh(getContext());
                    }
                });
    }

    // <editor-fold desc="Paywall shortcuts">
    @OnClick(R.id.debug_paywall_button)
    void launchInvitePaywall() {
        // The three paywall shortcuts differ only in launcher and entry screen; this one opens the
        // invite paywall as if it came from the splash screen.
        PaywallInviteActivity.createBuilder(FlowScreen.SPLASH_SCREEN).start();
    }

    @OnClick(R.id.debug_pro_paywall_button)
    void launchPaywall() {
        // Uses the same launcher as the end-session button, but the entry is tagged as coming from
        // settings.
        paywallLauncher.createPaywallFragment(FlowScreen.SETTINGS).start();
    }

    @OnClick(R.id.debug_end_session_paywall_button)
    void launchSimplifiedPaywall() {
        paywallLauncher.createPaywallFragment(FlowScreen.SPLASH_SCREEN).start();
    }
    // </editor-fold>

    @OnClick(R.id.debug_alt_url)
    void onApiURLButtonClicked() {

        // Empty text clears the apiHost override and any other text becomes the override, so
        // typing nothing reverts to the value without an override.
        String url = apiURLEditText.getText().toString();
        Toast.makeText(getContext(), "Will set the URL to: " + url,
                Toast.LENGTH_SHORT).show();
        locationHelper.setCountryCode(url);
        // Looked up as a String item in the online configuration editor; calling get requires an
        // apiHost item to exist there.
        ConfigurationItem apiUrlOverride =
                OnlineConfigurationManager
                        .getInstance()
                        .getConfigurationEditor()
                        .getItem("apiHost", String.class).get();

        if (TextUtils.isNullOrEmpty(url)) {
            apiUrlOverride.clearOverride();
            Toast.makeText(getContext(), "Cleared API URL.",
                    Toast.LENGTH_SHORT).show();
        } else {
            apiUrlOverride.setOverrideValue(url);
            Toast.makeText(getContext(), "URL updated to: " + url,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Offsets are observed on the main thread because the handler writes to tvOffset, and
        // Android views may be changed only from that thread.
        offsetSubscription = Option.ofNullable(offsetProvider
                .offsetObservable()
                .observeOn(MainThreadDispatcher.create())
                .subscribe((Subscription s, LatencyOffsets o)
                        -> this.onOffsetChanged(s, o)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the subscription made on attach so the provider stops calling into a detached
        // view.
        offsetSubscription.ifPresent(Subscription::cancel);
    }

    @OnClick(R.id.debug_location_set)
    void onLocationClicked() {
        // Both fields must be non-empty: a latitude of "40.7" with an empty longitude takes the
        // else branch, which reports the problem and also clears the location through logout.
        String latString = locationLatitude.getText().toString();
        String lngString = locationLongitude.getText().toString();

        if (!TextUtils.isNullOrEmpty(latString)
                && !TextUtils.isNullOrEmpty(lngString)) {
            Toast.makeText(getContext(), "Location set to: [latitude="
                    + latString + ", longitude=" + lngString + "]",
                    Toast.LENGTH_LONG).show();
            // Text that is not a number makes Double.valueOf throw; the user is told instead.
            try {
                locationHelper.updateLocation(Double.valueOf(latString),
                        Double.valueOf(lngString));
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(),
                        "Latitude and longitude must be numbers",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(),
                    "Unable to set location, need latitude and longitude",
                    Toast.LENGTH_LONG).show();
            locationHelper.logout();
            Toast.makeText(getContext(), "Location cleared",
                    Toast.LENGTH_SHORT).show();
        }

        // Runs after either branch, so the keyboard is hidden and the context refreshed whether or
        // not a location was set.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        ViewUtils.refresh(getContext());
    }

    @OnClick(R.id.logo)
    void showPopup() {
        // Casts the context to StartedStateActivity, so this view must be hosted by one, or the
        // cast throws ClassCastException.
        OverlayDialog.Builder builder =
                new OverlayDialog.Builder((StartedStateActivity) getContext(),
                        "cant_connect_hotspot");
        builder.neutralTextRes(R.string.dialog_connection_tap_ok);
        builder.withDefaultLayout();
        builder.icon(R.drawable.dialog_hotspot_icon);
        builder.text("Take five minutes to answer a special surve"
                + "y to help us make Tunebox much better for you!");
        builder.title("This dialog won't dismiss after clicking on one "
                + "of the buttons");
        builder.withDefaultButtons();
        builder.doNotAskAgainText();
        // With auto-dismiss turned off, the dialog stays open after a button tap, as its title
        // text says.
        builder.autoDismissOnButtonClick(false);
        builder.build()
                .canShow();
    }

    @OnClick(R.id.debug_new_notification)
    void popInApp() {
        InAppNotificationController.Builder builder =
                new InAppNotificationController.Builder(getContext(),
                        "testing", "TestCode");
        // The notification expires 5000 ms, or five seconds, out; getContext must be an Activity,
        // or the cast below throws.
        builder.expiresInMs(5000);
        builder.message("QA");
        InAppNotificationController notification = builder.build();
        // Shown in the activity that hosts this view.
        notification.show((Activity) getContext());
    }

    @OnClick(R.id.cancel_action_dialog)
    void showCancelDialog() {
        cancelDialog.show();
    }

    @OnClick(R.id.events_list)
    void showEvents() {
        DebugEventsActivity.getLogger().start();
    }

    @OnClick(R.id.debug_auto_sync_btn)
    void startAutoSync() {
        // The solo and multi auto-sync buttons open separate activities, each through its class's
        // own static starter.
        AutoSyncSoloActivity.createAnalyticsLogger().start();
    }

    @OnClick(R.id.debug_auto_sync_multi_btn)
    void startMultiAutoSync() {
        AutoSyncMultiActivity.classScopeFor().start();
    }

    @OnClick(R.id.debug_unlink_fb)
    void unlinkFb() {
        // The account type strings "facebook" and "google" are passed unchanged to Parse's unlink
        // call.
        unlinkAccount("facebook");
    }

    @OnClick(R.id.debug_unlink_google)
    void unlinkGoogle() {
        unlinkAccount("google");
    }
}
