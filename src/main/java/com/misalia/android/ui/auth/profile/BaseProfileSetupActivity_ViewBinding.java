/*
 * Connects BaseProfileSetupActivity's views and handlers to a layout and later disconnects them.
 * The constructor runs the toolbar binding first, then finds each view by id in source, writes it
 * into the target's fields and keeps each view that gets a listener in its own field. unbind nulls
 * those target fields, removes the listeners and runs the parent unbind last, the reverse of the
 * constructor. A binding can be unbound only once.
 */
package com.misalia.android.ui.auth.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

/**
 * Binds the profile form's views and its handlers: the picture area and the change-photo button
 * open the cropper, a touch on the layout hides the keyboard, the clear button empties the name
 * and save goes to saveButtonClicked.
 */
public class BaseProfileSetupActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private BaseProfileSetupActivity target;

    private View profileContainerView;
    private View changePhotoView;
    private View mainLayoutView;
    private View clearTextView;
    private View saveView;

    public BaseProfileSetupActivity_ViewBinding(final BaseProfileSetupActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws if the id is missing from source; the description string only
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.fl_profile_container, "field 'flProfileContainer' and method 'profileContainerClicked'");
        // castView also fails when the view found is not a FrameLayout.
        target.flProfileContainer = Utils.castView(view, R.id.fl_profile_container, "field 'flProfileContainer'", FrameLayout.class);
        profileContainerView = view;
        // The debouncing listener makes a quick double tap call the handler once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.profileContainerClicked();
            }
        });
        // Bound only to a method, so the target gets no field for it; the view is kept here just
        // so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_change_photo, "method 'profileContainerClicked'");
        changePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.profileContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_main_layout, "method 'onLayoutTouch'");
        mainLayoutView = view;
        // The listener returns whatever onLayoutTouch returns; true consumes the touch, so the
        // layout's own touch handling is skipped.
        view.setOnTouchListener((touched, event) -> target.onLayoutTouch());
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_username, "field 'inputLayout'", LinearLayout.class);
        target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.iv_profile_picture, "field 'ivProfilePicture'", ImageView.class);
        target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'editTextUsername'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_clear_text, "field 'btnClearTxt' and method 'onClearClick'");
        // The clear button is cast to FrameLayout, not Button, so the layout has to declare it as
        // a FrameLayout or a subclass.
        target.btnClearTxt = Utils.castView(view, R.id.btn_clear_text, "field 'btnClearTxt'", FrameLayout.class);
        clearTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearClick();
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveButton' and method 'saveButtonClicked'");
        target.saveButton = Utils.castView(view, R.id.btn_save, "field 'saveButton'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.saveButtonClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar'", ProgressBar.class);
        target.checkMark = Utils.findRequiredViewAsType(source, R.id.img_checkmark, "field 'checkMark'", ImageView.class);
    }

    @Override
    public void unbind() {
        BaseProfileSetupActivity target = this.target;
        // Throws on a second unbind rather than touching views that were already detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flProfileContainer = null;
        target.inputLayout = null;
        target.ivProfilePicture = null;
        target.editTextUsername = null;
        target.btnClearTxt = null;
        target.textTitle = null;
        target.saveButton = null;
        target.progressBar = null;
        target.checkMark = null;

        // Removing the listeners drops their captured references to the target, so these views
        // stop keeping the activity reachable through them.
        profileContainerView.setOnClickListener(null);
        profileContainerView = null;
        changePhotoView.setOnClickListener(null);
        changePhotoView = null;
        mainLayoutView.setOnTouchListener(null);
        mainLayoutView = null;
        clearTextView.setOnClickListener(null);
        clearTextView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        super.unbind();
    }
}
