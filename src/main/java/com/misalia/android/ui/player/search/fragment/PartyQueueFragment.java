/*
 * Shows the party's song queue as a list, keeps it in step with the live session, and gates the
 * play, remove, reorder and add actions on what the session's controls allow. On first start,
 * initAdapter builds the adapter and swipe helper, then subscribeToChanges registers handlers for
 * changes to the queue, metadata, party readiness, controls and availability policy; each handler
 * is moved to the main thread and redraws part of the screen. showQueue switches between the count
 * badge and the empty-queue layout. canManageQueue holds the last known permission, so
 * updatePermissions can tell when it was lost and queue a notice while the fragment is visible.
 */
package com.misalia.android.ui.player.search.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.player.PartyQueueAdapter;
import com.misalia.android.ui.player.helpers.QueueSwipeCallback;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.connection.InternetState;
import app.music.availability.MusicAvailabilityPolicy;
import app.shared.SharedContainerHolder;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.ZalreTorControls;
import app.social.party.item.QueueItem;

public class PartyQueueFragment extends BasePlayerActivity {

    /**
     * These view fields are filled by PartyQueueFragment_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.party_queue_list)
    RecyclerView partyQueueList;

    @BindView(R.id.tvQueueCount)
    TextView tvQueueCount;

    @BindView(R.id.tvPartyStarted)
    TextView tvPartyStarted;

    @BindView(R.id.emptyQueueLayout)
    FrameLayout emptyQueueLayout;

    @BindView(R.id.flQueuedSongsBadge)
    FrameLayout flQueuedSongsBadge;

    @BindView(R.id.flAddButtonContainer)
    FrameLayout flAddButtonContainer;

    @BindView(R.id.animatedArrow)
    ImageView animatedArrow;

    /**
     * The party session is always reached through getPlayer() on this field, and most callers
     * treat a null session as "no party" and do nothing.
     */
    PlayerService partyManager;

    /**
     * showPermissionDialog enqueues the lost-DJ notice on this controller.
     */
    protected OverlayQueue overlayController;

    private PartyQueueAdapter adapter;
    /**
     * Only onHiddenChanged changes this, so it stays false until the hidden state has been toggled
     * at least once; while it is false, showPermissionDialog shows nothing.
     */
    private boolean visible = false;
    /**
     * Last result of hasQueuePermission; updatePermissions compares it with a fresh value to
     * detect that permission was lost.
     */
    private boolean canManageQueue = false;
    /**
     * Fetched from the shared container when the fragment object is built. It decides whether a
     * song may be played or removed, and its change stream makes the rows redraw.
     */
    private final MusicAvailabilityPolicy accessPolicy = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
    /**
     * showQueue passes this listener to SearchItem.fromSearchItemSources, so every row built from
     * the queue reports its binds and clicks here.
     */
    private SearchItem.ItemListener queueItemListener = new SearchItem.ItemListener() {
        // playItem checks the conditions itself, so this call only enqueues when the user can
        // control the player, the song is allowed, and the row is not the song already playing.
        @Override
        public void onItemBindView(View view, ImmutableList<SearchItem> items, int position, Option<View> button) {

            // Clicking anywhere on an item will trigger 'play song'
            playItem(items, position);
        }

        @Override
        public void onMoreRequested() {

        }

        @Override
        public void onItemClick(View view, ImmutableList<SearchItem> items, int position) {

            // The themed wrapper gives the popup the AppTheme_PopupOverlap style, and Gravity.END
            // aligns it to the end edge of the clicked row.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupOverlap);
            PopupMenu popup = new PopupMenu(wrapper, view, Gravity.END);
            popup.getMenuInflater().inflate(R.menu.party_queue_menu, popup.getMenu());

            SearchItem searchItem = items.get(position);
            // Play is offered only to users who can control the player, and remove only to users
            // who can remove music. Both entries also need the song to pass the availability
            // policy, and a null item counts as unavailable, so neither entry shows for it.
            boolean isAdmin = partyManager.getPlayer().getControls().canControlPlayer();
            boolean isAvailable = searchItem != null && accessPolicy.availabilityForSong(searchItem.getSong()).isAllowed();
            boolean canRemove = partyManager.getPlayer().getControls().canRemoveMusic();

            popup.getMenu().findItem(R.id.party_queue_menu_play).setVisible(isAdmin && isAvailable);
            popup.getMenu().findItem(R.id.party_queue_menu_remove).setVisible(canRemove && isAvailable);

            // The item list, position and item are captured when the menu opens, not when an entry
            // is picked.
            popup.setOnMenuItemClickListener(menuItem -> handleMenuAction(items, position, searchItem, menuItem));

            popup.show();
        }

        // Returns false for every entry. Remove reads permission and availability again when the
        // entry is picked, so a change made while the menu was open is respected.
        private boolean handleMenuAction(ImmutableList<SearchItem> items, int position, SearchItem searchItem, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.party_queue_menu_play:
                    playItem(items, position);

                    return false;
                case R.id.party_queue_menu_remove:
                    boolean isAvailable = searchItem != null && accessPolicy.availabilityForSong(searchItem.getSong()).isAllowed();
                    boolean canRemove = partyManager.getPlayer().getControls().canRemoveMusic();

                    if (canRemove && isAvailable) {
                        partyManager.getPlayer().getQueue().updateItem(searchItem.getSearchItemSource());
                    }

                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onSearchCleared() {

        }
    };

    /**
     * With no session it returns early and registers nothing. Its only caller, initAdapter, runs
     * its body only while adapter is null. After subscribing, it pulls the current permissions,
     * paused state and queue snapshot, so the screen is correct before any change event arrives.
     */
    private synchronized void subscribeToChanges() {
        PartySession session = partyManager.getPlayer();

        if (session == null) {
            return;
        }

        subscriptions.add(
                partyManager
                        .getPlayer()
                        .getQueue()
                        .observeChanges()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onQueueUpdated));

        subscriptions.add(
                session
                        .getMetadata()
                        .observeChanges()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onSessionChanged));

