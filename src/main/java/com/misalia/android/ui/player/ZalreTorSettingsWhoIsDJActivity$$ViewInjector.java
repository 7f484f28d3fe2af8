/*
 * Connects the who-is-DJ settings activity to its layout: inject first lets the base toolbar
 * injector bind its views, then finds the seek bar, Lottie animation, permission title and
 * description by id and stores them on the target. reset keeps the same order, clearing the base
 * views before nulling the four fields.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity$$ViewInjector;

public class ZalreTorSettingsWhoIsDJActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.player.ZalreTorSettingsWhoIsDJActivity target, Object source) {
    BaseToolbarActivity$$ViewInjector.inject(finder,target, source);
    View view;
    // Each lookup fails with the quoted field label if the id is not found in source.
    view = finder.findRequiredView(source, R.id.party_settings_seek_bar, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.party_settings_animation, "field 'lottieAnimation'");
    target.lottieAnimation = (LottieAnimationView) view;
    view = finder.findRequiredView(source, R.id.party_settings_permission_title, "field 'permissionTitle'");
    target.permissionTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.party_settings_permission_desc, "field 'permissionDesc'");
    target.permissionDesc = (TextView) view;
  }
  public static void reset(com.misalia.android.ui.player.ZalreTorSettingsWhoIsDJActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    target.seekBar = null;
    target.lottieAnimation = null;
    target.permissionTitle = null;
    target.permissionDesc = null;
  }
}
