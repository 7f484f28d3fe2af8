/*
 * Binds SoundCloudLoginActivity's views. inject looks each one up in source through finder, casts
 * it into the target's field and gives the login button a click listener built around the target.
 * reset nulls the same three fields.
 */
package com.misalia.android.login.soundcloud;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SoundCloudLoginActivity$$ViewInjector {
  public static void inject(Finder finder, final SoundCloudLoginActivity target, Object source) {
    // findRequiredView gets the source to search, the view id and a description naming the field
    // it fills.
    target.toolbar = (Toolbar) finder.findRequiredView(source, 2131558582, "field 'toolbar'");
    View view;
    view = finder.findRequiredView(source, 2131558585, "field 'loginBtn' and method 'onLoginClicked'");
    target.loginBtn = (Button) view;
    view.setOnClickListener(
      new SoundCloudClickListener(target)
    );
    target.tvLoginTitle = (TextView) finder.findRequiredView(source, 2131558584, "field 'tvLoginTitle'");
  }

  public static void reset(SoundCloudLoginActivity target) {
    target.toolbar = null;
    target.loginBtn = null;
    target.tvLoginTitle = null;
  }
}