        subscriptions.add(
                session
                        .getCurrentParty()
                        .observeReady()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onHostStateChanged));

        subscriptions.add(
                session
                        .getControls()
                        .getChangeObservable()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onStateChanged));

        subscriptions.add(
                accessPolicy
                        .onChange()
                        .observeOn(MainThreadDispatcher.create())
                        .subscribe(this::onSettingsChanged));

        updatePermissions();
        updateQueueItems();
        showQueue(session.getQueue().getSnapshot());
    }

    /**
     * Each call restarts the up-and-down arrow animation and sets the placeholder text after emoji
     * replacement.
     */
    private void showEmptyQueue() {
        flQueuedSongsBadge.setVisibility(View.GONE);
        emptyQueueLayout.setVisibility(View.VISIBLE);

        tvPartyStarted.setText(AmpApplication.getEmojiProvider().getReplacedString(R.string.seeing_the_dj_and_guests_soon));

        Animation translateUpAndDown = AnimationUtils.loadAnimation(getContext(), R.anim.up_and_down);
        animatedArrow.startAnimation(translateUpAndDown);
    }

    /**
     * The parent fragment or host activity, when it implements PartyQueueCallback, is told before
     * the adapter's songs are replaced.
     */
    private void updateAdapter(ImmutableList<SearchItem> searchItems) {
        if (getQueueCallback() != null) {
            getQueueCallback().onBeforeUpdate();
        }

        adapter.updateSongs(searchItems);
    }

    /**
     * The badge number comes from the queue's upcoming songs, while the empty check uses the
     * snapshot passed in. For example, 150 upcoming songs show "99+" and 12 show "12"; an empty
     * snapshot shows the empty layout whatever the count.
     */
    private void showQueue(ImmutableList<QueueItem> queueItems) {

        updateAdapter(SearchItem.fromSearchItemSources(queueItems, queueItemListener));

        int queueItemSize = partyManager.getPlayer().getQueue().getUpcomingSongs().size();

        if (queueItemSize > 99) {
            tvQueueCount.setText("99+");
            showBadge();

        } else {
            if (!queueItems.isEmpty()) {
                tvQueueCount.setText(String.valueOf(queueItemSize));
                showBadge();

            } else {
                showEmptyQueue();
            }
        }
    }

    /**
     * Implemented by a parent fragment or host activity that must act just before the queue list
     * changes.
     */
    public interface PartyQueueCallback {
        void onBeforeUpdate();
    }

    /**
     * The parent fragment is checked first, so it wins when both it and the activity implement the
     * interface. The result is null when neither does.
     */
    private PartyQueueCallback getQueueCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof PartyQueueCallback) {
            return (PartyQueueCallback) getParentFragment();

        } else if (getActivity() != null && getActivity() instanceof PartyQueueCallback) {
            return (PartyQueueCallback) getActivity();

        } else {
            return null;
        }
    }

    /**
     * True when the user may either control the player or remove music; false when there is no
     * session.
     */
    private boolean hasQueuePermission() {
        PartySession session = partyManager.getPlayer();

        if (session == null) {
            return false;
        }

        return partyManager.getPlayer().getControls().canControlPlayer()
                || session.getControls().canRemoveMusic();
    }

    private void showBadge() {
        emptyQueueLayout.setVisibility(View.GONE);
        flQueuedSongsBadge.setVisibility(View.VISIBLE);
    }

    /**
     * The change details are ignored, and the whole current snapshot is redrawn.
     */
    private void onQueueUpdated(Observable.Subscription subscription, ContainerChange containerChange) {
        PartySession session = partyManager.getPlayer();

        if (session != null) {
            showQueue(session.getQueue().getSnapshot());
        }
    }

    /**
     * Metadata changes can flip offline mode and the paused state, so the add button and the
     * paused flag are refreshed before the rows redraw.
     */
    private void onSessionChanged(Observable.Subscription subscription, ContainerChange containerChange) {
        updateAddButton();
        updateQueueItems();
        adapter.refreshItems();
    }

    /**
     * The Boolean from observeReady is not used; only the add button is redrawn.
     */
    private void onHostStateChanged(Observable.Subscription subscription, Boolean containerChange) {
        updateAddButton();
    }

    private void onStateChanged(Observable.Subscription subscription, ZalreTorControls state) {
        updatePermissions();
    }

    /**
     * Redraws the rows so each song's availability is evaluated again under the new policy.
     */
    private void onSettingsChanged(Observable.Subscription subscription, Unit change) {
        adapter.refreshItems();
    }

    /**
     * Posted to the main thread because updateAddButton changes view visibility and padding.
     */
    private void onLaunchEvent(InternetState state) {
        AmpApplication.runOnMainThread(() -> updateAddButton());
    }

    private void showPermissionDialog() {
        if (visible) {
            overlayController.enqueue(OverlayDialog.createGuestsDjLostNotification(getHostActivity()));
        }
    }

    /**
     * Enqueues on the remote only when a session exists, the row has a queue source, the row is
     * not the adapter's playing song, the user can control the player, and the song is allowed.
     * For example, picking the row equal to adapter.getSong(getPlayingIndex()) does nothing.
     */
    private void playItem(ImmutableList<SearchItem> items, int position) {
        SearchItem currentSong = adapter.getSong(adapter.getPlayingIndex());
        QueueItem queueItem = items.get(position).getSearchItemSource();
        SearchItem selectedSong = items.get(position);

        PartySession session = partyManager.getPlayer();
        boolean isAdmin = session != null && queueItem != null
                && (currentSong == null || !currentSong.equals(selectedSong))
                && session.getControls().canControlPlayer();
        if (isAdmin && accessPolicy.availabilityForSong(selectedSong.getSong()).isAllowed()) {
            partyManager.getRemote()
                    .enqueue(queueItem);
        }
    }

    /**
     * The null checks let this run before the views are bound or before initAdapter. With a
     * LinearLayoutManager the playing row is placed at the top with offset 0; otherwise the list
     * only scrolls it into view.
     */
    private void scrollToCurrent() {
        if (partyQueueList == null) {
            return; // View is not ready yet.
        }
        if (adapter == null) {
            return;
        }
        if (partyQueueList.getLayoutManager() != null
                && partyQueueList.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) partyQueueList.getLayoutManager()).scrollToPositionWithOffset(adapter.getPlayingIndex(), 0);
        }
        else {
            partyQueueList.scrollToPosition(adapter.getPlayingIndex());
        }
    }

    @Override
    protected void onStarted() {
        // Called on every start, but initAdapter does its work only the first time.
        initAdapter();
    }

    /**
     * canManageQueue is computed before the adapter is built because it is passed to the adapter
     * constructor. Subscriptions are registered last, so their handlers always find the adapter in
     * place.
     */
    private synchronized void initAdapter() {
        if (adapter == null) {
            canManageQueue = hasQueuePermission();
            adapter = new PartyQueueAdapter(partyManager.getLibrary(), partyManager.getPlayer(), canManageQueue, accessPolicy);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            partyQueueList.setHasFixedSize(true);
            partyQueueList.setLayoutManager(layoutManager);
            partyQueueList.setAdapter(adapter);

            // Swipe gestures are handled by QueueSwipeCallback, which gets both the adapter and
            // the current session.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new QueueSwipeCallback(adapter, partyManager.getPlayer()));
            itemTouchHelper.attachToRecyclerView(partyQueueList);

            updateQueueItems();
            subscribeToChanges();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_party_queue, container, false);
    }

    /**
     * Tells the activity's layout controller whether the queue is shown or hidden, and jumps to
     * the playing song each time the queue becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        visible = !hidden;

        if (visible) {
            getPartyPlayerActivity().getLayoutController().onQueueShown();
            scrollToCurrent();

        } else {
            getPartyPlayerActivity().getLayoutController().onQueueHidden();
        }
    }

    /**
     * Casts the host to PartyPlayerActivity, so any other host activity throws a
     * ClassCastException here.
     */
    @OnClick(R.id.flAddButtonContainer)
    void onAddMusicClick() {
        ((PartyPlayerActivity) getActivity()).refreshPlayerState();
    }

    /**
     * The add button is drawn once from the current state, then redrawn on each navigator state
     * event.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateAddButton();
        subscriptions.add(navigator.getStateObservable().subscribeWith(this::onLaunchEvent));
    }

    /**
     * Because && binds tighter than ||, the host always sees the button. Anyone else needs a
     * usable navigator, a session that allows adding music, and no offline mode. While the button
     * is shown, the list gets 77 dp of bottom padding, which leaves room below the last row.
     */
    private void updateAddButton() {
        PartySession session = partyManager.getPlayer();

        boolean isShown = ((session != null) && partyManager.getPlayer().getControls().isAddMusicAllowed());
        boolean isHost = partyManager.getRole() == PartyRole2.HOST;
        boolean isFollowing = partyManager.getPlayer() != null && partyManager.getPlayer().getMetadata().isOfflineMode();
        boolean showAddButton = (isHost || navigator.isUsable() && isShown && !isFollowing);

        flAddButtonContainer.setVisibility(showAddButton ? View.VISIBLE : View.GONE);
        animatedArrow.setVisibility(showAddButton ? View.VISIBLE : View.GONE);
        flAddButtonContainer.setEnabled(showAddButton);

        if (showAddButton) {
            partyQueueList.setPadding(0, 0, 0, DeviceUtils2.dpToPx(77));

        } else {
            partyQueueList.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Copies the remote's paused flag to the adapter, and is skipped when there is no session.
     */
    private void updateQueueItems() {
        if (partyManager.getPlayer() != null) {
            adapter.setPaused(partyManager.getRemote().isPaused());
        }
    }

    /**
     * The dialog appears only when permission changes from true to false; gaining permission or
     * keeping the same value shows nothing. The add button is refreshed at the end because it
     * depends on the same controls.
     */
    private void updatePermissions() {
        boolean hadPermission = canManageQueue;
        canManageQueue = hasQueuePermission();
        adapter.setReorderable(canManageQueue);
        adapter.refreshItems();
        if (hadPermission && !canManageQueue) {
            showPermissionDialog();
        }
        updateAddButton();
    }
}
