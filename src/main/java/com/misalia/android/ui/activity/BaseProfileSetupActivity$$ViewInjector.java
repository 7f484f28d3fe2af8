/*
 * Binds the profile setup screen's views and input handlers from a source through the ButterKnife
 * finder. inject first runs the toolbar injector, then fills nine view fields and attaches
 * handlers. The profile container and the change-photo button both open profileContainerClicked.
 * The clear and save buttons call their own methods. A touch on the main layout goes to
 * onLayoutTouch. reset runs the toolbar reset first and then nulls the same nine fields.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class BaseProfileSetupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseProfileSetupActivity target, Object source) {
    // Toolbar bindings are done first, and reset follows the same order, so the inherited fields
    // are in place before this class's own fields.
    BaseToolbarActivity$$ViewInjector.inject(finder, target, source);
    // One local is reused for every view that needs both a field and a listener, so each lookup
    // happens only once.
    View view;
    view = finder.findRequiredView(source, R.id.fl_profile_container, "field 'flProfileContainer' and method 'profileContainerClicked'");
    target.flProfileContainer = (FrameLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.profileContainerClicked();
        }
      });
    target.inputLayout = (LinearLayout) finder.findRequiredView(source, R.id.input_layout_username, "field 'inputLayout'");
    target.ivProfilePicture = (ImageView) finder.findRequiredView(source, R.id.iv_profile_picture, "field 'ivProfilePicture'");
    target.editTextUsername = (EditText) finder.findRequiredView(source, R.id.txt_username, "field 'editTextUsername'");
    view = finder.findRequiredView(source, R.id.btn_clear_text, "field 'btnClearTxt' and method 'onClearClick'");
    target.btnClearTxt = (FrameLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearClick();
        }
      });
    target.textTitle = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveButton' and method 'saveButtonClicked'");
    target.saveButton = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.saveButtonClicked();
        }
      });
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_loading, "field 'progressBar'");
    target.checkMark = (ImageView) finder.findRequiredView(source, R.id.img_checkmark, "field 'checkMark'");
    // The change-photo button is not stored in a field. It only shares the profile container's
    // handler, so either view starts the same picture flow.
    view = finder.findRequiredView(source, R.id.btn_change_photo, "method 'profileContainerClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.profileContainerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_main_layout, "method 'onLayoutTouch'");
    // This listener is a plain touch listener without debouncing. Its return value is whatever
    // onLayoutTouch returns, and false lets the touch keep going to other handlers.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.onLayoutTouch();
        }
      });
  }

  /**
   * Listeners attached in inject are not removed; only the field references are cleared.
   */
  public static void reset(BaseProfileSetupActivity target) {
    BaseToolbarActivity$$ViewInjector.reset(target);
    target.flProfileContainer = null;
    target.inputLayout = null;
    target.ivProfilePicture = null;
    target.editTextUsername = null;
    target.btnClearTxt = null;
    target.textTitle = null;
    target.saveButton = null;
    target.progressBar = null;
    target.checkMark = null;
  }
}
