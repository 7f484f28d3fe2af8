/*
 * Keeps the set of followed user ids and tells registered listeners about each follow or unfollow.
 * startSync creates a new statusListener and starts a paged fetch. fetchFollowees asks the fetcher
 * for the next page, and FolloweeFetchTask handles the answer. When a page arrives,
 * FetchResultCallback adds its entries and asks for the following page, so pages are drained one
 * after another. When no page is left, statusListener succeeds; when a fetch fails, the store is
 * reset and statusListener fails. followedIds and syncing are read and written under the store's
 * monitor.
 */
package com.misalia.android.ui.profile;

import app.async.Future;
import app.async.FutureImpl;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;

import com.misalia.android.common.parse.DatedEntry;
import com.misalia.android.common.parse.PagedFetcher;
import com.misalia.android.common.parse.UserProfile;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FolloweeStore {
    /**
     * Guarded by the store's monitor: the synchronized methods use it, and onNone reads it inside
     * synchronized(store).
     */
    final Set<String> followedIds = new HashSet<>();
    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed without the store lock
     * while a notify loop is iterating.
     */
    private final Set<FolloweeListener> listeners =
            Collections.newSetFromMap(new ConcurrentHashMap<FolloweeListener, Boolean>());
    /**
     * Set by startSync and cleared by reset or by an empty final page; while it is true, startSync
     * does nothing.
     */
    boolean syncing = false;
    /**
     * Replaced on every startSync call, then completed once: succeeded on the last page or failed
     * on a fetch error.
     */
    FutureImpl<Unit> statusListener;

    /**
     * @param fetcher pages through the followee records
     */
    final void fetchFollowees(final PagedFetcher<DatedEntry> fetcher) {
        // match calls onSome when another page is pending and onNone when none is left.
        fetcher.getNextPages()
                .match(new FolloweeFetchTask(this, fetcher));

    }

    private void notifyUnfollowed(String followeeId) {
        // Called from synchronized methods, so listener callbacks run while the store lock is
        // held.
        for (FolloweeListener listener : listeners) {
            listener.onUnfollowed(followeeId);
        }
    }

    private void notifyFollowed(String followeeId) {
        for (FolloweeListener listener : listeners) {
            listener.onFollowed(followeeId);
        }
    }

    public void addListener(FolloweeListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void addFollowees(ImmutableList<DatedEntry> followees) {
        for (DatedEntry entry : followees) {
            // Entries with a null item are skipped; every other entry goes through markFollowed,
            // so listeners hear onFollowed once per entry, even for ids already present.
            if (entry.getItem() != null) {
                markFollowed(entry.getItem().getObjectId());
            }
        }
    }

    public synchronized boolean isFollowing(String userId) {
        return this.followedIds.contains(userId);
    }

    public synchronized void markFollowed(String userId) {
        this.followedIds.add(userId);
        // Listeners are notified even when the id was already in the set.
        notifyFollowed(userId);
    }

    public synchronized void startSync(UserProfile userProfile) {
        if (!syncing) {
            syncing = true;
            initStatusListener();
            // Asks for pages of 500 entries. A second call made before reset returns early,
            // because syncing is still true.
            fetchFollowees(userProfile.buildFollowees(Option.some(500)));
        }
    }

    public Set<String> getFollowedIds() {
        return this.followedIds;
    }

    public void initStatusListener() {
        this.statusListener = new FutureImpl<>();
    }

    public synchronized void reset() {
        syncing = false; // allows startSync to fetch again
        followedIds.clear();
    }

    public synchronized void markUnfollowed(String userId) {
        this.followedIds.remove(userId);
        // Listeners are notified even when the id was not in the set.
        notifyUnfollowed(userId);
    }

    public void removeListener(FolloweeListener listener) {
        this.listeners.remove(listener);
    }

    public interface FolloweeListener {
        void onUnfollowed(String userId);

        void onFollowed(String userId);
    }
    
    
    static class FolloweeFetchTask implements Option.Callbacks<Future<ImmutableList<DatedEntry>>> {
        final FolloweeStore store;
        final PagedFetcher<DatedEntry> fetcher;

        FolloweeFetchTask(FolloweeStore store, PagedFetcher<DatedEntry> fetcher) {
            this.store = store;
            this.fetcher = fetcher;
        }

        @Override
        public void onSome(Future<ImmutableList<DatedEntry>> future) {
            future.addListener(new FetchResultCallback(this));
        }

        @Override
        public void onNone() {
            // When any ids were loaded, syncing stays true, so later startSync calls do not fetch
            // again until reset.
            synchronized (store) {
                if (store.followedIds.isEmpty()) {
                    // No more pages and nothing was followed
                    store.syncing = false;
                }
            }
            store.statusListener.succeed(Unit.INSTANCE);
        }


        static class FetchResultCallback implements Future.Listener<ImmutableList<DatedEntry>> {

            final FolloweeFetchTask task;

            FetchResultCallback(FolloweeFetchTask followeeFetchTask) {
                this.task = followeeFetchTask;
            }

            @Override
            public void onFailure(Exception exception) {
                // The store is reset before the future fails, so a caller reacting to the failure
                // can call startSync again.
                task.store.reset();
                task.store.statusListener.fail(new Exception(
                        "Unable to fetch followees"));
            }

            @Override
            public void onSuccess(ImmutableList<DatedEntry> d) {
                task.store.addFollowees(d);
                // Adds the page first, then requests the next one, so ids build up page by page.
                task.store.fetchFollowees(task.fetcher);
            }

        }
    }
}
