package com.misalia.android.party;

/**
 * Lists three party roles, HOST, GUEST and NONE, as plain constants.
 */
public enum AndroidPartyRole {
    HOST,
    GUEST,
    NONE
}
