/*
 * Names the stages of starting, stopping and rejoining a connection.
 */
package com.misalia.android.party;

public enum ConnectionState {

    STOPPING,

    STOPPED,

    STARTING,

    STARTED,

    REJOINED,

    REJOINING
}
