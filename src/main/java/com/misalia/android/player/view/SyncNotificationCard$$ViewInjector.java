/*
 * Binds SyncNotificationCard's message TextView by resource id, failing with the field name if
 * that view is missing; reset clears the reference.
 */
package com.misalia.android.player.view;

import butterknife.ButterKnife;

public class SyncNotificationCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.player.view.SyncNotificationCard target, Object source) {
    target.tvSyncingMessage = (android.widget.TextView) finder.findRequiredView(source, 2131558798, "field 'tvSyncingMessage'");
  }

  public static void reset(com.misalia.android.player.view.SyncNotificationCard target) {
    target.tvSyncingMessage = null;
  }
}
