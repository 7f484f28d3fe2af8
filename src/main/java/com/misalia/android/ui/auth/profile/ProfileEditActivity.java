/*
 * Abstract base for profile-edit screens, where subclasses supply the screen name, a prefilled
 * username, the onboarding source, whether to apply the loaded profile, and a fallback image URI.
 * loadProfile fetches the profile asynchronously. The result is posted to the UI thread, which
 * then either fills the picture and username fields or backs out of the screen. On save,
 * saveButtonClicked reports the close, shows progress and fetches the profile again. It then
 * writes the trimmed username, saves it, reports the rename and posts the check-mark animation.
 */
package com.misalia.android.ui.auth.profile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.misalia.android.common.helpers.LinkedAccounts;
import com.misalia.android.common.helpers.ProfilePictures;
import com.misalia.android.common.parse.UserProfile;
import com.parse.ParseFile;
import com.theartofdev.edmodo.cropper.CropImage;

import app.analytics.AnalyticsReporter;
import app.tracking.PhotoSource;
import app.tracking.SignInMethod;
import app.async.Option;
import app.async.Future;
import app.music.loader.TextUtils;

public abstract class ProfileEditActivity extends BaseProfileSetupActivity {

    protected abstract String getScreenName();
    protected abstract String getPrefilledUsername();
    protected abstract SignInMethod getOnboardingSource();
    protected abstract boolean shouldApplyProfile();
    protected abstract Uri getImageUri();

    /**
     * Crop results are ignored here.
     */
    @Override
    protected void onImageCropped(CropImage.ActivityResult result) { }

    @Override
    protected void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void loadProfile() {
        // The load task is kept in subscriptions along with the picture upload registered in
        // loadProfileFields. handleProfileLoaded moves the work to the UI thread before any view
        // is touched.
        subscriptions.add(profileRepository.getProfileTask()
                .onSuccess(this::handleProfileLoaded));
    }

    private void handleProfileLoaded(UserProfile profile) {
        runOnUiThread(() -> proceedWithProfile(profile));
    }

    private void proceedWithProfile(UserProfile profile) {
        // When a subclass declines to apply the profile, the screen backs out through
        // onBackPressed and no field is filled.
        if (shouldApplyProfile()) {
            loadProfileFields(profile);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        // The view is reported with the subclass's screen name paired with getTrackingScreen from
        // the base class.
        AnalyticsReporter.getInstance().reportViewShow(getScreenName(), getTrackingScreen());

        textTitle.setVisibility(View.VISIBLE);

        hideKeyboard();
    }

    private void saveProfileUpdate(UserProfile profile) {
        // The old name is read before setUsername overwrites it, so the analytics call gets both
        // names. orNull yields null when the profile has no username yet.
        String oldUsername = profile.getUsername().orNull();
        String newUsername = editTextUsername.getText().toString().trim();
        profile.setUsername(newUsername);

        profileStore.saveObject(profile);

        // Report analytics
        AnalyticsReporter.getInstance().reportUserNameChange(oldUsername,
                newUsername,
                getOnboardingSource());

        // This runs from the task's success callback, so the animation is posted to the UI thread.
        runOnUiThread(this::showCheckMarkAnimation);
    }

    private void loadProfileFields(UserProfile profile) {
        // Load profile image
        String profilePictureUrl = profile.getProfilePictureUrl();

        // Google is checked before Facebook, so with both linked the source is "google". With
        // neither linked it is none. Example: the stored source is some("facebook") and Google is
        // linked, so the sources differ and the stored URL is kept.
        Option<String> source;
        if (LinkedAccounts.isGoogleLinked()) {
            source = Option.some("google");
        } else if (LinkedAccounts.isFacebookLinked()) {
            source = Option.some("facebook");
        } else {
            source = Option.none();
        }

        Uri imageUri = null;

        // Keep the stored picture unless it came from the currently linked account
        if (profilePictureUrl != null && !profile.getProfilePictureSource().equals(source)) {
            imageUri = Uri.parse(profilePictureUrl);
            AnalyticsReporter.getInstance()
                    .reportUserPhotoChange(getOnboardingSource(), PhotoSource.AUTOMATIC);
        } else {
            imageUri = getImageUri();

            if (imageUri != null) {
                // A final copy is needed for the anonymous listener because source is assigned in
                // several branches and is not effectively final.
                final Option<String> capturedSource = source;

                subscriptions.add(
                        ProfilePictures.createParseFile(imageUri)
                                .addListener(new Future.Listener<ParseFile>() {
                                    @Override
                                    public void onFailure(Exception exception) {
                                        // An upload-preparation failure only shows an error toast,
                                        // and imageUri is still displayed below.
                                        runOnUiThread(() -> onImageUploadFailed());
                                    }

                                    @Override
                                    public void onSuccess(ParseFile parseFile) {
                                        // The file is uploaded with the linked-account source, so
                                        // a later load sees that source and takes this branch
                                        // again rather than keeping the stored URL.
                                        uploadProfileImage(parseFile, capturedSource);
                                        AnalyticsReporter.getInstance().reportUserPhotoChange(getOnboardingSource(), PhotoSource.AUTOMATIC);
                                    }
                                })
                );
            }
        }

        // imageUri stays null when the stored URL is absent or matches the linked source and the
        // subclass returns no URI. It is passed on unchanged.
        showProfilePicture(imageUri);
        showProfileContent();

        // Load username, if available
        String username = profile.getUsername().orNull();

        // A prefilled name is used only when the profile has none. A stored username always wins.
        // When both are empty the field keeps its current text.
        String prefilledUsername = getPrefilledUsername();
        if (!TextUtils.isNullOrEmpty(prefilledUsername) &&
            TextUtils.isNullOrEmpty(username)) {
            editTextUsername.setText(prefilledUsername);
        } else if (!TextUtils.isNullOrEmpty(username)) {
            editTextUsername.setText(username);
        }

        // Validation runs on whatever the field now holds, so the validation state matches the
        // loaded or prefilled text.
        validateUsername(editTextUsername.getText().toString());
    }

    private void onImageUploadFailed() {
        showErrorToast();
    }

    @Override
    protected void saveButtonClicked() {
        AnalyticsReporter.getInstance().reportViewClose(getScreenName(),
                Option.some(getTrackingScreen()),
                "continue"
        );

        showSaveProgress();

        // The profile is fetched again on save instead of reusing the instance from loadProfile.
        profileRepository.getProfileTask()
                .onSuccess(this::saveProfileUpdate);
    }
}
