/*
 * Maps between key types and their string keys, and between comma-separated key lists and typed
 * lists or key sets. Single lookups match keys case-insensitively by a linear scan. List parsing
 * instead builds a key map, matches exactly, and silently drops unknown keys.
 */
package com.dralanor.scratch.core.entity;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SCRATCHKeyTypeMapper {
    private static final String STRING_ITEM_SEPARATOR = ",";

    /**
     * Returns the first value whose key matches while ignoring case, or null; a null key matches
     * nothing because equalsIgnoreCase returns false for null.
     */
    private static <T extends SCRATCHKeyType> T fromKey(String key, T[] allValues) {
        for (T type : allValues) {
            if (type.getKey().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }

    public static <T extends SCRATCHKeyType> T fromKey(String key, T[] allValues, T defaultValue) {
        T type = fromKey(key, allValues);
        return (type != null) ? type : defaultValue;
    }

    /**
     * Compares enum values by identity and returns null when no entry wraps the value.
     */
    public static <T extends Enum> String toKey(T value, SCRATCHKeyTypeWithValue<T>[] allValues) {
        for (SCRATCHKeyTypeWithValue<T> type : allValues) {
            if (type.getValue() == value) {
                return type.getKey();
            }
        }
        return null;
    }

    public static <T extends SCRATCHKeyType> String convertToString(Collection<T> items) {
        StringBuilder sb = new StringBuilder();

        for (SCRATCHKeyType item : items) {
            // The separator goes before every item except the first, so keys a and b give "a,b",
            // and an empty collection gives "".
            if (sb.length() > 0) {
                sb.append(STRING_ITEM_SEPARATOR);
            }
            sb.append(item.getKey());
        }

        return sb.toString();
    }

    public static <T extends SCRATCHKeyType> List<T> convertFromString(String s, T[] allValues) {
        ArrayList<T> result = new ArrayList<T>();

        if (s != null) {
            Map<String, T> itemMap = new HashMap<String, T>();

            for (T item : allValues) {
                // When two values share a key, the later one overwrites the earlier one in the
                // map.
                itemMap.put(item.getKey(), item);
            }

            String[] originalKeys = splitString(s);
            result.ensureCapacity(originalKeys.length);

            for (String key : originalKeys) {
                // Lookup here is exact and case-sensitive, unlike fromKey, so "A" will not match
                // the key "a"; unmatched or empty pieces are skipped, and duplicates in the input
                // string are kept.
                T item = itemMap.get(key);

                if (item != null) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public static Set<String> keySetFromString(String s) {
        Set<String> result = new HashSet<String>();
        // Null or empty input gives an empty set, and duplicate keys collapse into one entry.
        if (!SCRATCHStringUtils.isNullOrEmpty(s)) {
            result.addAll(Arrays.asList(splitString(s)));
        }
        return result;
    }

    private static String[] splitString(String s) {
        // String.split drops trailing empty strings, so "a,b," yields two pieces.
        return s.split(STRING_ITEM_SEPARATOR);
    }

}
