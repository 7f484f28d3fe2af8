/*
 * Holds a device participant's id and name plus an optional profile id.
 */
package com.misalia.android.ui.autosync.multi

data class AutoSyncDevice(override val id: String,
                          override val name: String,
                          val profileId: String?) : AutoSyncParticipant(id, name)
