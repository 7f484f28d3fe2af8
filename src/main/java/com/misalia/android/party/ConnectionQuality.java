/*
 * Names three connection quality levels: slow, normal, and offline when not connected.
 */
package com.misalia.android.party;

public enum ConnectionQuality {

    SLOW,

    NORMAL,

    /** Not connected. */
    OFFLINE
}
