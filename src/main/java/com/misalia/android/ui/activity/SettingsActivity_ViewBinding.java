/*
 * Connects the settings screen's layout to SettingsActivity: the constructor looks up each
 * required view by id inside the inflated source, stores some of them in the activity's fields,
 * and attaches click listeners that call the activity's handlers. unbind later reverses all of
 * that. Each view that gets a listener is also kept in a private field of this binding, because
 * unbind needs those views to detach the listeners after the activity's own fields are cleared.
 * The base binding is set up first and torn down last, around this class's own work.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SettingsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect a second call.
   */
  private SettingsActivity target;

  /**
   * Views kept only so unbind can remove their click listeners; each one is paired with one
   * handler on the target.
   */
  private View viewPushNotifications;

  private View viewLinkedAccounts;

  private View viewFindFriends;

  private View viewAutoFollow;

  private View viewInviteFriends;

  private View viewChangeName;

  private View viewLegal;

  private View viewLikeFacebook;

  private View viewFaq;

  private View viewRate;

  private View viewFollowTwitter;

  private View viewSubscribe;

  private View viewManageAccount;

  private View viewReportBug;

  private View viewReportSecurity;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    // The base binding runs first, so views declared for BaseToolbarActivity are bound before this
    // class's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.settings_push_notifications_holder, "field 'settingsPushNotifications' and method 'onPushNotificationsClick'");
    // This view is both a field on the activity and a click target, so it is assigned to the
    // target and also saved for unbind.
    target.settingsPushNotifications = view;
    viewPushNotifications = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // finished with an earlier one, so a fast double tap calls the handler once. The listener
    // captures the constructor parameter, not the field, so it keeps reaching the activity until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushNotificationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_linked_accounts, "field 'linkedAccounts' and method 'onLinkedAccounts'");
    target.linkedAccounts = view;
    viewLinkedAccounts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkedAccounts();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_find_friends, "field 'findFriends' and method 'onFindFriends'");
    target.findFriends = view;
    viewFindFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_auto_follow, "field 'settingsAutoFollow' and method 'onAutoFollowSettingsClicked'");
    target.settingsAutoFollow = view;
    viewAutoFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoFollowSettingsClicked();
      }
    });
    // These four views are stored on the activity only and get no listener, so unbind just clears
    // the fields.
    target.linkedAccountsSeparator = Utils.findRequiredView(source, R.id.linked_accounts_separator, "field 'linkedAccountsSeparator'");
    // findRequiredViewAsType also checks that the view is a TextView (an ImageView on the next
    // line) and throws if it is not.
    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'versionInfo'", TextView.class);
    target.ivFbFriendsArrow = Utils.findRequiredViewAsType(source, R.id.iv_fb_friends_arrow, "field 'ivFbFriendsArrow'", ImageView.class);
    target.facebookSeparator1 = Utils.findRequiredView(source, R.id.facebook_separator_1, "field 'facebookSeparator1'");
    // From here on each view is only a click target: the activity gets no field for it, only the
    // handler call, so unbind touches just the saved view.
    view = Utils.findRequiredView(source, R.id.settings_invite_friends_btn, "method 'onInviteFriendsClicked'");
    viewInviteFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteFriendsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_change_name, "method 'onSettingsChangeName'");
    viewChangeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_legal, "method 'onLegalClicked'");
    viewLegal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_manage_account, "method 'onManageAccount'");
    viewManageAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_faq, "method 'onFaqClicked'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_like_fb, "method 'onLikeFacebookClicked'");
    viewLikeFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_follow_twitter, "method 'onFollowTwitterClicked'");
    viewFollowTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_rate, "method 'onRateClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_subscribe, "method 'onSubscribeClicked'");
    viewSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_report_bug, "method 'onReportBugClicked'");
    viewReportBug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportBugClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_report_security_issue, "method 'onReportSecurityClicked'");
    viewReportSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportSecurityClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws here because the first set target to null, so nothing is cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so the binding counts as finished, while the local copy is
    // still used to null the activity's fields.
    this.target = null;

    // After this the activity holds no references to these views, and any later use of them sees
    // null.
    target.settingsPushNotifications = null;
    target.linkedAccounts = null;
    target.findFriends = null;
    target.settingsAutoFollow = null;
    target.linkedAccountsSeparator = null;
    target.versionInfo = null;
    target.ivFbFriendsArrow = null;
    target.facebookSeparator1 = null;

    // Detaching each listener matters because the listeners hold the activity itself; without this
    // a late click would still reach a handler after unbind.
    viewPushNotifications.setOnClickListener(null);
    viewPushNotifications = null;
    viewLinkedAccounts.setOnClickListener(null);
    viewLinkedAccounts = null;
    viewFindFriends.setOnClickListener(null);
    viewFindFriends = null;
    viewAutoFollow.setOnClickListener(null);
    viewAutoFollow = null;
    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;
    viewChangeName.setOnClickListener(null);
    viewChangeName = null;
    viewLegal.setOnClickListener(null);
    viewLegal = null;
    viewManageAccount.setOnClickListener(null);
    viewManageAccount = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewLikeFacebook.setOnClickListener(null);
    viewLikeFacebook = null;
    viewFollowTwitter.setOnClickListener(null);
    viewFollowTwitter = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewSubscribe.setOnClickListener(null);
    viewSubscribe = null;
    viewReportBug.setOnClickListener(null);
    viewReportBug = null;
    viewReportSecurity.setOnClickListener(null);
    viewReportSecurity = null;

    // The base binding is cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
