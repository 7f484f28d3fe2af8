/*
 * Emptiness checks that treat null the same as an empty collection.
 */
package com.dralanor.scratch.core;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        // The cast is required; without it, the call would pick this List overload again and
        // recurse without end.
        return isNotEmpty((Collection<?>) list);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(List<?> list){
        // The cast selects the Collection overload, for the same reason as in isNotEmpty.
        return isEmpty((Collection<?>) list);
    }
}
