package com.misalia.android.party;

/**
 * Lists three connection states, SLOW, NORMAL and OFFLINE, with no other data.
 */
public enum AndroidConnectionState {
    SLOW,
    NORMAL,
    OFFLINE
}
