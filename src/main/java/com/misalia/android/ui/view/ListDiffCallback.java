/*
 * Feeds DiffUtil two immutable lists: a pair counts as the same entry when equals holds, and as
 * unchanged when the supplied PairMatcher accepts it. DiffUtil uses the first test for moves,
 * inserts and removals and the second for change updates. A null list counts as empty in both size
 * methods.
 */
package com.misalia.android.ui.view;

import androidx.recyclerview.widget.DiffUtil;

import com.misalia.android.common.PairMatcher;

import app.async.ImmutableList;

public class ListDiffCallback<T> extends DiffUtil.Callback {
    private final ImmutableList<T> oldItems;
    private final ImmutableList<T> newItems;
    private final PairMatcher<T> contentComparator;

    public ListDiffCallback(final ImmutableList<T> oldItems,
                            final ImmutableList<T> newItems,
                            final PairMatcher<T> contentComparator) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.contentComparator = contentComparator;
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Content is not part of this test, so two equal items whose content differs are paired
        // and then reported as changed by areContentsTheSame.
        return oldItems.get(oldItemPosition)
                .equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        return contentComparator.matches(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        // The new list's size. getOldListSize returns the old list's size, so keep the two apart.
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }
}
