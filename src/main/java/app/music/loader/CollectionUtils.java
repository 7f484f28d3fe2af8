/*
 * Small static helpers for collections: a conditional add, a null-or-empty test, joining by
 * toString with a delimiter, and building an unmodifiable set from varargs.
 */
package app.music.loader;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CollectionUtils {
    /**
     * Adds the object to the collection, but only if the object is not present in the collection already.
     */
    public static <T> boolean addIfAbsent(Collection<T> collection, T theObject) {
        // Membership is tested with the collection's own contains, so for a list this scans every
        // element before adding.
        if (!collection.contains(theObject)) {
            collection.add(theObject);
            return true;
        }
        
        return false;
    }

    public static <T> boolean isNullOrEmpty(final Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Similar to String.join available on Java 8
     */
    public static <T> String join(final Collection<T> collection, final String delim) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (T current : collection) {
            if (!first) {
                stringBuilder.append(delim);
            } else {
                first = false;
            }
            
            // A null element makes this throw NullPointerException; an empty collection returns an
            // empty string.
            stringBuilder.append(current.toString());
        }

        return stringBuilder.toString();
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... values) {
        // Duplicate values collapse into one entry, and the returned view rejects any change.
        Set<T> result = new HashSet<T>(values.length);
        for (T value : values) {
            result.add(value);
        }
        return Collections.unmodifiableSet(result);
    }
}
