/*
 * Pairs a profile from this package with a timestamp; both are set once in the constructor and
 * only read afterwards.
 */
package com.misalia.android.common.parse;

import java.util.Date;

public class DatedEntry {
    private Date timestamp;
    private UserProfile item;

    public DatedEntry(UserProfile item, Date timestamp) {
        this.item = item;
        this.timestamp = timestamp;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public UserProfile getItem() {
        return this.item;
    }
}
