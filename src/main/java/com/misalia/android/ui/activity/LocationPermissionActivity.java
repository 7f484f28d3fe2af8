/*
 * Asks the user for location access, either inside onboarding or as a standalone screen, depending
 * on the ONBOARDING extra read by showProgressNow. The submit button calls
 * ensureLocationPermission, which opens the runtime permission dialog, the app settings or the
 * location settings. Their results return through onRequestPermissionsResult and onActivityResult
 * under three request codes and normally end in applyLocationChoice. In onboarding that method
 * refreshes the location through locationService and then opens the paywall or HomeActivity;
 * outside onboarding it finishes the screen. permissionPreferences tracks whether the runtime
 * dialog may still be shown.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.location.LocationService;
import com.misalia.android.common.navigation.ActivityNavigator;
import com.misalia.android.common.util.DeviceInfo;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.paywall.PaywallNavigator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.PermissionPromptType;
import com.misalia.shared.analytics.model.ScreenSource;
import com.misalia.shared.util.EventParams;
import com.misalia.shared.util.Promise;
import com.squareup.picasso.Picasso;

public class LocationPermissionActivity extends BaseOnboardingActivity {
    /**
     * Each code is matched by one result branch: 1001 in onRequestPermissionsResult, and 1002 and
     * 1003 in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1001;
    private static final int REQUEST_CODE_LOCATION_SETTINGS_FOR_API_23 = 1002;
    private static final int REQUEST_CODE_LOCATION_BYPASS_SETTINGS = 1003;

    private static final String ARG_ONBOARDING = "ONBOARDING";

    /**
     * Injected in onActivityCreated, as is paywallNavigator; neither may be used before that call.
     */
    LocationService locationService;

    PaywallNavigator paywallNavigator;

    public static com.misalia.android.common.navigation.ActivityLauncher launch(Activity activity, boolean onboarding) {
        return ActivityNavigator
                .to(activity, LocationPermissionActivity.class)
                .withExtra(ARG_ONBOARDING, onboarding);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);

        AnalyticsTracker.getInstance().startLocationPermissionFlow();
        // Outside onboarding the prompt is always shown. In onboarding it is skipped when the
        // device needs no runtime permission or already has it, and the flow moves on at once with
        // an implied enabled choice. The views below are set up in both cases.
        if (showProgressNow() && (!DeviceInfo.requiresRuntimePermissions() || profileSession.hasLocationPermission())) {
            AnalyticsTracker.getInstance().trackScreenShown("permission_location_implied", ScreenSource.ONBOARDING);
            applyLocationChoice(true, true);
        } else {
            AnalyticsTracker.getInstance().trackScreenShown("permission_location", ScreenSource.ONBOARDING);
        }

        submitBtnText.setText(R.string.location_popup_enable_button);
        textBody.setText(R.string.location_popup_onboarding_text);
        onboardingEmoji.setScaleType(ImageView.ScaleType.CENTER);
        Picasso.get().load(R.drawable.app_img_location_speaker).into(onboardingEmoji);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            AnalyticsTracker.getInstance().trackLocationPermissionResult(profileSession.hasLocationPermission());

            // ensureLocationPermission returns false only when permission is held and location is
            // on. If location is off, it opens the location settings and the flow resumes under
            // code 1003.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ensureLocationPermission()) {
                    applyLocationChoice(true, false);
                }
            } else {
                boolean shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.ACCESS_FINE_LOCATION);

                // Once the system stops offering the dialog, for example after the user chose not
                // to be asked again, this stores false. The next ensureLocationPermission then
                // sends the user to app settings instead.
                permissionPreferences.setLocationPermissionRequestable(shouldShowRequestPermissionRationale);

                applyLocationChoice(false, false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for every request code, so permission granted from app settings makes the runtime
        // dialog path available again.
        if (profileSession.hasLocationPermission()) {
            permissionPreferences.setLocationPermissionRequestable(true);
        }

        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS_FOR_API_23) {
            AnalyticsTracker.getInstance().trackLocationPermissionResult(profileSession.hasLocationPermission());

            // If permission was granted in app settings but location is off, the user makes one
            // more trip, to the location settings. Otherwise the choice counts as enabled only
            // when both hold.
            if (profileSession.hasLocationPermission() && !profileSession.isLocationEnabled()) {
                ensureLocationPermission();
            } else {
                applyLocationChoice(profileSession.hasLocationPermission() && profileSession.isLocationEnabled(), false);
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_BYPASS_SETTINGS) {
            applyLocationChoice(profileSession.isLocationEnabled(), false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSubmitClicked(View v) {
        AnalyticsTracker.getInstance().trackScreenAction("permission_location", EventParams.of(ScreenSource.ONBOARDING), "continue");
        AnalyticsTracker.getInstance().trackLocationEnabled(true);

        // Outside onboarding the button just finishes with RESULT_OK and requests nothing.
        if (showProgressNow()) {
            ensureLocationPermission();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onSkipClicked() {
        AnalyticsTracker.getInstance().trackScreenAction("permission_location", EventParams.of(ScreenSource.ONBOARDING), "skip");
        AnalyticsTracker.getInstance().trackLocationEnabled(false);

        // Skipping still continues the onboarding flow through applyLocationChoice, with location
        // recorded as disabled.
        applyLocationChoice(false, false);
    }

    /**
     * locationEnabled only reaches analytics, and implied adds the implied-screen continue action.
     * The next step depends on the onboarding extra alone: outside onboarding,
     * applyLocationChoice(true, false) still finishes with RESULT_CANCELED.
     */
    private void applyLocationChoice(boolean locationEnabled, boolean implied) {
        AnalyticsTracker.getInstance().trackLocationEnabled(locationEnabled);
        if (implied) {
            AnalyticsTracker.getInstance().trackScreenAction(
                    "permission_location_implied",
                    EventParams.of(ScreenSource.ONBOARDING),
                    "continue");
        }

        if (showProgressNow()) {
            Promise<Boolean> result = locationService.updateLocation();
            result.onSuccess(this::onLocationResolved);
            result.onFailure(this::onLocationError);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A true result from updateLocation opens the paywall through hideProgressNow; a false result
     * opens HomeActivity through hideSubmitButtonNow.
     */
    private void onLocationResolved(Boolean locationChanged) {
        if (locationChanged) {
            hideProgressNow();
        } else {
            hideSubmitButtonNow();
        }
    }

    private void onLocationError(Exception e) {
        // A failed update takes the same route as a false result, so onboarding does not stop on
        // this screen.
        hideSubmitButtonNow();
    }

    private void hideSubmitButtonNow() {
        HomeActivity.launch(this)
                .clearTop()
                .newTask()
                .launch();
    }

    private void hideProgressNow() {
        paywallNavigator.createPaywallLauncher(this, ScreenSource.AFTER_ONBOARDING).launch();
    }

    private boolean showProgressNow() {
        // A missing extra counts as not onboarding.
        return getIntent().getBooleanExtra(ARG_ONBOARDING, false);
    }

    /**
     * Returns true when it started a screen whose result comes back later, and false when there is
     * nothing left to do. With no permission and requestable, it opens the dialog under 1001; with
     * no permission and not requestable, app settings under 1002. With permission but location
     * off, it opens location settings under 1003; with both on, it returns false.
     */
    private boolean ensureLocationPermission() {
        if (!profileSession.hasLocationPermission()) {
            if (permissionPreferences.isLocationPermissionRequestable()) {
                AnalyticsTracker.getInstance().trackPermissionPrompt(PermissionPromptType.FULLSCREEN);
                ActivityCompat.requestPermissions(
                        LocationPermissionActivity.this,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                        REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                DeviceInfo.openAppSettings(this, REQUEST_CODE_LOCATION_SETTINGS_FOR_API_23);
            }

            return true;
        } else if (!profileSession.isLocationEnabled()) {
            try {
                ActivityNavigator.toAction(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        .launchForResult(REQUEST_CODE_LOCATION_BYPASS_SETTINGS);
            } catch (ActivityNotFoundException e) {
                // Devices without a location settings screen get the general settings screen,
                // under the same code 1003.
                ActivityNavigator.toAction(this, Settings.ACTION_SETTINGS)
                        .launchForResult(REQUEST_CODE_LOCATION_BYPASS_SETTINGS);
            }
            return true;
        }
        return false;
    }
}
