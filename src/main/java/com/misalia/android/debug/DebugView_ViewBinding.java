/*
 * Connects a DebugView to its inflated layout. The constructor looks up each required view by id,
 * stores it in the view's fields and attaches debounced click listeners that call the view's
 * handler methods. Each clicked view is also kept in a field of this class, so unbind can later
 * null the view's fields, remove every listener and drop the target. The constructor runs once per
 * target, and unbind runs once after it; a second unbind throws.
 */
package com.misalia.android.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class DebugView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private DebugView target;

  /**
   * Each view field below holds one clicked view and is kept only so unbind can detach its
   * listener; there are fifteen, one per click handler.
   */
  private View view2131296351;

  private View view2131296818;

  private View view2131297089;

  private View view2131296933;

  private View view2131296485;

  private View view2131297467;

  private View view2131296530;

  private View view2131297468;

  private View view2131297254;

  private View view2131297255;

  private View view2131296866;

  private View view2131296867;

  private View view2131296865;

  private View view2131297226;

  private View view2131297225;

  /**
   * Butter Knife's lookups throw IllegalStateException when an id is absent from source or the
   * view has the wrong class, and the quoted description names the field or method in that
   * message.
   */
  public DebugView_ViewBinding(final DebugView target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, before it is copied into its own field.
    View view;
    // These twenty widgets are only assigned and get no click listener; unbind later nulls the
    // same twenty.
    target.endpointSpinner = Utils.findRequiredViewAsType(source, R.id.endpoint_spinner, "field 'endpointSpinner'", Spinner.class);
    target.connectionStatusSpinner = Utils.findRequiredViewAsType(source, R.id.connection_status_spinner, "field 'connectionStatusSpinner'", Spinner.class);
    target.tvOffset = Utils.findRequiredViewAsType(source, R.id.tv_offset, "field 'tvOffset'", TextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    target.recordAAC = Utils.findRequiredViewAsType(source, R.id.record_aac_enabled, "field 'recordAAC'", SwitchCompat.class);
    target.recordMicroPCM = Utils.findRequiredViewAsType(source, R.id.record_mic_enabled, "field 'recordMicroPCM'", SwitchCompat.class);
    target.profileV2Switch = Utils.findRequiredViewAsType(source, R.id.profileV2_mode_enabled, "field 'profileV2Switch'", SwitchCompat.class);
    target.enableAnalytics = Utils.findRequiredViewAsType(source, R.id.analytics_enabled, "field 'enableAnalytics'", SwitchCompat.class);
    target.zalreTorGodMode = Utils.findRequiredViewAsType(source, R.id.social_party_god_mode_enabled, "field 'zalreTorGodMode'", SwitchCompat.class);
    target.wifiDiscoverySwitch = Utils.findRequiredViewAsType(source, R.id.enable_wifi_discovery_switch, "field 'wifiDiscoverySwitch'", SwitchCompat.class);
    target.onlineDiscoverySwitch = Utils.findRequiredViewAsType(source, R.id.enable_online_discovery_switch, "field 'onlineDiscoverySwitch'", SwitchCompat.class);
    target.parseDiscoverySwitch = Utils.findRequiredViewAsType(source, R.id.enable_parse_discovery_switch, "field 'parseDiscoverySwitch'", SwitchCompat.class);
    target.debugToastEvent = Utils.findRequiredViewAsType(source, R.id.debug_toast_event_switch, "field 'debugToastEvent'", SwitchCompat.class);
    target.bleDiscoverySwitch = Utils.findRequiredViewAsType(source, R.id.bledisc_enabled, "field 'bleDiscoverySwitch'", SwitchCompat.class);
    target.nativeDiscoverySwitch = Utils.findRequiredViewAsType(source, R.id.nativedisc_enabled, "field 'nativeDiscoverySwitch'", SwitchCompat.class);
    target.offsetInfoSwitch = Utils.findRequiredViewAsType(source, R.id.offset_and_rssi_info_enabled, "field 'offsetInfoSwitch'", SwitchCompat.class);
    target.showRssi = Utils.findRequiredViewAsType(source, R.id.show_rssi, "field 'showRssi'", SwitchCompat.class);
    target.enableApiCanary = Utils.findRequiredViewAsType(source, R.id.api_health_canary_status, "field 'enableApiCanary'", SwitchCompat.class);
    target.enableParseCanary = Utils.findRequiredViewAsType(source, R.id.parse_canary_status, "field 'enableParseCanary'", SwitchCompat.class);
    target.tvApiVersion = Utils.findRequiredViewAsType(source, R.id.tv_api_version, "field 'tvApiVersion'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast, so the field and the listener share one lookup.
    view = Utils.findRequiredView(source, R.id.debug_alt_url, "field 'api_URL_button' and method 'onApiURLButtonClicked'");
    target.api_URL_button = Utils.castView(view, R.id.debug_alt_url, "field 'api_URL_button'", Button.class);
    view2131296351 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's re-enable
    // has run on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApiURLButtonClicked();
      }
    });
    // A view used only as a field gets no listener, so this class keeps no view field for it.
    target.clear_config_overrides_button = Utils.findRequiredViewAsType(source, R.id.clear_config_overrides, "field 'clear_config_overrides_button'", Button.class);
    target.apiURLEditText = Utils.findRequiredViewAsType(source, R.id.api_url_edit_text, "field 'apiURLEditText'", EditText.class);
    target.locationLatitude = Utils.findRequiredViewAsType(source, R.id.debug_location_latitude, "field 'locationLatitude'", EditText.class);
    target.locationLongitude = Utils.findRequiredViewAsType(source, R.id.debug_location_longitude, "field 'locationLongitude'", EditText.class);
    // The logo is the other view that serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'showPopup'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    // From here on, each view is only a click target: nothing is assigned on the target, and only
    // the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.debug_new_notification, "method 'popInApp'");
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popInApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_location_set, "method 'onLocationClicked'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_location_clear, "method 'clearLocation'");
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearLocation();
      }
    });
    // Both unlink buttons end in DebugView.unlinkAccount and differ only in the account type
    // string they pass.
    view = Utils.findRequiredView(source, R.id.debug_unlink_fb, "method 'unlinkFb'");
    view2131297467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlinkFb();
      }
    });
    // The crash handler throws inside doClick, and the debouncing wrapper does not catch the
    // exception.
    view = Utils.findRequiredView(source, R.id.crash_button, "method 'crashApp'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crashApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_unlink_google, "method 'unlinkGoogle'");
    view2131297468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlinkGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_auto_sync_btn, "method 'startAutoSync'");
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAutoSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_auto_sync_multi_btn, "method 'startMultiAutoSync'");
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMultiAutoSync();
      }
    });
    // The paywall buttons are wired in the order pro, end-session, invite; since each listener
    // goes on a different view, this order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.debug_pro_paywall_button, "method 'launchPaywall'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPaywall();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_end_session_paywall_button, "method 'launchSimplifiedPaywall'");
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchSimplifiedPaywall();
      }
    });
    // launchInvitePaywall is the only paywall shortcut that does not go through DebugView's
    // paywallLauncher.
    view = Utils.findRequiredView(source, R.id.debug_paywall_button, "method 'launchInvitePaywall'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchInvitePaywall();
      }
    });
    // The event list and cancel dialog are the last click targets; showCancelDialog relies on
    // DebugView's cancelDialog having been set.
    view = Utils.findRequiredView(source, R.id.events_list, "method 'showEvents'");
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEvents();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_action_dialog, "method 'showCancelDialog'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCancelDialog();
      }
    });
  }

  /**
   * Clears state in a fixed order: first the target reference, then the view's bound fields, then
   * the listeners.
   */
  @Override
  public void unbind() {
    DebugView target = this.target;
    // A second call finds target null and throws, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the view's references to the layout widgets, and any DebugView
    // code that touches them afterwards meets null.
    target.endpointSpinner = null;
    target.connectionStatusSpinner = null;
    target.tvOffset = null;
    target.versionName = null;
    target.recordAAC = null;
    target.recordMicroPCM = null;
    target.profileV2Switch = null;
    target.enableAnalytics = null;
    target.zalreTorGodMode = null;
    target.wifiDiscoverySwitch = null;
    target.onlineDiscoverySwitch = null;
    target.parseDiscoverySwitch = null;
    target.debugToastEvent = null;
    target.bleDiscoverySwitch = null;
    target.nativeDiscoverySwitch = null;
    target.offsetInfoSwitch = null;
    target.showRssi = null;
    target.enableApiCanary = null;
    target.enableParseCanary = null;
    target.tvApiVersion = null;
    target.api_URL_button = null;
    target.clear_config_overrides_button = null;
    target.apiURLEditText = null;
    target.locationLatitude = null;
    target.locationLongitude = null;
    target.logo = null;

    // Each listener is an anonymous class holding target, so removing it stops the widgets from
    // keeping the DebugView reachable; each view field is then nulled as well.
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131297467.setOnClickListener(null);
    view2131297467 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131297468.setOnClickListener(null);
    view2131297468 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    // This last pair handles the cancel-dialog button, and after it none of the fifteen views has
    // a listener.
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
