/*
 * Compares two collections by a string key taken from each element and reports ADDED, REMOVED and
 * MOVED changes. Elements are indexed by key in two maps, then both lists are walked once: all
 * additions come first, in the order of others, followed by removals and the single move check, in
 * original order.
 */
package com.misalia.shared.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiffUtils {

    public static <T> List<Change<T>> diff(Collection<T> original, Collection<T> others, KeyExtractor<T> keyExtractor) {
        List<Change<T>> changes = new ArrayList<>();
        List<T> origList = new ArrayList<>(original);
        List<T> otherList = new ArrayList<>(others);

        // With duplicate keys the later element overwrites the earlier one in these maps, so
        // membership is decided per key, not per element.
        Map<String, T> mapOriginal = new HashMap<>();
        Map<String, T> mapOthers = new HashMap<>();
        for (T origTrack : origList) {
            String origTrackKey = keyExtractor.key(origTrack);
            mapOriginal.put(origTrackKey, origTrack);
        }

        for (T otherTrack : otherList) {
            String otherTrackKey = keyExtractor.key(otherTrack);
            mapOthers.put(otherTrackKey, otherTrack);
            if (!mapOriginal.containsKey(otherTrackKey)) {
                changes.add(new Change<T>(Operation.ADDED, null, otherTrack));
            }
        }

        // At most one MOVED is reported: the first kept original whose key differs from the
        // element at the same index in others. Indexes are not shifted for removals, so original
        // [A,B,C] against others [B,C] gives REMOVED A, then MOVED B, because others[1] is C.
        boolean moved = false;
        for (int i = 0; i < origList.size();i++) {
            boolean removed = false;
            T origTrack = origList.get(i);
            String origTrackKey = keyExtractor.key(origTrack);
            if (!mapOthers.containsKey(origTrackKey))   {
                changes.add(new Change<T>(Operation.REMOVED, origTrack, null));
                removed = true;
            }
            if (!moved && !removed) {
                if (i >= otherList.size() || !origTrackKey.equals(keyExtractor.key(otherList.get(i)))) {
                    changes.add(new Change<T>(Operation.MOVED, origTrack, null));
                    moved = true;
                }
            }
        }

        return changes;
    }

    public interface KeyExtractor<T> {
        String key(T object);
    }

    public enum Operation {
        ADDED, REMOVED, MOVED
    }

    /**
     * oldValue is set for REMOVED and MOVED, newValue only for ADDED; the other stays null.
     */
    public static class Change<T> {
        public final Operation operation;
        public final T oldValue;
        public final T newValue;

        private Change(Operation operation, T oldValue, T newValue) {
            this.operation = operation;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }
    }
}
