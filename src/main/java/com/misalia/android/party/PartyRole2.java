package com.misalia.android.party;

/** An enumeration of User party relations. */
public enum PartyRole2
{

    /** A party host. */
    HOST,

    /** A party Guest. */
    GUEST,

    /** No relation. */
    NONE
}
