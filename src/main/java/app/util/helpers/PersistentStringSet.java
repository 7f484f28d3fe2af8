/*
 * Implements Set<String> over an in-memory copy-on-write set loaded from a nested key in a data
 * store, writing the whole set back as a list after every mutating call. Read methods touch only
 * the in-memory set. Instances come only from load, which starts empty for an absent key and
 * rejects a stored value that is not a collection.
 */
package app.util.helpers;

import app.storage3.MapStorageUtils;
import com.dralanor.scratch.core.storage.DataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of strings that synchronizes with the dictionary
 */
public class PersistentStringSet implements Set<String> {

    private final DataStore store;
    private final String key;
    /**
     * Copy-on-write lets reads and iteration proceed without locking; iterators see a snapshot and
     * their remove throws UnsupportedOperationException, so removals can only happen through the
     * persisting methods.
     */
    private final Set<String> items;

    private PersistentStringSet(final DataStore store, final String key,
                        final Collection<String> values) {
        this.store = store;
        this.key = key;
        // Duplicates in the stored values collapse to one entry here.
        this.items = new CopyOnWriteArraySet<>(values);
    }

    public static PersistentStringSet load(final String key,
                                           final DataStore store) {
        final Object values = MapStorageUtils.getNestedValue(store, key);
        // Nothing is written for an absent key until the first mutation.
        if (values == null) {
            return new PersistentStringSet(store, key, Collections.emptySet());
        }

        if (!(values instanceof Collection)) {
            throw new IllegalStateException(
                    String.format("Dictionary key %s is not a Set", key));
        }

        final Collection<String> valuesSet = (Collection<String>) values;
        return new PersistentStringSet(store, key, valuesSet);
    }

    private void persist() {
        // Stored as an ArrayList snapshot, which load accepts back because it only requires a
        // Collection.
        final ArrayList<String> result = new ArrayList<>(items);
        MapStorageUtils.setNestedValue(store, result, key);
    }

    @Override
    public boolean addAll(final Collection<? extends String> c) {
        final boolean res = items.addAll(c);
        // The write happens even when res is false, so every mutating call persists. Memory is
        // updated before the store is written.
        persist();
        return res;
    }

    @Override
    public boolean add(final String s) {
        final boolean res = items.add(s);
        persist();
        return res;
    }

    @Override
    public void clear() {
        items.clear();
        persist();
    }

    @Override
    public boolean contains(final Object o) {
        return items.contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        return items.containsAll(c);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PersistentStringSet that = (PersistentStringSet) o;
        // Only the items are compared, not store or key; the class check means a plain Set with
        // the same strings is never equal.
        return Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps items in an array, giving a value different from items.hashCode()
        // that is still consistent with equals.
        return Objects.hash(items);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<String> iterator() {
        return items.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        final boolean res = items.remove(o);
        persist();
        return res;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        final boolean res = items.removeAll(c);
        persist();
        return res;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        final boolean res = items.retainAll(c);
        persist();
        return res;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public String toString() {
        return items.toString();
    }

    @Override
    public <T> T[] toArray(final T[] ts) {
        return items.toArray(ts);
    }
}
