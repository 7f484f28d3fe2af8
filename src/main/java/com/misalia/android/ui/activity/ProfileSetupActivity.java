/*
 * Drives the profile setup step: it shows the profile form once the image request for the profile
 * picture ends, records whether a photo was picked, and on save loads the current user, writes the
 * trimmed username and reports the result on the UI thread. When no photo was picked, the save
 * button works in two taps: the first only pulses the container, relabels the button and sets
 * imageSelected, so the second tap saves. After a save, onProfileSaved picks the next screen from
 * configuration and onboarding settings.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.ProfileImageTransformation;
import com.misalia.android.common.model.FriendUser;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.util.FacebookAuth;
import com.misalia.android.ui.animation.PillViewHelper;
import com.misalia.android.ui.friends.ContactsActivity;
import com.misalia.android.ui.friends.ContactsFollowActivity;
import com.misalia.android.ui.friends.FacebookContactsOnboardingActivity;
import com.misalia.android.ui.view.overlay.dialog.LogoutDialog;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.ContactsFollowSource;
import com.misalia.shared.analytics.model.PhotoSource;
import com.misalia.shared.analytics.model.ProfileEditSource;
import com.misalia.shared.analytics.model.ScreenSource;
import com.misalia.shared.config.ConfigurationRepository;
import com.misalia.shared.util.EventParams;
import com.misalia.shared.util.OperationResult;
import com.squareup.picasso.e_2;
import com.squareup.picasso.u;

public class ProfileSetupActivity extends BaseProfileSetupActivity {

    /**
     * The ONBOARDING flag is read back in onProfileSaved to pick the source passed to the follow
     * screen.
     */
    public static IntentBuilder createIntent(final Activity activity, final boolean onboarding) {
        return Navigator.intentFor(activity, ProfileSetupActivity.class)
            .putBooleanExtra("ONBOARDING", onboarding);
    }

    @Override
    protected void onCreated(final Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        AmpApplication.getComponent()
                .inject(this);
        AnalyticsTracker.getInstance().trackScreenShown("onboarding_complete_profile", ScreenSource.ONBOARDING);
    }

    @Override
    protected void showLogoutPopup() {
        super.showLogoutPopup();
        // super runs first whatever the extra holds; the dialog appears only when the intent
        // carries SHOW_LOGOUT_POPUP set to true.
        if (shouldShowLogoutPopup()) {
            // Show the popup only once for this intent
            getIntent().putExtra("SHOW_LOGOUT_POPUP", false);
            LogoutDialog.create((DialogHostActivity) this)
                    .show();
        }
    }

    @Override
    protected void onCropResult(final com.theartofdev.edmodo.cropper.d_2.b_2 result) {
        // Each null check guards the next call, so a missing result, value or scheme leaves
        // imageSelected unchanged.
        if (result != null && result.a() != null && result.a().getScheme() != null) {
            // content:// comes from the gallery, file:// from the camera
            if (result.a().getScheme().contains("content")) {
                AnalyticsTracker.getInstance().trackPhotoSelected(ProfileEditSource.ONBOARDING_SKIP, PhotoSource.LIBRARY);
            } else if (result.a().getScheme().contains("file")) {
                AnalyticsTracker.getInstance().trackPhotoSelected(ProfileEditSource.ONBOARDING_SKIP, PhotoSource.CAMERA);
            }

            // Any non-null scheme sets the flag, even one matching neither branch; a scheme of
            // "http", for example, records no photo event yet still sends the next save tap down
            // the save path.
            imageSelected = true;
        }
    }

    @OnClick(R.id.txt_username)
    void onClickUsernameEditText() {
        // submitFromKeyboard hides the cursor and the clear button again.
        editTextUsername.setCursorVisible(true);
        btnClearTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void saveButtonClicked() {
        // With no photo picked, the first tap goes to submitFromKeyboard, which sets imageSelected
        // to true, so the following tap takes this branch.
        if (imageSelected) {
            AnalyticsTracker.getInstance().trackScreenAction("onboarding_complete_profile", EventParams.of(ScreenSource.ONBOARDING), "continue");
            showSaveProgress();
            loadCurrentUserAndSave();
        } else {
            submitFromKeyboard();
        }
    }

    @Override
    protected void loadProfile() {
        // Both outcomes of the image request, the no-argument callback and the exception callback,
        // show the profile form on the UI thread, so a failed image never holds back the form.
        u.c().a(R.drawable.profile_image_placeholder).a(new ProfileImageTransformation())
        .a(ivProfilePicture, new e_2() {
            @Override
            public void a() {
                runOnUiThread(() -> onImageReady());
            }

            private void onImageReady() {
                showProfileForm();
            }

            @Override
            public void a(Exception ex) {
                runOnUiThread(() -> onImageFailed());
            }

            private void onImageFailed() {
                showProfileForm();
            }
        });
    }

    @Override
    protected void onProfileSaved() {
        boolean onBoarding = getIntent().getBooleanExtra("ONBOARDING", false);

        final IntentBuilder nextIntent;

        // The contacts screen comes first, and only until ContactsActivity marks its permission as
        // shown; next the Facebook contacts screen if the user is not logged in to Facebook and
        // configuration allows it; otherwise the follow screen, with ONBOARDING or PROFILE as its
        // source.
        if (ConfigurationRepository.getInstance().getConfiguration().showPhoneContactsPermission() && !onboardingSettings.wasContactsPermissionShown()) {
            nextIntent = ContactsActivity.createIntent(this, onBoarding);
        }
        else if (!FacebookAuth.isLoggedIn()
                && ConfigurationRepository.getInstance().getConfiguration().showFacebookContactsPermission()) {
            nextIntent = Navigator.intentFor(this, FacebookContactsOnboardingActivity.class);
        }
        else {
            nextIntent = ContactsFollowActivity.createIntent(this,
                    onBoarding ? ContactsFollowSource.ONBOARDING :
                            ContactsFollowSource.PROFILE
            );
        }

        nextIntent.withTransition().finishCurrent().start();
    }

    private void submitFromKeyboard() {
        containerAnimator = PillViewHelper.createPulse(flProfileContainer, 1.2f);
        containerAnimator.start();
        // The relabelled button is what the user taps for the second, saving step.
        saveButton.setText(getString(R.string.generic_next));
        btnClearTxt.setVisibility(View.INVISIBLE);
        imageSelected = true;

        // Hiding the cursor and keyboard ends the edit started in onClickUsernameEditText.
        editTextUsername.setCursorVisible(false);
        hideKeyboard();
    }

    private void loadCurrentUserAndSave() {
        // Only a success handler is attached here, so the username save starts once the current
        // user has loaded.
        profileRepository.loadCurrentUser()
                .onSuccess(user -> saveUsername(user));
    }

    private void saveUsername(final FriendUser friend) {
        // The old username is read before setUsername overwrites it, because both values go to
        // analytics after the save; for example "old_name" stays in previousUsername while "
        // new_name " is trimmed to "new_name" and set on the user.
        final String previousUsername = (String) friend.getUsername().get();
        final String newUsername = editTextUsername.getText().toString().trim();
        friend.setUsername(newUsername);

        profileUpdater.save(friend)
                .onComplete(response ->
                        onUsernameSaved(previousUsername, newUsername, response));
    }

    private void onUsernameSaved(final String previousUsername,
                                 final String newUsername, final OperationResult result) {
        // A failed save brings the save button back, so the user can try again.
        if (!result.isSuccess()) {
            runOnUiThread(() -> showSaveButton());
            return;
        }
        // Analytics is recorded only after a successful save, and the checkmark is then shown on
        // the UI thread.
        AnalyticsTracker.getInstance()
                .trackUsernameChanged(previousUsername, newUsername, ProfileEditSource.ONBOARDING_SKIP);
        runOnUiThread(() -> showSavedCheckmark());
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 also hide a keyboard that was opened explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean shouldShowLogoutPopup() {
        // A missing extra counts as false, so only a caller that set it explicitly gets the popup.
        return getIntent().getBooleanExtra("SHOW_LOGOUT_POPUP", false);
    }
}
