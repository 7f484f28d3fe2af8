/*
 * Shows an onboarding screen asking to enable Bluetooth and reports the user's choice to the
 * caller through the activity result. The submit button finishes with RESULT_OK and skip finishes
 * with RESULT_CANCELED; nothing in this class turns Bluetooth on itself.
 */
package com.misalia.android.ui.permissions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.auth.friends.BaseOnboardingActivity;
import com.squareup.picasso.Picasso;

public class BluetoothPermissionActivity extends BaseOnboardingActivity {

  @Override protected void initApp(Bundle savedInstanceState) {
    super.initApp(savedInstanceState);
    AmpApplication.getAppComponent().inject(this);

    submitBtnText.setText(R.string.enable_bluetooth);
    textBody.setText(R.string.enable_bluetooth_message);
    // CENTER draws the vector at its own size instead of scaling it to the view.
    onboardingEmoji.setScaleType(ImageView.ScaleType.CENTER);
    Picasso.get().load(R.drawable.vector_bluetooth).into(onboardingEmoji);
  }

  @Override protected void onSubmitClicked(View v) {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override protected void onSkipClicked() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }
}
