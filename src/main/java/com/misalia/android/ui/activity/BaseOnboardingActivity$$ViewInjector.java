/*
 * Connects the onboarding activity to its views by looking each one up through the ButterKnife
 * finder, and later clears those references again. inject fills five view fields and gives the
 * submit container and the skip button debouncing click listeners that call the target's handlers.
 * reset sets the same five fields back to null.
 */
package com.misalia.android.ui.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.parse.gcm.R;

public class BaseOnboardingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseOnboardingActivity target, Object source) {
    // The progress bar id comes from com.parse.gcm.R, which matches the field's annotation in the
    // activity, while every other id comes from the app's own R class.
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.submitBtnText = (TextView) finder.findRequiredView(source, com.misalia.android.R.id.submitBtnText, "field 'submitBtnText'");
    target.textBody = (TextView) finder.findRequiredView(source, com.misalia.android.R.id.tv_onboarding_text_body, "field 'textBody'");
    target.onboardingEmoji = (ImageView) finder.findRequiredView(source, com.misalia.android.R.id.iv_onboarding_emoji, "field 'onboardingEmoji'");
    target.checkMark = (ImageView) finder.findRequiredView(source, com.misalia.android.R.id.img_checkmark, "field 'checkMark'");
    // The submit handler receives the clicked view.
    finder.findRequiredView(source, com.misalia.android.R.id.fl_bt_container, "method 'onSubmitClicked'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClicked(p0);
        }
      });
    finder.findRequiredView(source, com.misalia.android.R.id.button_skip, "method 'onSkipClicked'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The skip handler takes no arguments, so the clicked view is dropped.
          target.onSkipClicked();
        }
      });
  }

  /**
   * Only the five view fields are cleared, and the click listeners set in inject stay on their
   * views.
   */
  public static void reset(BaseOnboardingActivity target) {
    target.progressBar = null;
    target.submitBtnText = null;
    target.textBody = null;
    target.onboardingEmoji = null;
    target.checkMark = null;
  }
}
