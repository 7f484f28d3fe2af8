/*
 * Binds PersonListActivity's four view fields to the views found in source by id and hooks the
 * back button's clicks to the activity's onBackClicked; reset later clears those four fields
 * again.
 */
package com.misalia.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class PersonListActivity$$ViewInjector {
  /**
   * The string passed with each id names the field or method that needs that view. The listener
   * keeps a reference to target, which is why the parameter is final.
   */
  public static void inject(ButterKnife.Finder finder, final PersonListActivity target, Object source) {
    target.rvPersonList = (RecyclerView) finder.findRequiredView(source, R.id.rv_person_view, "field 'rvPersonList'");
    target.progress = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvCount = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    View view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Only the four view fields are nulled; the click listener set by inject stays on the back
   * button view.
   */
  public static void reset(PersonListActivity target) {
    target.rvPersonList = null;
    target.progress = null;
    target.tvTitle = null;
    target.tvCount = null;
  }
}
