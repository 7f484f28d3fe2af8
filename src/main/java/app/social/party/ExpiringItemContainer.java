/*
 * Keeps party items in three concurrent indexes: one by key, one by modification time and one by
 * sort value. After each batch of writes it republishes an immutable snapshot sorted by sort
 * value. Every write goes through putItem under the object's monitor, and refreshSnapshot must
 * follow so that getSnapshot and the navigation methods see the write. Items with a removed time
 * stay reachable by key until collectGarbage drops them, but they never enter the snapshot.
 * Changes are wrapped in ContainerChange and sent to listeners outside the lock, and two sync
 * timestamps track a moving window against the shared clock.
 */
package app.social.party;

import app.shared.ScopedValue;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.di.Container;
import app.metrics.MetricsService;
import app.social.party.item.PartyItem;
import app.party.sync.FutureModificationException;
import app.timesync.SwitchingClock;
import com.dralanor.scratch.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class ExpiringItemContainer<T extends PartyItem> {

    /**
     * Three-way comparison returning -1, 0 or 1, shared by both comparators.
     */
    private static int compareLong(long l1, long l2) {
        return l1 < l2 ? -1 : (l1 > l2 ? 1 : 0);
    }

    private final ScopedValue<ContainerChange<T>> listeners = new ScopedValue<ContainerChange<T>>(
            false);
    /**
     * Holds every stored item, removed or not, ordered by modification time; getItems exposes this
     * same set and collectGarbage prunes it.
     */
    protected final NavigableSet<T> itemsByUpdateTime = new ConcurrentSkipListSet<T>(
            new UpdateTimeComparator<T>());
    /**
     * Latest copy of each item by key; putItem uses the previous value returned by put to drop the
     * stale copy from the sorted sets.
     */
    private final ConcurrentHashMap<String, T> itemsByKey = new ConcurrentHashMap<String, T>();
    /**
     * Holds only items whose removed time is 0, ordered by sort value; the snapshot is copied from
     * here.
     */
    private final NavigableSet<T> itemsBySequence = new ConcurrentSkipListSet<T>(new SequenceComparator<T>());
    /**
     * Volatile, so readers without the lock see the newest list published by refreshSnapshot.
     */
    private volatile ImmutableList<T> snapshot = ImmutableList.empty();
    /**
     * When the window moves, the old lastSyncTime shifts into previousSyncTime.
     */
    private volatile long lastSyncTime = 0;
    private volatile long previousSyncTime = 0;

    private final String className = this.getClass().getName();
    private final SwitchingClock clock;
    private final MetricsService metrics;
    private final String writeEventName;

    static public class UpdateTimeComparator<T extends PartyItem> implements Comparator<T>, Serializable {
        @Override
        public int compare(final T o1, final T o2) {
            int r = compareLong(o1.getLastModificationTime(),
                    o2.getLastModificationTime());
            // Ties fall back to the key, so different items with equal times both stay in the set;
            // a result of 0 would make the set treat them as one entry.
            return r == 0 ? o1.key().compareTo(o2.key()) : r;
        }
    }

    static public class SequenceComparator<T extends PartyItem> implements Comparator<T>, Serializable {
        @Override
        public int compare(final T o1, final T o2) {
            int r = compareLong(o1.getSortValue(),
                    o2.getSortValue());
            return r == 0 ? o1.key().compareTo(o2.key()) : r;
        }
    }


    /**
     * The clock and the metrics service are looked up once here; every timestamp below comes from
     * that clock.
     */
    public ExpiringItemContainer(Container container) {
        this.clock = container.getInstance(SwitchingClock.class);
        this.metrics = container.getInstance(MetricsService.class);
        // The name is built from the concrete subclass, so each container type counts its writes
        // separately.
        writeEventName = "zalretor.container." + this.getClass().getSimpleName() + ".write";
    }

    public abstract String getContainerName();

    /**
     * createItem serves merged items and createItemAtTime serves writes stamped with the clock;
     * either way the returned copy is the one stored.
     */
    public abstract T createItem(T item);

    protected abstract T createItemAtTime(T item, long expireTime);

    public abstract T withUpdateTime(T item, long modificationTime);

    /**
     * Does not refresh the snapshot, so callers must call refreshSnapshot afterwards. The previous
     * copy is removed from both sorted sets before the new one is added, because those sets find
     * entries by the old copy's time and sort value; without that step a stale duplicate would
     * remain. The returned change has a null old copy for a new key.
     */
    private synchronized ChangedItem<T> putItem(T item, Long expireTime) {
        T updatedItem;
        if (expireTime != null) {
            updatedItem = createItemAtTime(item, expireTime);
        } else {
            updatedItem = createItem(item);
        }
        metrics.increment(writeEventName);

        T previousItem = this.itemsByKey.put(updatedItem.key(), updatedItem);
        if (previousItem != null) {
            itemsByUpdateTime.remove(previousItem);
            itemsBySequence.remove(previousItem);
        }

        itemsByUpdateTime.add(updatedItem);
        // Removed items are kept by key and by update time, but they stay out of the sort-value
        // index and therefore out of the snapshot.
        if (updatedItem.getRemovedTime() == 0){
            itemsBySequence.add(updatedItem);
        }
        return ChangedItem.of(previousItem, updatedItem);
    }

    private synchronized List<ChangedItem<T>> putItems(final Iterable<T> items) {
        final List<ChangedItem<T>> changes = new ArrayList<ChangedItem<T>>();
        for (T item : items) {
            changes.add(this.putItem(item, getCurrentTime()));
        }
        // One refresh covers the whole batch.
        refreshSnapshot();
        return changes;
    }

    private synchronized ChangedItem<T> replaceExistingItem(final T item) {
        // Only keys already present are replaced; an unknown key stores nothing and returns null.
        if (getItem(item.key()) != null) {
            final long updateTime = getCurrentTime();
            // One clock reading serves both as the modification time and as the time passed to
            // createItemAtTime.
            ChangedItem<T> change = putItem(withUpdateTime(item, updateTime), updateTime);
            refreshSnapshot();
            return change;
        }
        return null;
    }

    private synchronized List<ChangedItem<T>> replaceExistingItems(
            final Iterable<T> items) {
        final List<ChangedItem<T>> changes = new ArrayList<ChangedItem<T>>();
        for (T item : items) {
            // Unknown keys are skipped, so the result may be shorter than the input or empty.
            if (getItem(item.key()) != null) {
                changes.add(putItem(
                        withUpdateTime(item, getCurrentTime()),
                        getCurrentTime()));
            }
        }
        refreshSnapshot();
        return changes;
    }

    private synchronized void refreshSnapshot() {
        this.snapshot = ImmutableList.copyOf(itemsBySequence);
    }

    /**
     * Lowest sort value in the snapshot, or null when the snapshot is empty.
     */
    public T getEarliestItem() {
        return (T) getSnapshot().first().orNull();
    }

    public T getItem(final String key) {
        return itemsByKey.get(key);
    }

    /**
     * Scans the sorted snapshot in order. With sort values 10, 20 and 30, an argument of 20
     * returns the item at 30, and an argument of 30 returns null.
     */
    public T findItemAfter(final long sortValue) {
        for (T t : getSnapshot()){
            if(t.getSortValue() > sortValue){
                return t;
            }
        }
        return null;
    }

    /**
     * Marks the first entry whose sort value is at least the given item's and returns the entry
     * after it. With 10, 20 and 30 and an item at 20, it returns 30; an item at 30 yields null.
     */
    public T getNextItem(final T item) {
        T next = null;
        boolean found = false;
        for (T t : getSnapshot()){
            if(found) {
                next = t;
                break;
            }
            if(t.getSortValue() >= item.getSortValue()){
                found = true;
            }
        }
        return next;
    }

    public T getItemBefore(final T item) {
        return this.findItemBefore(item.getSortValue());
    }

    /**
     * Returns the last item whose sort value is strictly below sortValue. With 10, 20 and 30 and a
     * sortValue of 25, before takes 10 and then 20, the entry at 30 sets found, and 20 is
     * returned; a sortValue of 5 yields null.
     */
    public T findItemBefore(final long sortValue) {
        T before = null;
        boolean found = false;
        for (T t : getSnapshot()){
            if(found) {
                break;
            }
            if(t.getSortValue() >= sortValue){
                found = true;
            }else {
                before = t;
            }
        }
        return before;
    }

    public T getLatestItem() {
        return (T) getSnapshot().last().orNull();
    }

    /**
     * Unlike getItem, treats an item whose removed time is set the same as an absent key.
     */
    public Option<T> findItem(final String key) {
        T item = getItem(key);
        if (item != null && item.getRemovedTime() == 0L) {
            return Option.some(item);
        } else {
            return Option.none();
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void notifyListeners(final ContainerChange<T> update) {
        this.listeners.onNext(update);
    }

    public com.dralanor.scratch.listeners.Observable<ContainerChange<T>> observeChanges() {
        return listeners;
    }

    public app.async.Observable<ContainerChange<T>> asObservable() {
        return app.async.Observable.fromFuture(listeners);
    }

    /**
     * At clock time 500000, lastSyncTime becomes 380000 and its old value moves into
     * previousSyncTime.
     */
    public void advanceSyncWindow() {
        final long now = getCurrentTime();
        this.previousSyncTime = this.lastSyncTime;
        this.lastSyncTime = now - 120000L;
    }

    protected long getPreviousSyncTime() {
        return previousSyncTime;
    }

    /**
     * Stores and refreshes under the monitor, then notifies after leaving it, so listeners run
     * without the container's lock.
     */
    public void addItem(final T item) {
        ChangedItem<T> change;
        synchronized (this) {
            change = putItem(item, getCurrentTime());
            refreshSnapshot();
        }
        List<ChangedItem<T>> changes = Collections.singletonList(change);
        notifyListeners(new ContainerChange<T>(changes, false));
    }

    /**
     * putItems takes the lock itself; listeners are notified outside it, even for an empty batch.
     */
    public void addItems(final Iterable<T> items) {
        List<ChangedItem<T>> changes = putItems(items);
        notifyListeners(new ContainerChange<T>(changes, false));
    }

    /**
     * Merge the specified items into the container. If an item is already in the container, only overwrite
     * it if its replicationHash is different and it was modified later than the stored one.
     * @param items the list of items to merge with.
     * @return a change holding all modified (or new) items, in their new state.
     */
    public synchronized ContainerChange<T> mergeItems(final Iterable<T> items) {
        final List<ChangedItem<T>> changes = new ArrayList<ChangedItem<T>>();
        for (T item : items) {
            // A stored item is replaced only when its hash differs and the incoming time is
            // strictly later; equal times or equal hashes keep the stored copy.
            final T existing = getItem(item.key());
            if (existing == null
                    || (item.getReplicationHash() != existing.getReplicationHash()
                    && item.getLastModificationTime() > existing.getLastModificationTime())) {
                // A null expire time routes through createItem instead of stamping the current
                // clock time.
                changes.add(this.putItem(item, null));
            }
        }
        refreshSnapshot();
        // Listeners are not told here; the caller decides whether to pass the result to
        // notifyListeners.
        return new ContainerChange<T>(
                changes, false);
    }

    protected long getCurrentTime() {
        return this.clock.currentTime();
    }

    public void updateItem(final T item) {
        this.updateItemAndNotify(item, true);
    }

    protected void updateItemAndNotify(final T item, final boolean show) {
        final ChangedItem<T> change = replaceExistingItem(item);
        if (change != null && show) {
            notifyListeners(new ContainerChange<T>(
                    Collections.singletonList(change), false));
        }
    }

    public void updateItems(final Iterable<T> items) {
        this.updateItemsAndNotify(items, true);
    }

    /**
     * When show is true, listeners hear even an empty change list.
     */
    public void updateItemsAndNotify(final Iterable<T> items,
                                        final boolean show) {
        final List<ChangedItem<T>> changes = replaceExistingItems(items);
        if (show) {
            this.notifyListeners(new ContainerChange<T>(changes, false));
        }
    }

    public int getItemCount() {
        return HashUtil.hashAll(getItems());
    }

    /**
     * With lastSyncTime 1000, a current time of 181000 is not stale and 181001 is.
     */
    public boolean isStale() {
        return (getCurrentTime() - this.lastSyncTime) > 180000L;
    }

    @Override
    protected synchronized void finalize() {
        this.itemsByKey.clear();
        this.snapshot = null;
    }

    /**
     * Counts only items whose removed time is zero.
     */
    public int getPendingItemCount() {
        return this.itemsBySequence.size();
    }

    public ImmutableList<T> getSnapshot() {
        return snapshot;
    }

    public void setLastSyncTime(final long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Stores nothing. At a current time of 1000, an item modified at 31000 passes and one at 31001
     * throws.
     */
    public void validateItems(final Iterable<T> items)
            throws FutureModificationException {
        final long now = getCurrentTime();
        for (T item : items) {
            if (item.getLastModificationTime() > now + 30000L) {
                throw new FutureModificationException(item);
            }
        }
    }

    /**
     * Returns the internal set itself, including removed items, so later writes show through it.
     */
    public Collection<T> getItems() {
        return this.itemsByUpdateTime;
    }


    public void publish() {
        publishSnapshot(true);
    }

    /**
     * Re-stamps every snapshot item with a new modification time; force decides only whether
     * listeners are told.
     */
    protected void publishSnapshot(boolean force) {
        updateItemsAndNotify(getSnapshot(), force);
    }

    /**
     * Removes the items deleted before the given timestamp and moves the sync window to it.
     *
     * @param deleteTimestamp "epoch" when the collection should be cleaned (items with deletedTime < deleteTimeStamp will be removed)
     */
    public synchronized void collectGarbage(final long deleteTimestamp) {
        Logger.debug(className, "Running inner GC...");
        final Iterator<T> all = this.itemsByUpdateTime.iterator();
        while (all.hasNext()) {
            final T item = all.next();
            final String key = item.key();
            final long removedTime = item.getRemovedTime();

            // With deleteTimestamp 1000, a removed time of 500 is dropped while 0 and 1000 stay.
            // Such items were never in itemsBySequence, so no snapshot refresh is needed.
            if(removedTime > 0 && removedTime < deleteTimestamp){
                Logger.verbose(className, "GC: Removing item" + key);
                all.remove();
                this.itemsByKey.remove(key);
            }
        }

        previousSyncTime = lastSyncTime;
        // Unlike advanceSyncWindow, the new value is the argument, not derived from the clock.
        lastSyncTime = deleteTimestamp;
    }
}
