/*
 * Builds the overflow popup for the search item at a given position. The constructor injects the
 * PlayerService, inflates four actions and sets which are visible from the party role, the current
 * song and the editable flag. A chosen action goes to the OverflowMenuListener at once when the
 * item's music service fits the active one. Otherwise a no-source-mixing dialog opens, and
 * confirming it clears the queue's current song before the same listener call runs. The items
 * list, position and context are fixed for the menu's life; visibility is computed once.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.music.MusicService;

import app.async.ImmutableList;
import app.async.Option;
import app.social.party.PartySession;

public class OverflowMenu extends PopupMenuHelper {

    /**
     * Package-visible so OverflowMenuBinder can assign it. It is null until the inject call in the
     * constructor runs, and every visibility and action check reads it.
     */
    protected PlayerService manager;
    private final Context activityContext;
    private final boolean editable;
    private final ImmutableList<SearchItem> items;
    private final int position;
    private final OverflowMenuListener overflowListener;

    public OverflowMenu(View anchor,
                        ImmutableList<SearchItem> items,
                        int position,
                        OverflowMenuListener listener,
                        boolean editable,
                        Context context) {

        // The popup is themed by wrapping the anchor's context with OverflowMenuStyle and opens at
        // the anchor's END edge. activityContext is kept apart because the dialogs cast it to
        // StartedStateActivity.
        super(new ContextThemeWrapper(anchor.getContext(), R.style.OverflowMenuStyle),
                anchor,
                Gravity.END);
        this.items = items;
        this.position = position;
        this.overflowListener = listener;
        this.editable = editable;
        this.activityContext = context;

        // Must run before updateItemVisibility, which calls manager and would otherwise hit a null
        // field.
        AmpApplication.getAppComponent().inject(this);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bottom_player_search_item_menu, getMenu());
        // onMenuItemSelected returns false for every item, and PopupMenuHelper passes that value
        // back to the menu framework.
        setOnMenuItemClickListener(item -> onMenuItemSelected(item));

        // Runs once, so a later change of role or current song does not change which items are
        // shown.
        updateItemVisibility();
    }

    private void setItemVisible(int id, boolean visible) {
        // The ids must exist in the inflated menu; findItem returns null for an unknown id and the
        // call then throws.
        getMenu().findItem(id).setVisible(visible);
    }

    private void updateItemVisibility() {
        boolean canModify = canEditSong();
        boolean hasParty = hasActiveSession();

        // A host sees Move; Delete and Add also need a current song. For example, a guest whose
        // controls reject the song gets canModify false, so Move, Delete and Add are hidden, while
        // Edit follows only the editable flag.
        setItemVisible(R.id.menuMove, canModify);
        setItemVisible(R.id.menuDelete, hasParty && canModify);
        setItemVisible(R.id.menuAdd, hasParty && canModify);
        setItemVisible(R.id.menuEdit, editable);
    }
    
    private void handleAddAction() {
        boolean isAvailable = isServiceAvailable();
        if (isAvailable) {
            overflowListener.onAdd(items.get(position));

        } else {
            // activityContext must be a StartedStateActivity or this cast throws
            // ClassCastException. The lambda runs the add only if the user confirms in the dialog.
            OverlayDialog.createNoSourceMixing((StartedStateActivity) activityContext, view -> this.onAddClick(view))
                    .canShow();
        }
    }

    private boolean isSongAvailable() {
        // A null entry at position counts as unavailable. Each link in the player and controls
        // chain is null-checked before canAddSong is asked.
        SearchItem item = items.get(position);
        return item != null &&
                manager.getPlayer() != null &&
                manager.getPlayer().getControls() != null &&
                manager.getPlayer().getControls().canAddSong(item.getSong());
    }

    /**
     * A host may edit any song, a guest only songs the controls accept, and any other role
     * none.
     */
    private boolean canEditSong() {
        // Switching on an enum throws NullPointerException when getRole returns null.
        switch(manager.getRole()){
            case HOST: return true;
            case GUEST: return isSongAvailable();
            default: return false;
        }
    }

    private boolean hasActiveSession() {
        // A session counts as active only when a player exists and its queue has a current song.
        return manager.getPlayer() != null
                && manager.getPlayer().getQueue().getCurrentSong() != null;
    }

    private boolean isServiceAvailable() {
        Option<MusicService.Type> currentServiceType = manager.observeServiceTypes();
        // No active type allows any item. Otherwise the item's type must match: with the active
        // type set to one service and the item from another, this returns false and the dialog is
        // shown.
        return currentServiceType.isEmpty() ||
                currentServiceType.contains(items.get(position).getServiceType());
    }

    private void onAddClick(View view) {
        PartySession party = manager.getPlayer();

        // The current song is cleared first, so the listener then acts as it would on the direct
        // path, with no song from the other service still current.
        party.getQueue().clearCurrentSong();
        overflowListener.onAdd(items.get(position));
    }

    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuMove:
                handleMoveAction();
                break;

            case R.id.menuEdit:
                onEditClick();
                break;

            case R.id.menuAdd:
                handleAddAction();
                break;

            case R.id.menuDelete:
                handleDeleteAction();
                break;
        }

        // Returning false even for handled items tells the menu the click was not consumed.
        return false;
    }

    private void onDeleteClick(View view) {
        PartySession party = manager.getPlayer();

        party.getQueue().clearCurrentSong();
        overflowListener.onDelete(items.get(position));
    }

    private void onMoveClick(View view) {
        PartySession party = manager.getPlayer();

        // Same order as onAddClick: clear the current song, then forward the whole list and index
        // for the move.
        party.getQueue().clearCurrentSong();
        overflowListener.onMove(position, items);
    }

    private void handleDeleteAction() {
        if (isServiceAvailable()) {
            overflowListener.onDelete(items.get(position));

        } else {
            OverlayDialog.createNoSourceMixing((StartedStateActivity) activityContext, view -> this.onDeleteClick(view))
                    .canShow();
        }
    }

    private void handleMoveAction() {
        if (isServiceAvailable()) {
            overflowListener.onMove(position, items);

        } else {
            OverlayDialog.createNoSourceMixing((StartedStateActivity) activityContext, view -> this.onMoveClick(view))
                    .canShow();
        }
    }

    private void onEditClick() {
        overflowListener.onEdit(items.get(position));
    }

    /**
     * True when at least one of the four items survived updateItemVisibility.
     */
    public boolean hasVisibleItems2() {
        return getMenu().hasVisibleItems();
    }

    /**
     * Receives the chosen action. onMove gets the index and the full list, and the other actions
     * get only the item at that index.
     */
    public interface OverflowMenuListener {
        void onMove(final int position, final ImmutableList<SearchItem> items);

        void onEdit(SearchItem searchItem);

        void onAdd(SearchItem searchItem);

        void onDelete(SearchItem searchItem);
    }

}
