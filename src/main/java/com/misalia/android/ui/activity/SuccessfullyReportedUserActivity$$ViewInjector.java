/*
 * Connects the return button's click to SuccessfullyReportedUserActivity.onCloseClicked; no fields
 * are bound, so reset has nothing to clear.
 */
package com.misalia.android.ui.activity;

import butterknife.ButterKnife;

import com.misalia.android.R;

// Generated code from Butter Knife. Do not modify!
public class SuccessfullyReportedUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.SuccessfullyReportedUserActivity target, Object source) {
    // Throws if btn_return is missing from the source hierarchy, and the debouncing listener
    // filters rapid repeated taps.
    finder.findRequiredView(source, R.id.btn_return, "method 'onCloseClicked'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseClicked();
        }
      });
  }

  public static void reset(com.misalia.android.ui.activity.SuccessfullyReportedUserActivity target) {
  }
}
