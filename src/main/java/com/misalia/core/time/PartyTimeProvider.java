/*
 * Source of the current party time as a long.
 */
package com.misalia.core.time;

public interface PartyTimeProvider {
    public long currentPartyTime();
}
