package com.misalia.android.party;

/**
 * Lists six party lifecycle constants for stopping, starting and rejoining, with no fields.
 */
public enum AndroidPartyState {
    STOPPING, STOPPED, STARTING, STARTED,
    REJOINED, REJOINING
}
