/*
 * Binds OnboardingLoginActivity's view fields to the views with matching ids under source, and
 * attaches click handlers that call the activity's methods; reset later sets all seven fields back
 * to null. Each lookup uses findRequiredView, whose description string names the field and method
 * in the error raised when a view is missing.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class OnboardingLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.OnboardingLoginActivity target, Object source) {
    // view is reused for each clickable view, so its listener can be attached right after the
    // field is set.
    View view;
    target.onboardingLayout = (FrameLayout) finder.findRequiredView(source, R.id.onboardingLayout, "field 'onboardingLayout'");
    target.onboardingVideo = (VideoView) finder.findRequiredView(source, R.id.onboardingVideo, "field 'onboardingVideo'");
    target.onboardingText = (TextView) finder.findRequiredView(source, R.id.onboardingText, "field 'onboardingText'");
    view = finder.findRequiredView(source, R.id.button_skip, "field 'skipOnboarding' and method 'onSkipButtonClicked'");
    target.skipOnboarding = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap does not
    // launch a screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onSkipButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.bl_login_facebook, "field 'btFacebookLogin' and method 'onFacebookLoginButtonClicked'");
    target.btFacebookLogin = (ButtonWithImage) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onFacebookLoginButtonClicked();
        }
      });
    // Both the Google and the YouTube button call onYoutubeLoginButtonClicked; only the visibility
    // set in updateLoginButtons separates them.
    view = finder.findRequiredView(source, R.id.bl_login_google, "field 'btGoogleLogin' and method 'onYoutubeLoginButtonClicked'");
    target.btGoogleLogin = (ButtonWithImage) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onYoutubeLoginButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.bl_login_youtube, "field 'btYoutubeLogin' and method 'onYoutubeLoginButtonClicked'");
    target.btYoutubeLogin = (ButtonWithImage) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onYoutubeLoginButtonClicked();
        }
      });
  }

  /**
   * After reset the fields are null, so the activity must not touch these views until inject runs
   * again.
   */
  public static void reset(com.misalia.android.ui.activity.OnboardingLoginActivity target) {
    target.onboardingLayout = null;
    target.onboardingVideo = null;
    target.onboardingText = null;
    target.skipOnboarding = null;
    target.btFacebookLogin = null;
    target.btGoogleLogin = null;
    target.btYoutubeLogin = null;
  }
}
