/*
 * Binds SpotifyLoginActivity's views. inject finds each one in source through finder, casts it
 * into the matching target field and attaches click listeners built around the target to the
 * Facebook, username, create-account and forgot-password views. reset nulls the seven fields.
 */
package com.misalia.android.login.spotify;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dralanor.coffeeshop.view.LoadingButton;

public class SpotifyLoginActivity$$ViewInjector {
  public static void inject(Finder finder, final SpotifyLoginActivity target, Object source) {
    target.username = (EditText) finder.findRequiredView(source, 2131558575, "field 'username'");
    target.password = (EditText) finder.findRequiredView(source, 2131558576, "field 'password'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, 2131558572, "field 'toolbar'");
    View view;
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, 2131558574, "field 'loginFacebookBtn' and method 'onLoginWithFacebook'");
    target.loginFacebookBtn = (LoadingButton) view;
    view.setOnClickListener(
      new FacebookClickListener( target)
    );
    view = finder.findRequiredView(source, 2131558577, "field 'loginUsernameBtn' and method 'onLoginUsernamePassword'");
    target.loginUsernameBtn = (LoadingButton) view;
    view.setOnClickListener(
      new UsernameClickListener( target)
    );
    view = finder.findRequiredView(source, 2131558579, "field 'tvCreateAnAccount' and method 'onCreateAccount'");
    target.tvCreateAnAccount = (TextView) view;
    view.setOnClickListener(
      new CreateAccountClickListener( target)
    );
    target.tvToolbarTitle = (TextView) finder.findRequiredView(source, 2131558573, "field 'tvToolbarTitle'");
    // The forgot-password view only gets a listener and is not kept in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, 2131558578, "method 'onForgotPassword'");
    view.setOnClickListener(
      new ForgotPasswordClickListener( target)
    );
  }

  /**
   * Listeners stay attached here, and only the field references are dropped.
   */
  public static void reset(SpotifyLoginActivity target) {
    target.username = null;
    target.password = null;
    target.toolbar = null;
    target.loginFacebookBtn = null;
    target.loginUsernameBtn = null;
    target.tvCreateAnAccount = null;
    target.tvToolbarTitle = null;
  }
}
