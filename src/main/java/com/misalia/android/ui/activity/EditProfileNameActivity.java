/*
 * Screen for editing only the user's name. It reuses the profile setup layout but hides the
 * picture container and shows a title prompt. loadProfile fills the text field from the current
 * user on the UI thread and reveals the form even if loading fails. Saving fetches the current
 * user again, writes the trimmed text as the name, hands the user to profileUpdater, tracks the
 * change and shows the saved checkmark. When the profile is reported saved, the activity finishes.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.misalia.android.R;
import com.misalia.android.common.user.FriendUser;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.AnalyticsSource;
import com.misalia.shared.util.Task;
import com.theartofdev.edmodo.cropper.CropImage;

public class EditProfileNameActivity extends BaseProfileSetupActivity {

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        toolbar.setVisibility(View.VISIBLE);
        flProfileContainer.setVisibility(View.GONE);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(getString(R.string.name_prompt));
        // Runs the name-change handling once with whatever text the field holds after creation.
        onNameChanged(editTextUsername.getText().toString());
    }

    @Override
    protected void saveButtonClicked() {
        // The progress indicator stays up until showSavedCheckmark runs on the UI thread at the
        // end of saveName.
        showSaveProgress();
        profileRepository.currentUser().then(this::saveName);
    }

    private void saveName(FriendUser user) {
        // A user with no name is tracked with "" as the old name.
        final String oldName = user.getName().getOrDefault("");
        // The text is trimmed before saving, so "  Ann " is stored and tracked as "Ann".
        final String newName = editTextUsername.getText().toString().trim();
        user.setName(newName);
        profileUpdater.update(user);
        AnalyticsTracker.instance().trackNameChanged(oldName, newName, AnalyticsSource.SETTINGS);
        runOnUiThread(this::showSavedCheckmark);
    }

    @Override
    protected void loadProfile() {
        showSaveProgress();

        profileRepository.currentUser().then(new Task.Callback<FriendUser>() {
            @Override
            public void onSuccess(FriendUser user) {
                runOnUiThread(() -> showName(user));
            }

            private void showName(FriendUser user) {
                // The field is filled from getDisplayName, while saveName reads getName and writes
                // setName. An absent display name shows as an empty field.
                editTextUsername.setText(user.getDisplayName().getOrDefault(""));
                showSaveButton();
                inputLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    showSaveButton();
                    inputLayout.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * Left empty because this screen hides the picture container, so a crop result needs no
     * handling here.
     */
    @Override
    protected void onCropResult(CropImage.ActivityResult result) {

    }

    @Override
    protected void onProfileSaved() {
        finish();
    }
}
