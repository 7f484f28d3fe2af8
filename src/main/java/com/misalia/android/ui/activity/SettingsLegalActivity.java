/*
 * Shows the legal settings page, where each button passes one URL from the app environment to the
 * inherited openUrl; the activity keeps no state beyond its layout.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;

public class SettingsLegalActivity extends BaseToolbarActivity {

  @Override
  protected void initApp(final Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    enterImmersiveMode();
    setContentView(R.layout.new_settings_legal_activity);
  }

  @OnClick(R.id.settings_button_copyright)
  void onCopyrightClicked() {
    // The URL is read from the environment on each click rather than stored in the activity.
    openUrl(AmpApplication.getEnvironment().copyrightUrl());
  }

  @OnClick(R.id.settings_button_open_source)
  void onOpenSourceClicked() {
    openUrl(AmpApplication.getEnvironment().openSourcesUrl());
  }

  @OnClick(R.id.settings_button_privacy)
  void onPrivacyClicked() {
    openUrl(AmpApplication.getEnvironment().privacyUrl());
  }

  @OnClick(R.id.settings_button_security)
  void onSecurityClicked() {
    openUrl(AmpApplication.getEnvironment().securityUrl());
  }

  @OnClick(R.id.settings_button_terms)
  void onTermsClicked() {
    openUrl(AmpApplication.getEnvironment().termsUrl());
  }

  @OnClick(R.id.settings_button_user_rights)
  void onUserRightsClicked() {
    openUrl(AmpApplication.getEnvironment().userRightsUrl());
  }

}
