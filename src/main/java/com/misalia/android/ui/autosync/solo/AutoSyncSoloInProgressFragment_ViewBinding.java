/*
 * Binds the progress_bar view into the fragment's progressBar field and wires a debounced click on
 * btn_stop_measuring to onStopClick. unbind clears both and throws if called twice.
 */
package com.misalia.android.ui.autosync.solo;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class AutoSyncSoloInProgressFragment_ViewBinding implements Unbinder {
  private AutoSyncSoloInProgressFragment target;

  private View stopMeasuringView;

  public AutoSyncSoloInProgressFragment_ViewBinding(final AutoSyncSoloInProgressFragment target,
      View source) {
    this.target = target;

    View view;
    // Binding fails if the view is missing or is not a ProgressBar, and the string names the field
    // in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_stop_measuring, "method 'onStopClick'");
    stopMeasuringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStopClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because this.target is nulled before the fragment's field is cleared.
    AutoSyncSoloInProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    stopMeasuringView.setOnClickListener(null);
    stopMeasuringView = null;
  }
}
