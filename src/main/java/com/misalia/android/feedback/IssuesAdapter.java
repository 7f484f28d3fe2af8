/*
 * Lists every FeedbackIssue as a RecyclerView row in one of two kinds: MutableFeedbackIssue
 * instances get a label plus an EditText, and the others get a label plus a check box. The view
 * type from getItemViewType (1 for mutable, 0 otherwise) picks both the layout and the holder
 * class in onCreateViewHolder, and onBindViewHolder casts the holder by the same test. Selection
 * is read back through isChecked, which getSelectedIssues scans across all positions for
 * FeedbackActivity's submit.
 */
package com.misalia.android.feedback;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.android.R;
import com.misalia.android.feedback.list.FeedbackItemComparator;
import com.misalia.android.feedback.list.FeedbackListAdapter;
import com.misalia.core.feedback.FeedbackIssue;
import com.misalia.core.feedback.MutableFeedbackIssue;

import java.util.ArrayList;
import java.util.List;

class IssuesAdapter extends FeedbackListAdapter<RecyclerView.ViewHolder> {

  private final FeedbackIssue[] issues = FeedbackIssue.getAll();

  /**
   * Maps each known issue to its title string; an issue that matches none of the branches yields
   * 0.
   */
  private static int titleResId(FeedbackIssue issue) {
    int titleResId = 0;
    if (issue == FeedbackIssue.TAKES_LONG_TIME) {
      titleResId = R.string.takes_long_time;
    } else if (issue == FeedbackIssue.COMPATIBILITY_ISSUES) {
      titleResId = R.string.hardwarefirm_compatibility_issues;
    } else if (issue == FeedbackIssue.DIFFICULT_TO_USE) {
      titleResId = R.string.difficult_to_use;
    } else if (issue == FeedbackIssue.DEVICE_NOT_SUPPORTED) {
      titleResId = R.string.device_not_supported;
    } else if (isMutable(issue)) {
      titleResId = R.string.other;
    }
    return titleResId;
  }

  public IssuesAdapter() {
    super(new FeedbackItemComparator());
  }

  /**
   * Because the offset is 0, a position maps straight to the array index, matching getItemCount's
   * use of the whole array length.
   */
  private final int offset = 0;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int t) {
    // Any nonzero type is treated as mutable; getItemViewType only returns 0 or 1.
    boolean isMutable = (t != 0);
    int layout = isMutable ? R.layout.view_feedback_mutable_issue : R.layout.view_feedback_issue;
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(layout, viewGroup, false);
    return isMutable ?
        new IssuesAdapter$FeedbackIssueMutableViewHolder(v) :
        new IssuesAdapter$FeedbackIssueViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    FeedbackIssue issue = getItem(position);
    if (isMutable(issue)) {
      IssuesAdapter$FeedbackIssueMutableViewHolder v = (IssuesAdapter$FeedbackIssueMutableViewHolder) viewHolder;
      v.feedbackText.setText(titleResId(issue));
      // A recycled EditText may still hold the previous issue's watcher in its tag. Removing it
      // before setText stops that text from being written into the old issue, and the tag then
      // keeps the new watcher for the next bind.
      Object previousWatcher = v.feedbackDetail.getTag();
      if (previousWatcher instanceof TextWatcher) {
        v.feedbackDetail.removeTextChangedListener((TextWatcher) previousWatcher);
      }
      v.feedbackDetail.setText(issue.getText());
      TextWatcher watcher = new DetailTextWatcher(this, (MutableFeedbackIssue) issue);
      v.feedbackDetail.addTextChangedListener(watcher);
      v.feedbackDetail.setTag(watcher);
    } else {
      IssuesAdapter$FeedbackIssueViewHolder v = (IssuesAdapter$FeedbackIssueViewHolder) viewHolder;
      v.feedbackText.setText(titleResId(issue));
      v.itemView.setOnClickListener(new ItemClickListener(this, v, position));
      // The listener is cleared before setChecked so that restoring the stored state does not
      // invoke the previous position's listener as if the user had tapped.
      v.ratingSelected.setOnCheckedChangeListener(null);
      v.ratingSelected.setChecked(isChecked(position));
      v.ratingSelected.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
    }
  }

  public FeedbackIssue getItem(int position) {
    return issues[(this.offset + position)];
  }

  @Override
  public int getItemCount() {
    return issues.length;
  }

  @Override
  public int getItemViewType(int position) {
    return isMutable(getItem(position)) ? 1 : 0;
  }

  /**
   * Returns the checked issues in list order, or an empty list when none are checked, which makes
   * submit do nothing.
   */
  public List<FeedbackIssue> getSelectedIssues() {
    List<FeedbackIssue> choices = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) {
      if (isChecked(i)) {
        choices.add(getItem(i));
      }
    }
    return choices;
  }

  // A free-text issue counts as selected once it has text; the others follow their check box
  @Override
  protected boolean isChecked(int position) {
    FeedbackIssue item = getItem(position);
    boolean isMutable = isMutable(item);
    // Rows that are not mutable defer to the base class's stored check state, while mutable rows
    // never consult it.
    return isMutable && !com.dralanor.coffeeshop.util.b_2.a(item.getText()) || !isMutable && super.isChecked(position);
  }

  /**
   * Because this is an instanceof test, a null issue counts as not mutable.
   */
  private static boolean isMutable(FeedbackIssue issue) {
    return issue instanceof MutableFeedbackIssue;
  }

}
