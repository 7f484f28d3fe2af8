/*
 * Requests READ_CONTACTS as soon as the activity starts and sets no content view. It finishes with
 * RESULT_OK when the permission is granted and with RESULT_CANCELED otherwise, so callers read the
 * outcome from the activity result.
 */
package com.misalia.android.ui.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.AmpBaseActivity;

public class SimpleContactsPermissionActivity extends AmpBaseActivity {
  private static final int REQUEST_CODE_CONTACTS = 1012;

  public static ActivityLauncher createIntent(Activity activity) {
    return Navigator.newActivityLauncher(activity, SimpleContactsPermissionActivity.class);
  }

  private void finishCanceled() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  private void finishGranted() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override protected void initApp(Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_CODE_CONTACTS);
  }

  @Override public void onRequestPermissionsResult(
          final int requestCode,
          final String[] permissions,
          final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == REQUEST_CODE_CONTACTS) {
      // Exactly one permission is requested, so a grant needs a single PERMISSION_GRANTED entry,
      // and an empty array from an interrupted request counts as denied. Results for other request
      // codes do not finish the activity.
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        finishGranted();
      } else {
        finishCanceled();
      }
    }
  }
}
