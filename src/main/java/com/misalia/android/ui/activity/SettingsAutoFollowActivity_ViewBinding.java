/*
 * Connects the auto-follow settings layout to SettingsAutoFollowActivity. The constructor finds
 * each required view in source and stores it on the activity, casting the five switches to
 * SwitchCompat and the five row frames to FrameLayout. It gives each switch a click listener that
 * calls its handler. The switches are also kept here so unbind can detach those listeners. unbind
 * clears the activity's fields and listeners and then hands over to the base binding.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SettingsAutoFollowActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private SettingsAutoFollowActivity target;

  private View viewSwitchAutoFollowNearby;

  private View viewSwitchAutoFollowAll;

  private View viewSwitchAutoFollowFb;

  private View viewSwitchAutoFollowContacts;

  private View viewSwitchAutoFollowGoogle;

  public SettingsAutoFollowActivity_ViewBinding(SettingsAutoFollowActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both uses: the view is cast for the field and also kept untyped for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.switch_auto_follow_nearby, "field 'switchAutoFollowNearby' and method 'onSwitchAutoFollowNearbyClicked'");
    // castView throws if the view is not a SwitchCompat, naming the field in the message.
    target.switchAutoFollowNearby = Utils.castView(view, R.id.switch_auto_follow_nearby, "field 'switchAutoFollowNearby'", SwitchCompat.class);
    viewSwitchAutoFollowNearby = view;
    // A SwitchCompat toggles before its click listener runs, so each handler reads the new checked
    // state. The debouncing listener drops a second click that arrives before the first is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchAutoFollowNearbyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_auto_follow_all, "field 'switchAutoFollowAll' and method 'onSwitchAutoFollowAllClicked'");
    target.switchAutoFollowAll = Utils.castView(view, R.id.switch_auto_follow_all, "field 'switchAutoFollowAll'", SwitchCompat.class);
    viewSwitchAutoFollowAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchAutoFollowAllClicked();
      }
    });
    // Frames get no listener; findRequiredViewAsType looks them up and checks their type in one
    // step.
    target.flAutoFollowFbFriends = Utils.findRequiredViewAsType(source, R.id.fl_auto_follow_fb_friends, "field 'flAutoFollowFbFriends'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_auto_follow_fb, "field 'switchAutoFollowFb' and method 'onSwitchFbAutoFollowClicked'");
    target.switchAutoFollowFb = Utils.castView(view, R.id.switch_auto_follow_fb, "field 'switchAutoFollowFb'", SwitchCompat.class);
    viewSwitchAutoFollowFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchFbAutoFollowClicked();
      }
    });
    target.flAutoFollowContacts = Utils.findRequiredViewAsType(source, R.id.fl_auto_follow_contacts, "field 'flAutoFollowContacts'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_auto_follow_contacts, "field 'switchAutoFollowContacts' and method 'onAutoFollowContactsClicked'");
    target.switchAutoFollowContacts = Utils.castView(view, R.id.switch_auto_follow_contacts, "field 'switchAutoFollowContacts'", SwitchCompat.class);
    viewSwitchAutoFollowContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoFollowContactsClicked();
      }
    });
    target.flAutoFollowGoogle = Utils.findRequiredViewAsType(source, R.id.fl_auto_follow_google, "field 'flAutoFollowGoogle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_auto_follow_google, "field 'switchAutoFollowGoogle' and method 'onSwitchGoogleAutoFollowClicked'");
    target.switchAutoFollowGoogle = Utils.castView(view, R.id.switch_auto_follow_google, "field 'switchAutoFollowGoogle'", SwitchCompat.class);
    viewSwitchAutoFollowGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchGoogleAutoFollowClicked();
      }
    });
    target.flAutoFollowNearby = Utils.findRequiredViewAsType(source, R.id.fl_auto_follow_nearby, "field 'flAutoFollowNearby'", FrameLayout.class);
    target.flAutoFollowAll = Utils.findRequiredViewAsType(source, R.id.fl_auto_follow_all, "field 'flAutoFollowAll'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsAutoFollowActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAutoFollowNearby = null;
    target.switchAutoFollowAll = null;
    target.flAutoFollowFbFriends = null;
    target.switchAutoFollowFb = null;
    target.flAutoFollowContacts = null;
    target.switchAutoFollowContacts = null;
    target.flAutoFollowGoogle = null;
    target.switchAutoFollowGoogle = null;
    target.flAutoFollowNearby = null;
    target.flAutoFollowAll = null;

    // Listeners are removed because they hold the activity; otherwise a click after unbind would
    // still run a handler.
    viewSwitchAutoFollowNearby.setOnClickListener(null);
    viewSwitchAutoFollowNearby = null;
    viewSwitchAutoFollowAll.setOnClickListener(null);
    viewSwitchAutoFollowAll = null;
    viewSwitchAutoFollowFb.setOnClickListener(null);
    viewSwitchAutoFollowFb = null;
    viewSwitchAutoFollowContacts.setOnClickListener(null);
    viewSwitchAutoFollowContacts = null;
    viewSwitchAutoFollowGoogle.setOnClickListener(null);
    viewSwitchAutoFollowGoogle = null;

    // The base binding is cleared last, the reverse of the constructor.
    super.unbind();
  }
}
