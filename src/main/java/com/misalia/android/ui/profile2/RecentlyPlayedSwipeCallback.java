/*
 * Adds swipe-left handling to the recently played list. Only music rows can be swiped, and only to
 * the left; drag-to-move is refused. During a swipe the holder's foreground is shifted by the
 * swipe distance, and its background is sized to fill the gap on the right instead of the default
 * drawing. A finished left swipe looks up the item and hands it to the listener.
 */
package com.misalia.android.ui.profile2;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.ui.player.search.SearchItem;

public class RecentlyPlayedSwipeCallback extends ItemTouchHelper.Callback {
    private final RecentlyPlayedAdapter2 adapter;
    private final SwipeActionListener swipeListener;

    public RecentlyPlayedSwipeCallback(RecentlyPlayedAdapter2 adapter, SwipeActionListener swipeListener) {
        this.adapter = adapter;
        this.swipeListener = swipeListener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT) {
            // getItem returns null for a position past the end, so the listener can receive null.
            final SearchItem item = adapter.getItem(viewHolder.getAdapterPosition());
            swipeListener.onItemSwiped(item);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof RecentlyPlayedAdapter2.ViewHolderMusicRow) {
            // Any other holder type gets no movement flags and cannot be swiped.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        return makeMovementFlags(0, 0);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Skip rows that no longer have an adapter position
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final RecentlyPlayedAdapter2.ViewHolderMusicRow vh = (RecentlyPlayedAdapter2.ViewHolderMusicRow) viewHolder;
            vh.background.setVisibility(dX != 0.0f ? View.VISIBLE : View.GONE);

            // The width equals the swipe distance: dX of -120 gives a 120-pixel background
            // anchored to the right edge, which fills exactly the space the foreground left.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.abs((int) dX), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT | Gravity.END;

            vh.background.setLayoutParams(params);
            vh.foreground.setTranslationX(dX);
        } else {
            // Other action states use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    public interface SwipeActionListener {
        void onItemSwiped(SearchItem item);
    }
}
