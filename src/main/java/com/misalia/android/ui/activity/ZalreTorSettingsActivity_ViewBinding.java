/*
 * Binds the views of ZalreTorSettingsActivity. The constructor looks up each required view by id,
 * assigns it to the activity's field and wires the three clickable views to their handlers, and
 * unbind reverses all of this. The base binding is set up first in the constructor and torn down
 * last in unbind.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class ZalreTorSettingsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ZalreTorSettingsActivity target;

  /**
   * Kept so unbind can remove the click listeners these three views were given.
   */
  private View partySettingsView;

  private View privatePartyView;

  private View offlineModeView;

  public ZalreTorSettingsActivity_ViewBinding(final ZalreTorSettingsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that message.
    target.switchHotspot = Utils.findRequiredViewAsType(source, R.id.switch_hotspot, "field 'switchHotspot'", SwitchCompat.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textViewHotspotHint = Utils.findRequiredViewAsType(source, R.id.tv_hotspot_hint, "field 'textViewHotspotHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_party_settings, "field 'flPartySettings' and method 'onPartySettingsClicked'");
    target.flPartySettings = Utils.castView(view, R.id.fl_party_settings, "field 'flPartySettings'", FrameLayout.class);
    partySettingsView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPartySettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_private_party, "field 'switchPrivateParty' and method 'onSwitchPrivatePartyClicked'");
    target.switchPrivateParty = Utils.castView(view, R.id.switch_private_party, "field 'switchPrivateParty'", SwitchCompat.class);
    privatePartyView = view;
    // The private and offline switches are bound by click, so only user taps reach their handlers;
    // setChecked from code does not.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchPrivatePartyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_offline_mode, "field 'switchOfflineMode' and method 'onSwitchOfflineModeClicked'");
    target.switchOfflineMode = Utils.castView(view, R.id.switch_offline_mode, "field 'switchOfflineMode'", SwitchCompat.class);
    offlineModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchOfflineModeClicked();
      }
    });
    target.hotspotGroup = Utils.findRequiredViewAsType(source, R.id.hotspot_group, "field 'hotspotGroup'", LinearLayout.class);
    target.offlineGroup = Utils.findRequiredViewAsType(source, R.id.offline_group, "field 'offlineGroup'", LinearLayout.class);
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
  }

  @Override
  public void unbind() {
    ZalreTorSettingsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchHotspot = null;
    target.progressBar = null;
    target.textViewHotspotHint = null;
    target.flPartySettings = null;
    target.switchPrivateParty = null;
    target.switchOfflineMode = null;
    target.hotspotGroup = null;
    target.offlineGroup = null;
    target.tvOffline = null;

    // Listeners are removed so the views no longer reference the activity through the handlers.
    partySettingsView.setOnClickListener(null);
    partySettingsView = null;
    privatePartyView.setOnClickListener(null);
    privatePartyView = null;
    offlineModeView.setOnClickListener(null);
    offlineModeView = null;

    super.unbind();
  }
}
