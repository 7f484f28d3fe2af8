package app.music.loader;

import com.dralanor.scratch.core.Validate;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A cache for objects that uses a weak reference pattern
 * to keep the objects in memory.
 * 
 * <p><b>IMPORTANT<b>: the cache doesn't support null values. Never store null!
 */
public class WeakCache<K, V> {
    /**
     * Values are held only through WeakReference, so an entry can lose its object once nothing
     * else refers to it; the key stays until get or purgeStale removes it.
     */
    private final Map<K, WeakReference<V>> cache = new ConcurrentHashMap<>();
    private final AtomicLong accessCount = new AtomicLong( 0 );
    /**
     * The number of access to the cache is counted, once this threshold is met
        * a purgeStale call is made and the counter reset.
     */
    private volatile long cleanupThreshold = 1000;
    
    private V get(K key) {
        countAccess();
        
        WeakReference<V> weakRef = cache.get(key);
        if (weakRef == null)
            return null;
        
        // The referent can be collected between the map lookup and this call; since null is never
        // stored, null here means collected.
        V value = weakRef.get();
        if (value == null)
            // Don't keep an entry for a key that doesn't have an object associated anymore
            cache.remove(key);
        
        return value;
    }

    private void countAccess() {
        // Fires only when the count exactly reaches the threshold; purgeStale sets it back to 0,
        // so by default a purge runs every 1000 accesses.
        if (accessCount.incrementAndGet() == cleanupThreshold )
            purgeStale();
    }

    private void resetAccessCount() {
        accessCount.set( 0 );
    }

    /**
     * Purge stale objects from the weak cache, and resets the access counter.
     * DO NOT CALL FREQUENTLY: this iterates the entire keys set of the cache.
     */
    public void purgeStale() {
        // Reset happens before the scan, so accesses made during a long scan count toward the next
        // cycle.
        resetAccessCount();
        // ConcurrentHashMap iterators are weakly consistent, so removing through them while other
        // threads write does not throw.
        Iterator<Map.Entry<K, WeakReference<V>>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, WeakReference<V>> entry = iterator.next();
            if (entry.getValue().get() == null) {
                iterator.remove();
            }
        }
    }
    
    public interface Factory<T> {
        T create();
    }
    
    /**
     * Gets or creates a value.
     */
    public V getOrCreate(K key, Factory<V> callback) {
        Validate.notNull(key, "Key cannot be null");
        Validate.notNull(callback, "Callback cannot be null");
        
        // The lookup and the put are separate steps, so concurrent callers can each run the
        // factory for one key; the last put replaces the earlier entry.
        V value = get(key);
        if (value == null) {
            value = callback.create();
            put(key, value);
        }
        
        return value;
    }
    
    /**
     * Puts a value into the cache.
     */
    public void put(K key, V value) {
        cache.put(key, new WeakReference<>(value));
    }
}
