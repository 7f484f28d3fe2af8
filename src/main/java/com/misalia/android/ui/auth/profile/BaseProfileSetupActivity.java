package com.misalia.android.ui.auth.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.util.ViewAnimations;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.async.Option;

/**
 * Profile form shared by onboarding set-up and name editing: a picture that opens the image
 * cropper, a username field and a save button. The form stays hidden until a subclass has loaded
 * the profile and calls showProfileContent; save is enabled only while the trimmed name is long
 * enough. After a save the check mark plays and finishWithResult ends the screen.
 */
public abstract class BaseProfileSetupActivity extends BaseAuthActivity {

    /**
     * The image cropper's request code.
     */
    private static final int CROP_IMAGE_REQUEST_CODE = 203;

    private static final int MIN_USERNAME_LENGTH = 3;

    ParseUserProvider profileRepository;
    InputMethodManager inputMethodManager;
    ProfileHelper profileStore;

    FrameLayout flProfileContainer;
    LinearLayout inputLayout;
    ImageView ivProfilePicture;
    EditText editTextUsername;
    FrameLayout btnClearTxt;
    TextView textTitle;
    Button saveButton;
    ProgressBar progressBar;
    ImageView checkMark;

    /**
     * Set by subclasses once the next save click should persist the profile.
     */
    protected boolean isSaving = false;

    protected ViewAnimations.AnimationHandle uploadProgress;

    protected abstract void loadProfile();

    protected abstract void saveButtonClicked();

    protected abstract void finishWithResult();

    protected abstract void onImageCropped(CropImage.ActivityResult result);

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);

        setContentView(R.layout.activity_profile_setup);

        // The form stays hidden and save disabled until the profile is loaded.
        saveButton.setEnabled(false);
        hideProfileContent();
        loadProfile();

        editTextUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateUsername(s.toString());
            }
        });
        // The keyboard's Done key goes through the same path as a tap on save.
        editTextUsername.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            runOnUiThread(this::submitFromKeyboard);
            return true;
        }
        return false;
    }

    private void submitFromKeyboard() {
        if (saveButton.isEnabled()) {
            hideKeyboard();
            saveButton.callOnClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CROP_IMAGE_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only a successful pick goes on; the local image is shown before the upload ends.
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK && result != null && result.getUri() != null) {
            showProfilePicture(result.getUri());
            uploadProfileImage(new ParseFile(new java.io.File(result.getUri().getPath())), Option.some("manual"));
            onImageCropped(result);
        }
    }

    void profileContainerClicked() {
        hideKeyboard();
        CropImage.activity(null)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setRequestedSize(500, 500)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    void onClearClick() {
        // Clearing the text runs the watcher, which disables save.
        editTextUsername.setText("");
    }

    /**
     * Attaches the picture to the current profile and saves it; a given source replaces the
     * stored picture source.
     */
    protected void uploadProfileImage(ParseFile parseFile, Option<String> source) {
        subscriptions.add(profileRepository.getProfileTask()
                .onSuccess(profile -> saveProfilePicture(profile, parseFile, source)));
    }

    private void saveProfilePicture(UserProfile profile, ParseFile parseFile, Option<String> source) {
        profile.setProfilePicture(parseFile);
        source.ifPresent(profile::setProfilePictureSource);
        profileStore.saveObject(profile);
    }

    /**
     * A null URI shows the placeholder.
     */
    protected void showProfilePicture(Uri picture) {
        Picasso.get()
                .load(picture)
                .placeholder(R.drawable.profile_pic_placeholder)
                .error(R.drawable.profile_pic_placeholder)
                .transform(new CircleTransformation())
                .into(ivProfilePicture);
    }

    protected void showProfileContent() {
        flProfileContainer.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
    }

    private void hideProfileContent() {
        // INVISIBLE keeps the space, so the form does not shift when it appears.
        flProfileContainer.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
    }

    protected void showSaveProgress() {
        saveButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * finishWithResult runs when the check mark animation ends, or at once if the drawable can't
     * be created.
     */
    protected void showCheckMarkAnimation() {
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        checkMark.setVisibility(View.VISIBLE);
        AnimatedVectorDrawableCompat animatedCheckmark =
                AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.check_animated_bundle);
        if (animatedCheckmark != null) {
            checkMark.setImageDrawable(animatedCheckmark);
            animatedCheckmark.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    finishWithResult();
                }
            });
            animatedCheckmark.start();
        } else {
            finishWithResult();
        }
    }

    /**
     * Save is allowed once the trimmed name has at least three characters.
     */
    protected void validateUsername(String name) {
        saveButton.setEnabled(name.trim().length() >= MIN_USERNAME_LENGTH);
    }

    protected void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
