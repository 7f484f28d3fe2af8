/*
 * Lets the user reorder and swipe away party-queue rows in a RecyclerView, limited to rows below
 * the playing song. onSelectedChanged records where a drag starts and onMove shifts rows in the
 * adapter as the finger moves. When the drag ends at a new position, clearView sends one
 * replaceSong call to the queue. Left swipes are passed to the queue's updateItem, and onChildDraw
 * paints a background that is revealed beside the sliding row.
 */
package com.misalia.android.ui.player.helpers;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.ui.player.PartyQueueAdapter;
import com.misalia.android.ui.player.search.SearchItem;

import app.social.party.PartySession;
import app.social.party.SocialPartQueue;

public class QueueSwipeCallback extends ItemTouchHelper.Callback {
    private final PartyQueueAdapter adapter;
    private final SocialPartQueue queueManager;

    /**
     * Adapter position where the current drag began; -1 when no drag is in progress.
     */
    private int draggedFromPosition = -1;

    public QueueSwipeCallback(PartyQueueAdapter adapter, PartySession session) {
        this.adapter = adapter;
        this.queueManager = session.getQueue();
    }

    // Remembers the position a drag started from
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggedFromPosition = viewHolder.getAdapterPosition();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int currentPosition = viewHolder.getAdapterPosition();
        int playingIndex = adapter.getPlayingIndex();
        // Rows at or above the playing index can be neither dragged nor swiped. Below it, dragging
        // is allowed only while the queue repeats, and left swipes only while it is shuffled.
        if (currentPosition <= playingIndex) {
            return 0;
        }

        int dragFlag = queueManager.isQueueRepeating() ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlag = queueManager.isQueueShuffled() ? ItemTouchHelper.LEFT : 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    // Moves an item within the adapter; only items after the playing one may move
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types cannot swap places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        int toPosition = target.getAdapterPosition();
        if (toPosition <= adapter.getPlayingIndex()) {
            return false;
        }

        return adapter.moveSong(source.getAdapterPosition(), target.getAdapterPosition());
    }

    // A swipe to the left removes the song from the queue
    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        if (direction == ItemTouchHelper.LEFT) {
            SearchItem song = adapter.getSong(holder.getAdapterPosition());
            // Positions that have no song are ignored.
            if (song != null) {
                queueManager.updateItem(song.getSearchItemSource());
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder source) {
        super.clearView(recyclerView, source);
        int currentPosition = source.getAdapterPosition();
        // Commits only a drag that began below the playing row, ended at a valid position and
        // actually moved; for example, a drag from 5 to 3 is paired with the song at 2, with top
        // false.
        if (draggedFromPosition > adapter.getPlayingIndex()
                && currentPosition > -1
                && draggedFromPosition != currentPosition) {
            SearchItem draggedSong = adapter.getSong(currentPosition);
            // The dragged song is paired with the song now directly above it; dropped at the top,
            // it goes before the song now below it.
            boolean top = currentPosition == 0;
            SearchItem replacedSong = adapter.getSong(top ? 1 : currentPosition - 1);
            queueManager.replaceSong(
                    draggedSong.getSearchItemSource(),
                    replacedSong.getSearchItemSource(),
                    top);
        }
        // Reset on every clear so a later swipe or tap cannot commit a stale drag.
        draggedFromPosition = -1;
    }

    // Draws the swipe background behind the row while it is swiped
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Rows without an adapter position get no drawing here.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            PartyQueueAdapter.ViewHolderMusicRow holder = (PartyQueueAdapter.ViewHolderMusicRow) viewHolder;

            // The background is as wide as the swipe offset and pinned to the end edge, so it
            // fills the gap left as the foreground slides left; for example, dX -120 gives a 120
            // px strip.
            holder.background.setVisibility(dX != 0 ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.abs((int) dX), -1);
            params.gravity = Gravity.END;
            holder.background.setLayoutParams(params);
            holder.foreground.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
