/*
 * An ItemTouchHelper callback that lets music rows be swiped left and allows no dragging. On a
 * left swipe it hands the row's item to SwipeListener and does not change the adapter itself.
 * While a swipe is in progress it draws the row itself: it sizes the background to the swipe
 * distance at the end edge and shifts the foreground by the same amount. In every other action
 * state it uses ItemTouchHelper's default drawing.
 */
package com.misalia.android.ui.profile;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.ui.player.search.SearchItem;

public class RecentlyPlayedSwipeCallback extends ItemTouchHelper.Callback {

    private final RecentlyPlayedAdapter adapter;
    private final SwipeListener listener;

    public RecentlyPlayedSwipeCallback(RecentlyPlayedAdapter adapter,
        SwipeListener listener) {
        super();
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Other holder types get zero flags, so they can be neither swiped nor dragged.
        if (viewHolder instanceof RecentlyPlayedAdapter.ViewHolderMusicRow) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
        else {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
        RecyclerView.ViewHolder viewHolder,
        RecyclerView.ViewHolder target) {
        // Rows cannot be reordered, so a move is never accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT) {
            // getItem returns null for a position past the end, and the listener then receives
            // null.
            SearchItem removedItem = this.adapter.getItem(viewHolder.getAdapterPosition());
            listener.onItemSwiped(removedItem);
        }
    }

    @Override
    public void onChildDraw(Canvas canvas,
        RecyclerView recyclerView,
        RecyclerView.ViewHolder viewHolder,
        float dX,
        float dY,
        int actionState,
        boolean isCurrentlyActive) {
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to an adapter row,
        // so nothing is drawn.
        if (viewHolder.getAdapterPosition() == -1) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            RecentlyPlayedAdapter.ViewHolderMusicRow holder =
                    (RecentlyPlayedAdapter.ViewHolderMusicRow) viewHolder;

            // Example: dX = -120 makes the background visible and 120 px wide at the end edge, and
            // the foreground moves 120 px left to reveal it.
            holder.background.setVisibility(dX != 0 ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams paramsforround1 =
                    new FrameLayout.LayoutParams(Math.abs((int) dX), ViewGroup.LayoutParams
                            .MATCH_PARENT);
            paramsforround1.gravity = Gravity.END;
            holder.background.setLayoutParams(paramsforround1);

            holder.foreground.setTranslationX(dX);
        }
        else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }

    }

    public interface SwipeListener {
        void onItemSwiped(SearchItem removedItem);
    }
}
