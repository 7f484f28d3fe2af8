/*
 * Small int hash helpers for building replication hashes; each maps null (and, for strings, empty)
 * to a fixed constant so absent fields still hash.
 */
package app.social.party;

import app.social.party.item.PartyItem;

public class HashUtil {
    /**
     * Order-sensitive and wraps on overflow: combineHash(1, 2) is (7*31+1)*31+2 = 6760.
     */
    public static int combineHash(int... hashes) {
        int i = 7;
        for (int elem : hashes) {
            i = (i * 31) + elem;
        }
        return i;
    }

    public static int hashBoolean(Boolean value) {
        if (value != null) {
            return value.booleanValue() ? 1231 : 1237;
        } else {
            return 27;
        }
    }

    public static int hashLong(Long value) {
        if (value != null) {
            return (int) (value.longValue() ^ (value.longValue() >>> 32));
        }
        return 11;
    }

    public static int hashString(String value) {
        if (value == null || value.length() <= 0) {
            return 3;
        }
        int h = 0;
        for (char c : value.toCharArray()) {
            h = (h * 31) + c;
        }
        return h;
    }

    /**
     * Folds item replication hashes in iteration order, by the same rule as combineHash.
     */
    public static int hashAll(Iterable<? extends PartyItem> items) {
        int hash = 7;
        for (PartyItem item : items) {
            hash = (hash * 31) + item.getReplicationHash();
        }
        return hash;
    }
}
