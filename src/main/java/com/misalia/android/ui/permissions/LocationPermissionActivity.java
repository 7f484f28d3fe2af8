/*
 * Takes the user through two checks before finishing with RESULT_OK: first
 * onboardingState.isConnected(), then onboardingState.isRunning(). startLocationCheck drives both
 * steps, and it is called on submit, after a granted permission and after a return from app
 * settings. It either launches the next system screen and returns true, or returns false so that
 * the caller finishes with success. Results come back through onRequestPermissionsResult or
 * onActivityResult, routed by the three distinct request codes. Denying the permission prompt ends
 * the screen as skipped, with RESULT_CANCELED.
 */
package com.misalia.android.ui.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.auth.friends.BaseOnboardingActivity;
import com.squareup.picasso.Picasso;

import app.analytics.AnalyticsReporter;
import app.tracking.PromoFormat;

public class LocationPermissionActivity extends BaseOnboardingActivity {

  private static final int PERMISSION_REQUEST_CODE = 1001;
  private static final int LOCATION_SETTINGS_REQUEST_CODE = 1002;
  private static final int LOCATION_ENABLED_REQUEST_CODE = 1003;

  /**
   * Asks for the location permission or for the location service to be turned on.
   * Returns false when both are already available.
   */
  private boolean startLocationCheck() {
    // When isConnected is false, the runtime permission prompt is used once the tutorial has been
    // shown. Otherwise the app settings screen opens instead, and its return is handled under
    // LOCATION_SETTINGS_REQUEST_CODE.
    if (!onboardingState.isConnected()) {
      if (user.isTutorialShown()) {
        AnalyticsReporter.getInstance().reportPromptShowLocationPermission(PromoFormat.FULLSCREEN);
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
      } else {
        DeviceUtils2.openAppSettings(this, LOCATION_SETTINGS_REQUEST_CODE);
      }
      return true;
    } else if (!onboardingState.isRunning()) {
      try {
        Navigator.newActionLauncher(this, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).startForResult(LOCATION_ENABLED_REQUEST_CODE);
      } catch (ActivityNotFoundException e) {
        Navigator.newActionLauncher(this, android.provider.Settings.ACTION_SETTINGS).startForResult(LOCATION_ENABLED_REQUEST_CODE);
      }
      return true;
    }
    return false;
  }

  public static ActivityLauncher createIntent(Activity activity) {
    return Navigator.newActivityLauncher(activity, LocationPermissionActivity.class);
  }

  @Override protected void initApp(Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    AmpApplication.getAppComponent().inject(this);

    submitBtnText.setText(R.string.continue_text);
    textBody.setText(R.string.please_turn_on_location_prompt);
    onboardingEmoji.setScaleType(ImageView.ScaleType.CENTER);
    Picasso.get().load(R.drawable.permission_location).into(onboardingEmoji);

    AnalyticsReporter.getInstance().reportPromptFullscreenLocationShow();

  }

  private void finishWithSuccess() {
    LocationPermissionActivity.this.setResult(Activity.RESULT_OK);
    LocationPermissionActivity.this.finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // This runs for every request code, including codes that are passed on to super.
    if (onboardingState.isConnected()) {
      user.setAnalyticsEnabled(true);
    }
    if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
      AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(onboardingState.isConnected());
      // On return from app settings, the check runs again and opens location settings if
      // isConnected now holds but isRunning does not. In every other case, including isConnected
      // still being false, the screen finishes with RESULT_OK.
      if (onboardingState.isConnected() && !onboardingState.isRunning()) {
        startLocationCheck();
      } else {
        finishWithSuccess();
      }
    } else if (requestCode == LOCATION_ENABLED_REQUEST_CODE) {
      // The result code from the location settings screen is not checked here.
      finishWithSuccess();
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PERMISSION_REQUEST_CODE) {
      AnalyticsReporter.getInstance().reportPromptLocationPermissionClose(onboardingState.isConnected());
      // An interrupted request delivers an empty array, which lands in the denied branch.
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (!startLocationCheck()) {
          finishWithSuccess();
        }
      } else {
        // The rationale check is true after a plain denial and false after "don't ask again". That
        // value is stored with setAnalyticsEnabled before the screen is skipped.
        boolean canRetryPermissionsRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        user.setAnalyticsEnabled(canRetryPermissionsRequest);
        onSkipClicked();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override protected void onSubmitClicked(View v) {
    if (!startLocationCheck()) {
      finishWithSuccess();
    }
  }

  @Override protected void onSkipClicked() {
    AnalyticsReporter.getInstance().reportPromptFullscreenLocationClose(false);
    setResult(Activity.RESULT_CANCELED);
    finish();
  }
}
