/*
 * Abstract base for profile setup screens with a username field and a profile picture. initApp
 * injects dependencies, sets the layout, disables saving, hides the form and asks the subclass to
 * loadProfile, and only then attaches the username validator and the keyboard Done handler.
 * Tapping the picture opens the cropper. A successful crop shows the new picture, starts a pulse
 * on the container and uploads the file, and once the upload finishes the file is set on the
 * user's profile and saved through profileStore. Upload or profile failures reload the profile,
 * restore the save button and cancel the pulse. Subclasses decide how to load and save, and finish
 * through showCheckMarkAnimation and finishWithResult.
 */
package com.misalia.android.ui.auth.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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

import androidx.appcompat.app.AppCompatDelegate;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.ui.drawing.TextWatcherAdapter;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import app.async.Future;
import app.async.Option;
import app.async.Unit;

public abstract class BaseProfileSetupActivity extends BaseAuthActivity {

    protected boolean isSaving = false;
    /**
     * Set only when a crop succeeds, so it can be null when a failure handler runs. Those handlers
     * check for null before cancelling.
     */
    protected ViewAnimations.AnimationHandle uploadProgress;

    @BindView(R.id.fl_profile_container)
    FrameLayout flProfileContainer;
    @BindView(R.id.input_layout_username)
    LinearLayout inputLayout;
    @BindView(R.id.iv_profile_picture)
    ImageView ivProfilePicture;
    @BindView(R.id.username_edittext)
    EditText editTextUsername;
    @BindView(R.id.btn_clear_text)
    FrameLayout btnClearTxt;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.btn_save)
    Button saveButton;
    @BindView(R.id.progress_loading)
    ProgressBar progressBar;
    @BindView(R.id.img_checkmark)
    ImageView checkMark;

    /**
     * hideKeyboard uses it, so it must be set before any keyboard hiding happens.
     */
    InputMethodManager inputMethodManager;
    ParseUserProvider profileRepository;
    ProfileHelper profileStore;

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);

        // This setting is static and applies to the whole process, not just this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The steps below use the view fields, so they come after the layout is set.
        setContentView(R.layout.activity_profile_setup);

        // Saving stays disabled until validateUsername accepts a name.
        disableSaveButton();

        hideProfileForm();

        // Text set before the watcher below is attached never passes through validateUsername.
        // Subclasses must update the save button state themselves.
        loadProfile();

        editTextUsername.requestFocusFromTouch();
        editTextUsername.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                validateUsername(s.toString());
            }
        });
        editTextUsername.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the Done action is consumed. Any other action returns false and keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            runOnUiThread(this::submitFromKeyboard);
            return true;
        }
        return false;
    }

    private void submitFromKeyboard() {
        // Done submits only when the save button is enabled, so a name shorter than 3 characters
        // does nothing from the keyboard.
        if (saveButton.isEnabled()) {
            hideKeyboard();
            saveButton.callOnClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This transition override runs for every result, including request codes the switch
        // ignores, and pairs with the one set when the cropper opens.
        overridePendingTransition(R.anim.short_fade_in, R.anim.pop_window_out);
        switch (requestCode) {
            // Result of the image cropper
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before resultCode is checked, but it is used only on the
                // RESULT_OK path.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // Only a successful crop continues. Otherwise the picture and uploadProgress are
                // left untouched.
                if (resultCode == RESULT_OK) {
                    // The pulse handle is kept so the upload failure handlers can cancel it later.
                    uploadProgress = ViewAnimations.pulseScale(flProfileContainer, 1.2f);
                    uploadProgress.start();
                    Uri resultUri = result.getUri();
                    showProfilePicture(resultUri);
                    // The upload is tagged with the source "manual", which saveProfilePicture
                    // writes to the profile because it is present and not empty.
                    uploadProfileImage(
                            new ParseFile(new File(resultUri.getPath())),
                            Option.some("manual"));
                    // The subclass is told about the crop right after the upload starts, without
                    // waiting for it to finish.
                    onImageCropped(result);
                }
                break;
        }
    }

    @OnClick({R.id.fl_profile_container, R.id.btn_change_photo})
    protected void profileContainerClicked() {
        hideKeyboard();
        // Tablets get a rectangular crop and other devices an oval one. Both are 1:1 and requested
        // at 500 x 500.
        CropImage.activity(null)
                .setCropShape(getResources().getBoolean(R.bool.md_is_tablet) ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setRequestedSize(500, 500)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
        overridePendingTransition(R.anim.pop_window_in, R.anim.short_fade_out);
    }

    @OnTouch(R.id.ll_main_layout)
    protected boolean onLayoutTouch() {
        hideKeyboard();
        return false;
    }

    @OnClick(R.id.btn_clear_text)
    protected void onClearClick() {
        // Clearing the text triggers the watcher, so validateUsername("") disables the save
        // button.
        editTextUsername.setText("");
    }

    @OnClick(R.id.btn_save)
    protected abstract void saveButtonClicked();

    protected abstract void loadProfile();

    protected void showProfilePicture(Uri principal) {
        // The placeholder is shown both while loading and on error. The image is cropped to a
        // circle and fitted to the view.
        Picasso.get()
                .load(principal)
                .placeholder(R.drawable.profile_pic_placeholder)
                .error(R.drawable.profile_pic_placeholder)
                .transform(new CircleTransformation())
                .fit()
                .into(ivProfilePicture);
    }

    /**
     * The user is updated only after the file upload completes. Both tasks are tracked in
     * subscriptions.
     */
    protected void uploadProfileImage(ParseFile parseFile, Option<String> source) {
        // Converts the save task into a Future so success and failure can be handled separately.
        Future<Unit> upload = TaskConverter.voidTaskToPromise(parseFile.saveInBackground());
        subscriptions.add(upload.onSuccess(v -> saveProfilePicture(parseFile, source, v)));
        // Failure handling is posted to the UI thread because it changes views.
        subscriptions.add(upload.addFailureListener(e -> runOnUiThread(this::onProfileImageUploadFailed)));
    }

    /**
     * Puts the form back in an editable state: reloads the profile, shows the save button and
     * stops the pulse if a crop started one.
     */
    private void onProfileImageUploadFailed() {
        loadProfile();
        showSaveButton();
        if (uploadProgress != null) {
            uploadProgress.cancel();
        }
    }

    private void saveProfilePicture(ParseFile parseFile, Option<String> source, Object v) {
        subscriptions.add(
                profileRepository.getProfileTask()
                        .addListener(new Future.Listener<UserProfile>() {
                            @Override
                            public void onSuccess(UserProfile user) {
                                user.setProfilePicture(parseFile);
                                // The source is written only when present and not empty. For
                                // example, Option.some("manual") sets "manual", while an empty
                                // option or "" leaves the stored source unchanged.
                                if (source.isPresent() && !source.get().isEmpty()) {
                                    user.setProfilePictureSource(source.get());
                                }
                                profileStore.saveObject(user);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // The method reference points to the listener's own handleError,
                                // which recovers the form on the UI thread.
                                runOnUiThread(this::handleError);
                            }

                            private void handleError() {
                                loadProfile();
                                showSaveButton();
                                if (uploadProgress != null) {
                                    uploadProgress.cancel();
                                }
                            }
                        })
        );
    }


    /**
     * finishWithResult runs when the checkmark animation ends, or immediately if the drawable can't
     * be created.
     */
    protected void showCheckMarkAnimation() {

        // Hides the save button and progress before animating, so the checkmark takes their place.
        hideSaveAndShowCheckmark();
        // create may return null, and then finishWithResult runs right away.
        AnimatedVectorDrawableCompat animatedCheckmark = AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.check_animated_bundle);
        if (animatedCheckmark != null) {
            checkMark.setColorFilter(getResources().getColor(R.color.white));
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

    protected abstract void onImageCropped(CropImage.ActivityResult result);

    protected abstract void finishWithResult();

    protected void enableSaveButton() {
        saveButton.setEnabled(true);
    }

    protected void disableSaveButton() {
        saveButton.setEnabled(false);
    }

    protected void showProfileContent() {
        flProfileContainer.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the views' space in the layout, so showing them later doesn't shift other
     * views.
     */
    protected void hideProfileForm() {
        flProfileContainer.setVisibility(View.INVISIBLE);
        inputLayout.setVisibility(View.INVISIBLE);
    }

    protected void showSaveProgress() {
        // The save button becomes INVISIBLE rather than GONE, so the progress bar appears without
        // the layout moving.
        saveButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void showSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike showSaveProgress, this uses GONE for both views, so the checkmark alone stays.
     */
    protected void hideSaveAndShowCheckmark() {
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        checkMark.setVisibility(View.VISIBLE);
    }

    protected void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // Does nothing when no view has focus. Otherwise it clears focus first and then hides the
        // keyboard through that view's window token.
        if (currentFocus != null && currentFocus.hasFocus()) {
            currentFocus.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    // Saving is allowed only once the trimmed name has at least 3 characters
    protected void validateUsername(String name) {
        // For example, "  ab " trims to "ab" with length 2, so saving is disabled, while "abc" has
        // length 3, so saving is enabled.
        if (name.trim().length() < 3) {
            disableSaveButton();
        } else {
            enableSaveButton();
        }
    }
}
