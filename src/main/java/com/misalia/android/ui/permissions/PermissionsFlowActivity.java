/*
 * Runs a queue of permission screens, one at a time, taken from the "permissions" intent extra,
 * and finishes once the list is used up. currentIndex points at the entry being shown. Each child
 * result with REQUEST_CODE advances the index, whatever result code the child returned, and
 * showNextPermission then picks the next step. Only LOCATION entries open a screen, via
 * LocationPermissionActivity.
 */
package com.misalia.android.ui.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.home.discovery.view.AuthType;

import app.async.ImmutableList;

public class PermissionsFlowActivity extends AmpBaseActivity {
  private static final int REQUEST_CODE = 9000;

  private ImmutableList<AuthType> permissions = ImmutableList.empty();
  private int currentIndex = 0;

  private void finishFlow() {
    finish();
  }

  @SuppressWarnings("unchecked")
  private ImmutableList<AuthType> loadPermissions() {
    ImmutableList<AuthType> permissions =
            (ImmutableList<AuthType>) getIntent().getSerializableExtra("permissions");
    // A missing extra becomes an empty list, so the flow finishes as soon as it starts.
    if (permissions == null) {
      permissions = ImmutableList.empty();
    }
    return permissions;
  }

  public static ActivityLauncher createIntent(Activity activity, ImmutableList<AuthType> permissions) {
    ActivityLauncher intent = Navigator.newActivityLauncher(activity, PermissionsFlowActivity.class);
    intent.putSerializableExtra("permissions", permissions);
    return intent;
  }

  private void launchLocationPermission() {
    ActivityLauncher intent = LocationPermissionActivity.createIntent(this);
    intent.leftToRight();
    intent.startForResult(REQUEST_CODE);
  }

  private void showNextPermission() {
    // Example with two entries, the first not LOCATION and the second LOCATION. The default branch
    // moves the index from 0 to 1, and the location screen opens. Its result moves the index to 2,
    // which equals size, so the flow finishes.
    if (currentIndex < permissions.size()) {
      switch (permissions.get(currentIndex)) {
        case LOCATION:
          launchLocationPermission();
          break;
        // Types other than LOCATION launch nothing and move on to the next entry.
        default:
          currentIndex++;
          showNextPermission();
      }
    } else {
      finishFlow();
    }
  }

  @Override protected void initApp(Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    permissions = loadPermissions();
    showNextPermission();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE) {
      currentIndex++;
      showNextPermission();
    }
  }

}
