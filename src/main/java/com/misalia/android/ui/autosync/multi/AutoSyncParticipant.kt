/*
 * Base type for auto-sync list entries, identified by id and displayed by name.
 */
package com.misalia.android.ui.autosync.multi

abstract class AutoSyncParticipant(open val id: String, open val name: String)
