/*
 * A cache removal listener that prunes each entry whose key is not the id of a song currently in
 * the queue. The queue is snapshotted on each removal pass, so the set of kept ids follows the
 * queue as it changes.
 */
package app.playback.stream2;

import app.social.party.SocialPartQueue;
import app.social.party.item.QueueItem;
import app.async.Observable;
import cache.store.CacheEntry;
import cache.store.LocalCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LibrarySongIdFilter<T> implements LocalCache.RemovalListener<String, T> {

    private final SocialPartQueue partQueue;

    public LibrarySongIdFilter(SocialPartQueue partQueue) {
        this.partQueue = partQueue;
    }

    private Set<String> loadLibrarySongIds() {
        // Rebuilt on every call from a fresh snapshot; an empty queue yields an empty set, which
        // makes onRemoval remove every entry.
        final Set<String> libraryKeys = new HashSet<String>();
        Observable.fromIterable(this.partQueue.getSnapshot())
                .map(QueueItem::getSong)
                .subscribe(song -> libraryKeys.add(song.id()));
        return libraryKeys;
    }

    @Override
    public void onRemoval(LocalCache.Store<String, T> intermediateMap) {
        Set<String> libraryKeys = loadLibrarySongIds();
        Iterator<CacheEntry<String, T>> iter = intermediateMap.iterator();
        while (iter.hasNext()) {
            CacheEntry<String, T> entry = iter.next();
            if (!libraryKeys.contains(entry.getKey())) {
                // Removal goes through the iterator so the store can change while it is walked.
                iter.remove();
            }
        }
    }


}
