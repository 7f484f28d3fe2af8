/*
 * Onboarding profile setup screen whose save button acts in two stages. loadProfile only draws a
 * circular placeholder picture and reveals the content whether Picasso succeeds or fails. While
 * isSaving is false, a save press only enters edit mode, which sets isSaving. A press after that,
 * or after a cropped image has set isSaving, reports the close, shows progress, fetches the
 * profile, writes the trimmed username and saves. Completion routes to saveProfileAndFinish, which
 * restores the save button on failure. onActivated shows the logged-out dialog when the intent
 * asks for it, clearing the flag first.
 */
package com.misalia.android.ui.auth.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;

import app.analytics.AnalyticsReporter;
import app.tracking.FlowScreen;
import app.tracking.PhotoSource;
import app.tracking.SignInMethod;
import app.async.Option;
import app.async.Try;

public class ProfileSetupActivity extends BaseProfileSetupActivity {

    @Override
    protected void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void loadProfile() {
        // No stored picture is loaded on this screen, only the placeholder drawable.
        RequestCreator requestCreator = Picasso.get()
                        .load(R.drawable.profile_pic_placeholder);

        requestCreator.transform(new CircleTransformation())
                .into(ivProfilePicture, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both Picasso callbacks end in showProfileContent, so the content appears
                        // even if the placeholder fails to load.
                        runOnUiThread(() -> showProfileContentOnSuccess());
                    }

                    private void showProfileContentOnSuccess() {
                        showProfileContent();
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(() -> showProfileContentOnError());
                    }

                    private void showProfileContentOnError() {
                        showProfileContent();
                    }
                });
    }

    /**
     * Only a focused view can supply a window token, so nothing happens when no view has focus.
     * Flags of 0 also hide a keyboard the user opened explicitly.
     */
    private void hideKeyboard2() {
        // Hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs when the save completes. Only a successful save is reported and shows the check mark; a
     * failed one brings the save button back.
     */
    private void saveProfileAndFinish(String oldUsername, String newUsername, Try operationResult) {
        if (!operationResult.isSuccess()) {
            runOnUiThread(() -> showSaveButton());
            return;
        }
        AnalyticsReporter.getInstance().reportUserNameChange(oldUsername,
                newUsername,
                SignInMethod.ONBOARDING_SKIP
        );
        runOnUiThread(() -> showCheckMarkAnimation());
    }

    @OnClick(R.id.username_edittext)
    void onClickUsernameEditText() {
        // Tapping the field restores the cursor and clear button that enterEditMode turned off.
        editTextUsername.setCursorVisible(true);
        btnClearTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onImageCropped(CropImage.ActivityResult result) {
        // With a null result, URI or scheme nothing is reported and isSaving is left alone. A
        // scheme containing "content" counts as library and "file" as camera. Any other non-null
        // scheme reports nothing but still sets isSaving, so the next press saves directly.
        if (result != null && result.getUri() != null && result.getUri().getScheme() != null) {
            if (result.getUri().getScheme().contains("content")) {
                AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.ONBOARDING_SKIP, PhotoSource.LIBRARY);
            } else if (result.getUri().getScheme().contains("file")) {
                AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.ONBOARDING_SKIP, PhotoSource.CAMERA);
            }
            isSaving = true;
        }
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);

        AnalyticsReporter.getInstance().reportViewShow("onboarding_complete_profile", FlowScreen.ONBOARDING);
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        if (shouldShowLogoutPopup()) {
            // The extra is cleared before the dialog is shown, so a later activation of the same
            // intent does not show it again.
            getIntent().putExtra("SHOW_LOGOUT_POPUP", false);
            OverlayDialog.createErrorLoggedOut(this).canShow();
        }
    }

    private boolean shouldShowLogoutPopup() {
        return getIntent().getBooleanExtra(
                "SHOW_LOGOUT_POPUP",
                false);
    }

    private void saveUsernameProfile(UserProfile profile) {
        // The old name is captured before setUsername so the rename report can compare both
        // values.
        String oldUsername = profile.getUsername().orNull();
        String newUsername = editTextUsername.getText().toString().trim();
        profile.setUsername(newUsername);

        // The save's Try result decides the outcome: failure brings the save button back, and
        // success reports the rename and shows the check mark.
        profileStore.saveObject(profile)
            .onComplete(operationResult ->
                    saveProfileAndFinish(oldUsername, newUsername, operationResult)
            );
    }

    private void enterEditMode() {
        // A 1.2 pulse scale on the picture container is kept in uploadProgress and started at
        // once.
        uploadProgress = ViewAnimations.pulseScale(flProfileContainer, 1.2f);
        uploadProgress.start();
        saveButton.setText(getString(R.string.save_profile_button_txt));
        btnClearTxt.setVisibility(View.INVISIBLE);
        // Setting isSaving makes the next save press persist the profile instead of re-entering
        // edit mode.
        isSaving = true;

        editTextUsername.setCursorVisible(false);
        hideKeyboard2();
    }

    private void persistProfile() {
        profileRepository.getProfileTask()
                .onSuccess(this::saveUsernameProfile);
    }

    @Override
    protected void saveButtonClicked() {
        if (isSaving) {
            AnalyticsReporter.getInstance().reportViewClose("onboarding_complete_profile",
                    Option.some(FlowScreen.ONBOARDING),
                    "continue"
            );
            showSaveProgress();
            persistProfile();
        } else {
            enterEditMode();
        }
    }
}
