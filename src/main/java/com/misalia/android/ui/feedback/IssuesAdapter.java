/*
 * Drives a feedback list with one row per issue type: fixed issues show a checkbox whose state
 * lives in a sparse per-position store, while a custom issue shows an editable field whose text is
 * written straight into the issue object. Row type 0 or 1 picks the layout in onCreateViewHolder
 * and the holder class cast in onBindViewHolder. Clicking a fixed row flips its checkbox, whose
 * listener then records the state, and getSelectedItems reads both kinds of selection back through
 * the overridden isSelected.
 */
package com.misalia.android.ui.feedback;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.feedback.selection.SelectableAdapter;
import com.misalia.android.ui.feedback.selection.SparseSelectionStore;
import com.misalia.android.ui.view.StateDrawables;
import com.misalia.ui.drawing.TextWatcherAdapter;

import app.music.loader.TextUtils;
import app.feedback.IssueType;

import java.util.ArrayList;
import java.util.List;

class IssuesAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * Positions index this array, so the selection store's keys and getItem both depend on the
     * declared order of IssueType.values().
     */
    private final IssueType[] items = IssueType.values();

    public IssuesAdapter() {
        super(new SparseSelectionStore());
    }

    /**
     * Maps an issue to its label string; any custom issue gets the shared "other" label.
     */
    private static int getIssueTextRes(IssueType issue) {
        if (issue == IssueType.AUDIO_CUTS) {
            return R.string.feedback_choice_audio_cuts;
        } else if (issue == IssueType.UNABLE_TO_SYNC) {
            return R.string.feedback_choice_unable_to_sync;
        } else if (issue == IssueType.MUSIC_OUT_OF_SYNC) {
            return R.string.feedback_choice_music_out_of_sync;
        } else if (issue == IssueType.DISCONNECTIONS) {
            return R.string.feedback_choice_disconnections;
        } else if (isMutable(issue)) {
            return R.string.feedback_choice_other;
        }

        // 0 is the result for any non-custom issue not listed above.
        return 0;
    }

    private static boolean isMutable(IssueType issue) {
        return issue instanceof IssueType.CustomIssue;
    }

    /**
     * Writes no state itself: setting the box fires the check listener attached in
     * onBindViewHolder, which passes the new value to setSelected.
     */
    private void toggleRating(FeedbackIssueViewHolder holder, RecyclerView.ViewHolder viewHolder, View view) {
        holder.ratingSelected.setChecked(!isSelected(viewHolder.getAdapterPosition()));
    }

    private void onRatingChanged(RecyclerView.ViewHolder viewHolder, CompoundButton compoundButton, boolean checked) {
        // Uses the holder's current adapter position rather than the position captured at bind
        // time, so the stored key follows the row if it has moved.
        int ratingPosition = viewHolder.getAdapterPosition();
        setSelected(ratingPosition, checked);
    }

    @Override
    protected boolean isSelected(int position) {
        IssueType item = getItem(position);
        final boolean isMutable = isMutable(item);
        // A custom issue counts as selected once the user has typed some text for it
        return (isMutable && !TextUtils.isNullOrEmpty(item.getText())) || (!isMutable && super.isSelected(position));
    }

    public IssueType getItem(int position) {
        return items[position];
    }

    /**
     * Walks every position in order, so the result follows IssueType.values() order and is empty
     * when nothing is selected; a custom issue is included only when its text is non-empty.
     */
    public List<IssueType> getSelectedItems() {
        List<IssueType> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                items.add(getItem(i));
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder and the casts in onBindViewHolder: 1 gives the
        // editable holder, 0 the checkbox holder.
        return isMutable(getItem(position)) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IssueType item = getItem(position);
        if (isMutable(item)) {
            final IssueType.CustomIssue customIssue = (IssueType.CustomIssue) item;

            final FeedbackIssueMutableViewHolder viewHolder = (FeedbackIssueMutableViewHolder) holder;
            viewHolder.feedbackText.setText(getIssueTextRes(item));
            // The previous bind's watcher is removed and the field is emptied before the watcher
            // below is attached, so no watcher is called for this clear.
            viewHolder.feedbackDetail.removeTextChangedListener(viewHolder.detailWatcher);
            viewHolder.feedbackDetail.setText("");

            viewHolder.detailWatcher = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable text) {
                    // The typed text is stored on the issue itself, so isSelected sees it without
                    // any store update.
                    customIssue.setText(text.toString());
                }
            };
            viewHolder.feedbackDetail.addTextChangedListener(viewHolder.detailWatcher);
        } else {
            final FeedbackIssueViewHolder viewHolder = (FeedbackIssueViewHolder) holder;
            viewHolder.feedbackText.setText(getIssueTextRes(item));

            // Listeners are set again on each bind because the lambdas capture this bind's holder.
            viewHolder.itemView.setOnClickListener((view) -> toggleRating(viewHolder, holder, view));
            // Detached first so that restoring the box from the store below does not fire the
            // previous listener and write the same value back.
            viewHolder.ratingSelected.setOnCheckedChangeListener(null);
            viewHolder.ratingSelected.setChecked(isSelected(position));
            viewHolder.ratingSelected.setOnCheckedChangeListener((compoundButton, checked) -> onRatingChanged(holder, compoundButton, checked));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates the editable layout.
        int layout = viewType == 0 ? R.layout.feedback_grid_item_issue : R.layout.feedback_grid_item_feedback_mutable;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return viewType == 0 ? new FeedbackIssueViewHolder(view) : new FeedbackIssueMutableViewHolder(view);
    }

    public static class FeedbackIssueViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rating_selected)
        CheckBox ratingSelected;

        @BindView(R.id.feedback_issue_text)
        TextView feedbackText;

        public FeedbackIssueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FeedbackIssueMutableViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feedback_text)
        TextView feedbackText;

        @BindView(R.id.feedback_detail)
        EditText feedbackDetail;

        /**
         * Kept so the next bind can detach the watcher it attached; otherwise each rebind would
         * leave one more watcher on the same field.
         */
        TextWatcherAdapter detailWatcher;

        public FeedbackIssueMutableViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            Resources res = itemView.getResources();
            feedbackDetail.setBackground(StateDrawables.createStateDrawable(res, res.getColor(R.color.light_black_2), Color.WHITE));
        }
    }
}
