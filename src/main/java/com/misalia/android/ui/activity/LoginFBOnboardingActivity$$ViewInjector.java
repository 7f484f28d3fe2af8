/*
 * Binds the views of a LoginFBOnboardingActivity to its fields and routes taps on the Facebook
 * login and skip buttons to the activity's handler methods. reset clears those fields again.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class LoginFBOnboardingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.LoginFBOnboardingActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and it quotes this
    // description in the error, so the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.rl_fbbutton_internals, "field 'relativeLayoutFacebookButtonInternals'");
    target.relativeLayoutFacebookButtonInternals = (View) view;
    view = finder.findRequiredView(source, R.id.text_line1, "field 'titleText1'");
    target.titleText1 = (me.grantland.widget.AutofitTextView) view;
    view = finder.findRequiredView(source, R.id.text_line2, "field 'titleText2'");
    target.titleText2 = (me.grantland.widget.AutofitTextView) view;
    view = finder.findRequiredView(source, R.id.text_facebook_button, "field 'textFacebookButton'");
    target.textFacebookButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_fbbutton, "method 'onLoginButtonClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap cannot start the login flow twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_skip, "method 'onSkipButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSkipButtonClicked();
        }
      });
  }
  /**
   * Only the four field references are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.misalia.android.ui.activity.LoginFBOnboardingActivity target) {
    target.relativeLayoutFacebookButtonInternals = null;
    target.titleText1 = null;
    target.titleText2 = null;
    target.textFacebookButton = null;
  }
}
